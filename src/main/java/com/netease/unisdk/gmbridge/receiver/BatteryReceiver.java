/*
 * Converts battery-changed broadcasts into a BatteryInfo holding a percentage string and a
 * charging flag, and passes it to the listener given at construction. Other actions and null
 * intents are ignored.
 */
package com.netease.unisdk.gmbridge.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.netease.unisdk.gmbridge.BatteryListener;
import com.netease.unisdk.gmbridge.device.BatteryInfo;

/**
 * 广播接收器监听电池情况
 */
public class BatteryReceiver extends BroadcastReceiver {

    private BatteryListener listener;

    public BatteryReceiver(BatteryListener listener) {
        this.listener = listener;
    }

    /**
     * 广播接收器
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {//电池的改变而发生的广播
            BatteryInfo info = new BatteryInfo();
            //电池电量
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);//电池电量
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Integer percentage, truncated: level 45 on scale 50 gives 4500/50 = "90%", and a
            // missing level extra reports "0%".
            info.batteryLevel = (level * 100) / scale + "%";
            //充电情况 是否正在充电
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);//默认-1表示未知
            // FULL counts as charging, while an unknown status (-1) or any other value reads as
            // "not charging".
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING//正在充电
                    || status == BatteryManager.BATTERY_STATUS_FULL;//充满了
            info.batteryStatus = isCharging ? "charging" : "not charging";

            //监听电池情况的改变
            listener.onBatteryChanged(info);
        }
    }
}
