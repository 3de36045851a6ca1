// Stand-in for iFlytek's SpeechRecognizer: keeps its parameters; it starts (onInit SUCCESS) but has
// no speech engine, so recognition happens nowhere (see RecognizerDialog).
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private final Map<String, String> params = new HashMap<>();

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onInit(ErrorCode.SUCCESS));
        return new SpeechRecognizer();
    }

    /** A null value for PARAMS clears them all, as in iFlytek's API. */
    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) params.clear();
        else params.put(key, value);
        return true;
    }

    public void cancel() {}

    public boolean destroy() { return true; }
}
