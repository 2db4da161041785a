/*
 * Closes the camera screen when its back control is clicked, without setting any result here.
 */
package com.netease.unisdk.gmbridge;

import android.view.View;

class CameraBackClickListener implements View.OnClickListener {

    final UnisdkGMCameraActivity activity;

    CameraBackClickListener(UnisdkGMCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
