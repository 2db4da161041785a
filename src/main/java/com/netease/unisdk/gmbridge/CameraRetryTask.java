package com.netease.unisdk.gmbridge;

/**
 * 失败处理
 */
class CameraRetryTask implements Runnable {

    /**
     * Runs on the main thread after a failed save and only re-enables the capture button.
     */
    final PictureSaveTask pictureTask;

    CameraRetryTask(PictureSaveTask pictureTask) {
        this.pictureTask = pictureTask;
    }

    @Override
    public void run() {
        pictureTask.activity.mCaptureBtn.setClickable(true);
    }
}
