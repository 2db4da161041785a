package com.netease.unisdk.gmbridge.utils;

import java.util.Locale;

public class ValueFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * 字节数转为带单位的可读字符串，如 1536 -> "1.50KB"
     */
    public static String format(long bytes) {
        double value = bytes;
        int unit = 0;
        // Division stops at TB, so 2048 TB prints as "2048.00TB".
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // Plain bytes print without decimals, e.g. 512 -> "512B".
        return unit == 0 ? bytes + UNITS[0] : String.format(Locale.US, "%.2f%s", value, UNITS[unit]);
    }
}
