// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no registry serves: the SDK set-up the app does
// at start; it keeps the parameters ("appid=...").
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }
}
