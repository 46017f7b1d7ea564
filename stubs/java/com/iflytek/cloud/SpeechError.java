// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no registry serves: the error type of
// SynthesizerListener.onCompleted (null when the text was spoken).
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
