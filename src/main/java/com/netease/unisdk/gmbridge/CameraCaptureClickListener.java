/*
 * Starts a capture on click; the picture itself is taken later in CameraAutoFocusCallback, and
 * only if focusing succeeds.
 */
package com.netease.unisdk.gmbridge;

import android.view.View;

/**
 * 拍照点击listener
 */
class CameraCaptureClickListener implements View.OnClickListener {

    final UnisdkGMCameraActivity activity;

    CameraCaptureClickListener(UnisdkGMCameraActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        // 拍照前手动对焦，保证清晰
        activity.mCamera.autoFocus(new CameraAutoFocusCallback(this));
    }
}
