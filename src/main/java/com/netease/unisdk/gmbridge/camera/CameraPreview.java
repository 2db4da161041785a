/*
 * Shows a live camera preview in a SurfaceView, starting it when the surface appears and
 * reconfiguring it when the surface changes. The previewing and surfaceReady flags gate
 * startPreview and stopPreview so each runs only in the right state. The Camera is passed in and
 * is never opened or released here.
 */
package com.netease.unisdk.gmbridge.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.netease.unisdk.gmbridge.utils.GMLog;

import java.util.List;

/**
 * 相机预览窗口
 */

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder holder;
    private Camera camera;
    private boolean previewing;
    private boolean surfaceReady;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        holder = getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }


    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        surfaceReady = true;
        startPreview();
    }

    /**
     * Preview is stopped before parameters change and restarted after; getContext() must be an
     * Activity, because it is cast to read the display rotation.
     */
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int w, int h) {
        if (holder.getSurface() == null) {
            return;
        }
        stopPreview();

        Camera.Parameters param = camera.getParameters();
        // 图像格式
        param.setPictureFormat(ImageFormat.JPEG);

        int currentRotation = ((Activity) getContext()).getWindowManager().getDefaultDisplay()
            .getRotation();

        // Display orientation follows screen rotation: 0 maps to 90 degrees, 90 to 0, 180 to 270,
        // and 270 to 180.
        switch (currentRotation) {
            case Surface.ROTATION_0:
                param.setPreviewSize(h, w);
                camera.setDisplayOrientation(90);
                break;
            case Surface.ROTATION_90:
                param.setPreviewSize(w, h);
                camera.setDisplayOrientation(0);
                break;
            case Surface.ROTATION_180:
                param.setPreviewSize(h, w);
                camera.setDisplayOrientation(270);
                break;
            case Surface.ROTATION_270:
                param.setPreviewSize(w, h);
                camera.setDisplayOrientation(180);
                break;
            default:
                break;
        }

        // The preview size finally applied is the first entry in the camera's supported list,
        // replacing whatever the rotation case set.
        List<Camera.Size> pictureSizes = param.getSupportedPreviewSizes();
        Camera.Size size = pictureSizes.get(0);
        // 预览分辨率
        param.setPreviewSize(size.width, size.height);

        camera.setParameters(param);
        startPreview();
    }

    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }


    public void startPreview() {
        // If setting the display or starting the preview throws, previewing stays false, so a
        // later call tries again.
        if (!previewing && surfaceReady) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
                previewing = true;
            } catch (Exception e) {
                GMLog.error("GM CameraPreview", e.getMessage());
            }
        }
    }

    public void stopPreview() {
        if (previewing && surfaceReady) {
            try {
                camera.stopPreview();
            } catch (Exception e) {
                GMLog.error("GM CameraPreview", e.getMessage());
            }
            // Cleared even when stopPreview throws, so the next startPreview is not blocked.
            previewing = false;
        }
    }
}
