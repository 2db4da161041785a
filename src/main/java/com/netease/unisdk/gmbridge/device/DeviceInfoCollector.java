/*
 * Gathers app and device details into a new DeviceInfo: package, version and label from the
 * package manager, model and OS release from Build, the default-locale language, the bridge
 * version, and formatted RAM and storage figures from SystemInfo. The two lookup helpers are
 * public and can be used on their own. Each one falls back to "unknown" when the package query
 * throws.
 */
package com.netease.unisdk.gmbridge.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.netease.unisdk.gmbridge.UnisdkNtGmBridge;
import com.netease.unisdk.gmbridge.utils.GMLog;
import com.netease.unisdk.gmbridge.utils.SystemInfo;
import com.netease.unisdk.gmbridge.utils.ValueFormatter;

import java.util.Locale;

public class DeviceInfoCollector {

    public static DeviceInfo collect(Context context) {
        DeviceInfo deviceInfo = new DeviceInfo();

        deviceInfo.packageName = context.getPackageName();
        deviceInfo.versionName = getVersionName(context);
        deviceInfo.appName = getAppName(context);
        deviceInfo.model = Build.MODEL;
        deviceInfo.osVersion = Build.VERSION.RELEASE;
        // A fixed value; language is the locale's language code alone, such as "en", with no
        // country.
        deviceInfo.platform = "android";
        deviceInfo.language = Locale.getDefault().getLanguage();
        deviceInfo.gmVersion = UnisdkNtGmBridge.getVersion();

        deviceInfo.totalRam = ValueFormatter.format(SystemInfo.getTotalRam());
        deviceInfo.freeRam = ValueFormatter.format(SystemInfo.getFreeRam());

        deviceInfo.totalStorage = ValueFormatter.format(SystemInfo.getTotalStorage());
        deviceInfo.freeStorage = ValueFormatter.format(SystemInfo.getFreeStorage());

        return deviceInfo;
    }

    /**
     * 获取应用版本名
     */
    public static String getVersionName(Context context) {
        // Stays "unknown" only if the lookup throws; a package with no versionName yields null
        // instead.
        String name = "unknown";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                context.getPackageName(),
                0
            );
            name = pi.versionName;
        } catch (Exception e) {
            GMLog.error("GM DeviceUtil", e.getMessage());
        }

        return name;
    }

    public static String getAppName(Context context) {
        String name = "unknown";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                context.getPackageName(),
                0
            );

            // The label comes from the application info, so a label given as a string resource is
            // resolved to text.
            name = pi.applicationInfo.loadLabel(context.getPackageManager()).toString();
        } catch (Exception e) {
            GMLog.error("GM DeviceUtil", e.getMessage());
        }

        return name;
    }
}
