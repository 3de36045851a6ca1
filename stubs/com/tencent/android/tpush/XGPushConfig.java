// Stand-in for XG push's XGPushConfig: the device has no push token here.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    public static String getToken(Context context) { return ""; }
}
