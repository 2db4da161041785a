package com.netease.unisdk.gmbridge;

import android.view.View;

/**
 * 点击关闭图标的事件处理
 */
class CameraCloseClickListener implements View.OnClickListener {

    /**
     * Closes the camera screen without setting a result code.
     */
    final UnisdkGMCameraActivity activity;

    CameraCloseClickListener(UnisdkGMCameraActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
