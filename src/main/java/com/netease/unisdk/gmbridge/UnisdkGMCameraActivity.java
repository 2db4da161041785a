package com.netease.unisdk.gmbridge;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.netease.unisdk.gmbridge.camera.CameraPreview;
import com.netease.unisdk.gmbridge.task.TaskManager;
import com.netease.unisdk.gmbridge.utils.GMLog;
import com.netease.unisdk.gmbridge.view.TitleBar;

import java.io.File;

/**
 * Camera screen that takes a picture and returns its file URI to the caller with RESULT_OK.
 */
public class UnisdkGMCameraActivity extends ResourceLookupActivity implements Camera.PictureCallback {

    public static final String EXTRA_FULLSCREEN_FLAG = "fullscreen";
    public static final String EXTRA_RED_FLAG = "red";
    public static final String EXTRA_HIDE_QBTN_FLAG = "hide";
    /**
     * Result code telling the browser activity to load the my-questions page.
     */
    public static final int RESULT_CODE_OPEN_URL = 9;
    private static final String TAG = "GM UnisdkGMCameraActivity";
    Camera mCamera;
    Button mCaptureBtn;
    private CameraPreview mPreview;

    /**
     * The file URI becomes the result data that the browser's handleImgResult reads.
     */
    final void finishCameraTask(File pictureFile) {
        Intent i = new Intent();
        i.setData(Uri.fromFile(pictureFile));
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * Returns null when the camera cannot be opened, and onCreate then finishes.
     */
    private Camera getCameraInstance() {
        Camera c = null;

        try {
            c = Camera.open();
        } catch (Exception e) {
            GMLog.error(TAG, e.getMessage());
        }

        return c;
    }

    private void initTitleBar() {
        CameraBackClickListener backListener = new CameraBackClickListener(this);
        CameraCloseClickListener closeListener = new CameraCloseClickListener(this);
        CameraMyQuestionClickListener mqListener = new CameraMyQuestionClickListener(this);

        TitleBar titleBar = (TitleBar) findViewById(getId("unigm_camera_title_bar"));
        titleBar.setListeners(backListener, mqListener, closeListener);
        titleBar.setRed(getIntent().getBooleanExtra(EXTRA_RED_FLAG, false));
        if (getIntent().getBooleanExtra(EXTRA_HIDE_QBTN_FLAG, false)) {
            titleBar.hideQuestionButton();
        }
    }

    private void initView() {
        // Must run before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        boolean fullscreen = getIntent().getBooleanExtra(EXTRA_FULLSCREEN_FLAG, false);
        if (fullscreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(getLayoutId("unigm_activity_camera"));

        initTitleBar();

        // Add the camera preview to its container view.
        mPreview = new CameraPreview(this, mCamera);
        FrameLayout preview = (FrameLayout) findViewById(getId("unigm_camera_view"));
        preview.addView(mPreview);

        mCaptureBtn = (Button) findViewById(getId("unigm_shutter_btn"));
        mCaptureBtn.setOnClickListener(new CameraCaptureClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create an instance of Camera
        mCamera = getCameraInstance();

        // Without a camera the view is never built, so mPreview stays null and onPause and
        // onResume skip it.
        if (mCamera != null) {
            initView();
        } else {
            Toast.makeText(this, getStringId("unigm_camera_open_error"), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the camera so others can open it. mCamera is null when opening failed.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPreview != null) {
            mPreview.stopPreview();
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // Empty picture data is ignored, so no result is set and the screen stays open.
        if (data != null && data.length > 0) {
            // Saving runs on the task pool, off the UI thread.
            TaskManager.execute(new PictureSaveTask(this, data));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPreview != null) {
            mPreview.startPreview();
        }
    }
}
