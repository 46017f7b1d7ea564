// Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves. There is no push server to reach:
// it keeps whether the push service is on, as the app turns it on and off.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static PushManager instance;
    private boolean pushOn;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /** Starts the push service. */
    public void initialize(Context context) {
        pushOn = true;
    }

    public boolean isPushTurnedOn(Context context) {
        return pushOn;
    }

    public void turnOnPush(Context context) {
        pushOn = true;
    }

    /** Stops the push service. */
    public void stopService(Context context) {
        pushOn = false;
    }

    /** Acknowledges a received message (taskId/messageId from the broadcast); accepted. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return true;
    }
}
