// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no registry serves: told when a text has been
// spoken (error null) or stopped with an error.
package com.iflytek.cloud;

public interface SynthesizerListener {
    void onCompleted(SpeechError error);
}
