/*
 * Holds battery level and status as plain strings that stay empty until set; toString prints both
 * in quotes.
 */
package com.netease.unisdk.gmbridge.device;

/**
 * Battery Info
 */
public class BatteryInfo {

    public String batteryLevel = "";
    public String batteryStatus = "";

    @Override
    public String toString() {
        return "BatteryInfo{" +
            "batteryLevel='" + batteryLevel + '\'' +
            ", batteryStatus='" + batteryStatus + '\'' +
            '}';
    }
}
