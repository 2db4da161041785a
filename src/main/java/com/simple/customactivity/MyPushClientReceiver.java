/*
 * Push receiver subclass that ignores new device IDs and passes each received notification message
 * straight to the parent class's default handling.
 */
package com.simple.customactivity;

import android.content.Context;

import com.netease.push.utils.NotifyMessage;
import com.netease.pushclient.PushClientReceiver;

public class MyPushClientReceiver extends PushClientReceiver {
    public MyPushClientReceiver() {
        super();
    }

    @Override
    public void onGetNewDevId(Context context, String deviceId) {
    }

    @Override
    public void onReceiveNotifyMessage(Context context, NotifyMessage message) {
        super.onReceiveNotifyMessage(context, message);
    }
}
