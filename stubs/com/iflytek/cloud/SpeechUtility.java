// Stand-in for iFlytek's SpeechUtility: takes the app id; there is no engine to set up.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    public static SpeechUtility createUtility(Context context, String params) { return new SpeechUtility(); }
}
