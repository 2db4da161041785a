/*
 * Saves captured JPEG bytes to a timestamp-named file in the app's cache directory, then posts the
 * outcome to the main thread. A successful write posts CameraResultTask with the file, and any
 * failure posts CameraRetryTask instead.
 */
package com.netease.unisdk.gmbridge;

import java.io.File;
import java.io.FileOutputStream;

import com.netease.unisdk.gmbridge.task.TaskManager;
import com.netease.unisdk.gmbridge.utils.DateFormatUtil;
import com.netease.unisdk.gmbridge.utils.FileUtil;
import com.netease.unisdk.gmbridge.utils.GMLog;

class PictureSaveTask implements Runnable {

    final UnisdkGMCameraActivity activity;
    final byte[] imageData;

    PictureSaveTask(UnisdkGMCameraActivity activity, byte[] imageData) {
        this.activity = activity;
        this.imageData = imageData;
    }

    public void run() {
        // 生成文件名
        String picName = String.format(
            "unisdk_%s.jpg",
            DateFormatUtil.formatCurrentDate("yyyy_MM_dd_HH_mm_ss_SSS")
        );
        GMLog.debug("GM UnisdkGMCameraActivity", "pic name = %s", picName);

        // 创建文件
        String cacheDir = FileUtil.getCacheDir(activity);
        GMLog.debug("GM UnisdkGMCameraActivity", "pic cacheDir = %s", cacheDir);
        // The millisecond timestamp in picName keeps files from captures taken at least a
        // millisecond apart distinct.
        File pictureFile = FileUtil.createFile(picName, cacheDir);

        // 写入文件
        try {
            // The stream is closed before the result is posted, so the receiver gets a fully
            // written file.
            try (FileOutputStream fileOS = new FileOutputStream(pictureFile)) {
                fileOS.write(imageData);
            }
            TaskManager.postToMainThread(new CameraResultTask(this, pictureFile));
        } catch (Exception e) {
            // Any exception from opening or writing the file is logged and ends in a retry task
            // instead of a result.
            GMLog.error("GM UnisdkGMCameraActivity", e.getMessage());
            TaskManager.postToMainThread(new CameraRetryTask(this));
        }
    }
}
