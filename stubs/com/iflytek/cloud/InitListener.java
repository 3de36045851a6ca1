// Stand-in for iFlytek's InitListener: told whether the recognizer started.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
