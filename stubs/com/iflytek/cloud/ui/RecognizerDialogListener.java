// Stand-in for iFlytek's RecognizerDialogListener: told the recognised text or the error.
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public interface RecognizerDialogListener {
    void onResult(RecognizerResult results, boolean isLast);
    void onError(SpeechError error);
}
