package com.netease.unisdk.gmbridge;

import android.view.View;

/**
 * 点击关闭图标的事件处理
 * Closes the camera screen without setting a result code.
 */
class CameraCloseClickListener implements View.OnClickListener {

    final UnisdkGMCameraActivity activity;

    CameraCloseClickListener(UnisdkGMCameraActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
