/*
 * Continues a capture once autofocus ends: on success it takes a picture and delivers the JPEG
 * data to the camera activity, and on failure it shows a short toast.
 */
package com.netease.unisdk.gmbridge;

import android.hardware.Camera;
import android.widget.Toast;

class CameraAutoFocusCallback implements Camera.AutoFocusCallback {
    final CameraCaptureClickListener clickListener;

    CameraAutoFocusCallback(CameraCaptureClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (success) {
            // Making the button unclickable stops a second capture from starting while this one is
            // pending.
            clickListener.activity.mCaptureBtn.setClickable(false);
            clickListener.activity.mCamera.takePicture(null, null, clickListener.activity);
        } else {
            Toast.makeText(
                clickListener.activity,
                clickListener.activity.getStringId("unigm_camera_focus_error"),
                Toast.LENGTH_SHORT
            ).show();
        }
    }
}
