package com.netease.unisdk.gmbridge;

/**
 * 失败处理
 * Runs on the main thread after a failed save and only re-enables the capture button.
 */
class CameraRetryTask implements Runnable {

    final PictureSaveTask pictureTask;

    CameraRetryTask(PictureSaveTask pictureTask) {
        this.pictureTask = pictureTask;
    }

    @Override
    public void run() {
        pictureTask.activity.mCaptureBtn.setClickable(true);
    }
}
