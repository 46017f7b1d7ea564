package com.renbevia.tnqd.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.ui.MainTabActivity;
import com.renbevia.tnqd.util.LocalParameter;
import com.igexin.sdk.PushManager;

import java.util.List;

public class PushQDReceiver extends BroadcastReceiver {

    public static Handler handler;
    public NotificationManager mNotificationManager;
    NotificationCompat.Builder mBuilder;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                bundle.getString("appid");
                byte[] payload = bundle.getByteArray("payload");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");
                // 回执调用接口
                PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                if (payload != null) {
                    String data = new String(payload);
                    Log.e("TAG", "推送的data : " + data);
                    if (data.startsWith("[消息]")) {
                        showIntentActivityNotify(context, data);
                    } else if (data.startsWith("[顺风车]")) {
                        if (null != handler) {
                            handler.removeCallbacksAndMessages(null);
                            handler.sendEmptyMessageDelayed(2, 1000);
                            if (isBackground(context)) {
                                updateMyContentMessage(context);
                            }
                        }
                    } else {
                        if (null != handler) {
                            handler.removeCallbacksAndMessages(null);
                            handler.sendEmptyMessageDelayed(1, 1000);
                            if (isBackground(context)) {
                                updateMyContentMessage(context);
                            }
                        }
                    }
                }
                break;
            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                LocalParameter.getInstance().saveString("channelId", cid);
                break;
            default:
                break;
        }
    }

    public void showIntentActivityNotify(Context context, String data) {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentTitle(data)
                .setContentText(data)
                .setTicker("新的消息")
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setSmallIcon(R.drawable.logo);
        Intent resultIntent = new Intent();
        resultIntent.setClass(context.getApplicationContext(), MainTabActivity.class);
        resultIntent.putExtra("tab", 2);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);
        mNotificationManager.notify(100, mBuilder.build());
    }

    // 程序是否在后台运行
    public boolean isBackground(Context context) {
        Boolean result = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i(context.getPackageName(), "处于后台" + appProcess.processName);
                    result = true;
                } else {
                    Log.i(context.getPackageName(), "处于前台" + appProcess.processName);
                }
                break;
            }
        }
        return result;
    }

    private void updateMyContentMessage(Context context) {
        Intent intent = new Intent();
        intent.setClass(context.getApplicationContext(), MainTabActivity.class);
        intent.putExtra("tab", 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
    }
}
