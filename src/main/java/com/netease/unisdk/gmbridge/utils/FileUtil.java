package com.netease.unisdk.gmbridge.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    /**
     * 应用的缓存目录：优先外部缓存目录
     */
    public static String getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 在目录下创建空文件，失败返回null
     */
    public static File createFile(String name, String dir) {
        File parent = new File(dir);
        // The result is ignored: an existing directory is fine, and a failure surfaces in
        // createNewFile.
        parent.mkdirs();
        File file = new File(parent, name);
        try {
            // An existing regular file is reused as it is and is not emptied.
            return file.createNewFile() || file.isFile() ? file : null;
        } catch (IOException e) {
            GMLog.error("GM FileUtil", e.getMessage());
            return null;
        }
    }
}
