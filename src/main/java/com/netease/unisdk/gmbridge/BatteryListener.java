package com.netease.unisdk.gmbridge;

import com.netease.unisdk.gmbridge.device.BatteryInfo;

/**
 * Receives a battery snapshot. The browser activity keeps it for device-info replies.
 */
public interface BatteryListener {

    void onBatteryChanged(BatteryInfo batteryInfo);

}
