/*
 * Stand-in for the push client's receiver (the push service itself is not rebuilt here). It turns
 * the push client's broadcasts into onGetNewDevId and onReceiveNotifyMessage; the latter shows the
 * message as a notification whose intent opens the app with the message's ext under
 * "NOTIFICATION_EXT".
 */
package com.netease.pushclient;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.push.utils.NotifyMessage;

public abstract class PushClientReceiver extends BroadcastReceiver {

    public static final String ACTION_NEW_DEVID = "com.netease.pushclient.action.NEW_DEVID";
    public static final String ACTION_NOTIFY_MESSAGE = "com.netease.pushclient.action.NOTIFY_MESSAGE";
    public static final String EXTRA_DEVID = "devid";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MSG = "msg";
    public static final String EXTRA_EXT = "ext";
    private static final String CHANNEL_ID = "push";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_NEW_DEVID.equals(intent.getAction())) {
            onGetNewDevId(context, intent.getStringExtra(EXTRA_DEVID));
        } else if (ACTION_NOTIFY_MESSAGE.equals(intent.getAction())) {
            onReceiveNotifyMessage(context, new NotifyMessage(intent.getStringExtra(EXTRA_TITLE),
                    intent.getStringExtra(EXTRA_MSG), intent.getStringExtra(EXTRA_EXT)));
        }
    }

    public abstract void onGetNewDevId(Context context, String deviceId);

    public void onReceiveNotifyMessage(Context context, NotifyMessage message) {
        Intent open = new Intent(Intent.ACTION_MAIN).setPackage(context.getPackageName());
        open.putExtra("NOTIFICATION_EXT", message.ext);
        int id = message.ext == null ? 0 : message.ext.hashCode();
        PendingIntent pending = PendingIntent.getActivity(context, id, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(message.title)
                .setContentText(message.msg)
                .setContentIntent(pending)
                .setAutoCancel(true)
                .build();
        manager.notify(id, notification);
    }
}
