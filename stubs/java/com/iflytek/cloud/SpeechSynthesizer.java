// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no registry serves: the text-to-speech engine.
// There is no voice engine here: it keeps the parameters and the texts it was asked to speak (getSpokenTexts(),
// for tests), is "speaking" from startSpeaking() until the text is done or stopSpeaking(), and calls the listeners
// on the main thread, like the SDK does.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {

    private static SpeechSynthesizer synthesizer;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<String, String>();
    private final List<String> spokenTexts = new ArrayList<String>();
    private boolean speaking;
    private int session;

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            synthesizer.main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return synthesizer;
    }

    public static synchronized SpeechSynthesizer getSynthesizer() {
        return synthesizer;
    }

    public synchronized boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    /** Speaks text (a text still being spoken is cut off); the listener, if any, hears onCompleted(null) when done. */
    public synchronized int startSpeaking(String text, final SynthesizerListener listener) {
        spokenTexts.add(text);
        speaking = true;
        final int current = ++session;
        main.post(new Runnable() {
            @Override
            public void run() {
                synchronized (SpeechSynthesizer.this) {
                    if (!speaking || session != current) {
                        return;
                    }
                    speaking = false;
                }
                if (listener != null) {
                    listener.onCompleted(null);
                }
            }
        });
        return 0;
    }

    public synchronized void stopSpeaking() {
        speaking = false;
    }

    public synchronized boolean isSpeaking() {
        return speaking;
    }

    public boolean destroy() {
        synchronized (SpeechSynthesizer.class) {
            if (synthesizer == this) {
                synthesizer = null;
            }
        }
        stopSpeaking();
        return true;
    }

    /** Tests only: every text given to startSpeaking, in order. */
    public synchronized List<String> getSpokenTexts() {
        return new ArrayList<String>(spokenTexts);
    }
}
