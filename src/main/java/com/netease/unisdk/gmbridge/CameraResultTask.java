/*
 * Hands a saved picture file to the camera activity's finishCameraTask; PictureSaveTask posts it
 * to the main thread after a successful write.
 */
package com.netease.unisdk.gmbridge;

import java.io.File;

class CameraResultTask implements Runnable {

    final PictureSaveTask pictureTask;
    final File file;

    CameraResultTask(PictureSaveTask pictureTask, File file) {
        this.pictureTask = pictureTask;
        this.file = file;
    }

    @Override
    public void run() {
        pictureTask.activity.finishCameraTask(file);
    }
}
