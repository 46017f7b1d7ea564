// Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves. There is no push server to reach:
// it keeps whether the push service is on, as the app turns it on and off; while it is on, a test hands it what
// Getui's service would get (a client id, a pass-through payload), which it broadcasts to the app as the SDK does:
// action "com.igexin.sdk.action." + the manifest's PUSH_APPID, extras action 10002 + clientid / 10001 + payload.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PushManager {

    private static PushManager instance;
    private boolean pushOn;
    private int lastTask;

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

    /** Getui's service got this client id: tells the app (action 10002). False when the push service is off. */
    public boolean deliverClientId(Context context, String clientId) {
        Bundle extras = new Bundle();
        extras.putString("clientid", clientId);
        return broadcast(context, 10002, extras);
    }

    /** Getui's service got a pass-through message: hands the app its payload (action 10001). False when off. */
    public boolean deliverPayload(Context context, String payload) {
        Bundle extras = new Bundle();
        extras.putByteArray("payload", payload.getBytes());
        extras.putString("taskid", "task" + (++lastTask));
        extras.putString("messageid", "msg" + lastTask);
        return broadcast(context, 10001, extras);
    }

    private boolean broadcast(Context context, int action, Bundle extras) {
        if (!pushOn) {
            return false;
        }
        try {
            String appId = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("PUSH_APPID");
            extras.putInt("action", action);
            extras.putString("appid", appId);
            context.sendBroadcast(new Intent("com.igexin.sdk.action." + appId).setPackage(context.getPackageName()).putExtras(extras));
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
