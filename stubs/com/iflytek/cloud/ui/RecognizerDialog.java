// Stand-in for iFlytek's RecognizerDialog: there is no speech engine here, so show() tells the
// listener, on the main thread, that the speech component is not installed; no text is recognised.
package com.iflytek.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;

public class RecognizerDialog {
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {}

    public void setListener(RecognizerDialogListener listener) { this.listener = listener; }

    public void show() {
        final RecognizerDialogListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    l.onError(new SpeechError(ErrorCode.ERROR_COMPONENT_NOT_INSTALLED, "没有可用的语音识别引擎")));
        }
    }
}
