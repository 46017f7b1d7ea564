// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no registry serves: told when a synthesizer is
// ready (code 0 = success).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
