package com.netease.unisdk.gmbridge.utils;

import android.content.Context;

public class ResourceUtils {

    /**
     * 按名称查找应用包内的资源id，找不到返回0
     */
    public static int getResourceId(Context context, String name, String type) {
        // Lookup is by name at runtime, so a renamed or removed resource gives 0 instead of a
        // build error.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
