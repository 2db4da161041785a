package com.netease.unisdk.gmbridge.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Memory and storage sizes of the device, in bytes; 0 when they can't be read.
 */
public class SystemInfo {

    public static long getTotalRam() {
        return readMemInfo("MemTotal:");
    }

    public static long getFreeRam() {
        return readMemInfo("MemFree:");
    }

    public static long getTotalStorage() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // The long getters avoid int overflow on large partitions.
        return statFs.getBlockCountLong() * statFs.getBlockSizeLong();
    }

    public static long getFreeStorage() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
    }

    // A /proc/meminfo line reads "MemTotal:  3882464 kB".
    private static long readMemInfo(String key) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // The colon in the key keeps it from matching a longer field name with the
                    // same prefix.
                    if (line.startsWith(key)) {
                        // "MemTotal:  3882464 kB" keeps only the digits, 3882464, and times 1024
                        // gives 3975643136 bytes.
                        return Long.parseLong(line.replaceAll("\\D+", "")) * 1024;
                    }
                }
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            GMLog.error("GM SystemInfo", e.getMessage());
        }
        return 0;
    }
}
