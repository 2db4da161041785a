package com.netease.unisdk.gmbridge;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.netease.unisdk.gmbridge.device.BatteryInfo;
import com.netease.unisdk.gmbridge.device.DeviceInfo;
import com.netease.unisdk.gmbridge.device.DeviceInfoCollector;
import com.netease.unisdk.gmbridge.img.ImgPickManager;
import com.netease.unisdk.gmbridge.receiver.BatteryReceiver;
import com.netease.unisdk.gmbridge.utils.GMLog;
import com.netease.unisdk.gmbridge.view.TitleBar;

/**
 * Hosts the GM page in a WebView, turns special links into native actions, and passes its title
 * bar state on to the camera screen.
 */
public class UnisdkGMBrowserActivity extends ResourceLookupActivity implements BatteryListener {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_FULLSCREEN_FLAG = "fullscreen";
    private static final String TAG = "GM BrowserActivity";
    private static final int REQUEST_CODE_PICK_FROM_ALBUM = 1;
    private static final int REQUEST_CODE_PICK_FROM_CAMERA = 2;
    WebView mBrowser;
    private TitleBar mTitleBar;
    private Uri mImgRemoteUri;
    private boolean mFullscreen;
    private BatteryInfo mBatteryInfo;
    private BatteryReceiver mBatteryReceiver;
    private boolean mHideQuestionBtn;

    /**
     * The battery fields come from the last reading stored by onBatteryChanged.
     */
    private void getDeviceInfo(Uri uri) {
        DeviceInfo deviceInfo = DeviceInfoCollector.collect(this);
        deviceInfo.batteryLevel = mBatteryInfo.batteryLevel;
        deviceInfo.batteryStatus = mBatteryInfo.batteryStatus;
        String infoJson = deviceInfo.toJson();

        GMLog.info(TAG, infoJson);

        String callback = null;

        try {
            callback = uri.getQueryParameter("callback");
        } catch (Exception e) {
            GMLog.error(TAG, e.getMessage());
        }

        // The callback is pasted straight into a javascript: URL, so it must be non-empty and
        // match JsImageCallback.CALLBACK_NAME first.
        if (TextUtils.isEmpty(callback)) {
            GMLog.error(TAG, "getDeviceInfo empty callback");
        } else if (!callback.matches(JsImageCallback.CALLBACK_NAME)) {
            GMLog.error(TAG, "getDeviceInfo invalid callback");
        } else {
            // For example, callback "cb" gives javascript: cb( '{...}' ), with the JSON wrapped in
            // single quotes.
            String js = String.format("javascript: %s( '%s' )", callback, infoJson);
            GMLog.info(TAG, "getDeviceInfo callback url = %s", js);
            mBrowser.loadUrl(js);
        }
    }

    private void gotoDial(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(uri);
        startActivity(intent);
    }

    private void handleImgResult(Intent data) {
        if (data == null) {
            GMLog.info(TAG, "get noting");
            // A cancelled or empty pick clears the pending upload target.
            mImgRemoteUri = null;
        } else {
            Uri uri = data.getData();
            GMLog.info(TAG, "img result = %s", uri.toString());
            // mImgRemoteUri is the link that opened the picker, saved in handleUrl.
            ImgPickManager.uploadImage(this, mImgRemoteUri, uri, new JsImageCallback(this));
        }
    }

    private void handleMsgRed(Uri uri) {
        try {
            String msg = uri.getQueryParameter("flag");
            GMLog.info(TAG, "message:// >> msg = %s", msg);

            // Only "1" and "0" change the marker. Any other or missing flag leaves it unchanged.
            if ("1".equals(msg)) {
                mTitleBar.setRed(true);
            } else if ("0".equals(msg)) {
                mTitleBar.setRed(false);
            }
        } catch (Exception e) {
            GMLog.error(TAG, e.getMessage());
        }
    }

    /**
     * Returns true when the link was consumed as a native action, and false to let the WebView
     * load it normally. Codes: 1 pick image, 2 dial, 3 device info, 4 message marker, 5 hide
     * question button.
     */
    final boolean handleUrl(final String url) {
        Uri uri = Uri.parse(url);
        int action = UriActionResolver.getActionType(uri);

        switch (action) {
        case 2:
            gotoDial(uri);
            break;
        case 1:
            // Stored before the dialog opens, so handleImgResult knows where to upload the picked
            // image.
            mImgRemoteUri = uri;
            showImgPickDialog();
            break;
        case 4:
            handleMsgRed(uri);
            break;
        case 5:
            hideQuestionBtn();
            break;
        case 3:
            getDeviceInfo(uri);
            break;
        default:
            return false;
        }

        return true;
    }

    private void hideQuestionBtn() {
        mTitleBar.hideQuestionButton();
        // Remembered so that the camera screen hides its button too.
        mHideQuestionBtn = true;
    }

    private void initBrowser() {
        WebSettings webSettings = mBrowser.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // disable zoom
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // Set before the first loadUrl, so links on the start page are already intercepted.
        mBrowser.setWebViewClient(new UrlOverrideWebViewClient(this));

        Intent i = getIntent();
        String url = i.getStringExtra(EXTRA_URL);
        mBrowser.loadUrl(url);
    }

    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(getId("unigm_browser_title_bar"));
        BackClickListener btnBack = new BackClickListener(this);
        MyQuestionClickListener btnMyQuestion = new MyQuestionClickListener(this);
        FinishClickListener btnFinish = new FinishClickListener(this);

        mTitleBar.setListeners(btnBack, btnMyQuestion, btnFinish);
    }

    final void loadMyQuestionUrl() {
        String url = UnisdkNtGmBridge.getMyQuestionsUrl();
        if (!TextUtils.isEmpty(url)) {
            mBrowser.loadUrl(url);
        }
    }

    final void pickImgFromAlbum() {
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        startActivityForResult(i, REQUEST_CODE_PICK_FROM_ALBUM);
    }

    /**
     * Passes the fullscreen, marker and button state so the camera title bar matches this one.
     */
    final void pickImgFromCamera() {
        Intent i = new Intent(this, UnisdkGMCameraActivity.class);
        i.putExtra(UnisdkGMCameraActivity.EXTRA_FULLSCREEN_FLAG, mFullscreen);
        i.putExtra(UnisdkGMCameraActivity.EXTRA_RED_FLAG, mTitleBar.isRed());
        i.putExtra(UnisdkGMCameraActivity.EXTRA_HIDE_QBTN_FLAG, mHideQuestionBtn);
        startActivityForResult(i, REQUEST_CODE_PICK_FROM_CAMERA);
    }

    private void registerBatteryReceiver() {
        mBatteryReceiver = new BatteryReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(mBatteryReceiver, filter);
    }

    private void showImgPickDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getStringId("unigm_imgpick_dlg_title"));
        builder.setItems(getArrayId("unigm_imgpick_dlg_items"), new ImagePickerDialogListener(this));
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PICK_FROM_ALBUM || requestCode == REQUEST_CODE_PICK_FROM_CAMERA) {
            if (resultCode == RESULT_OK) {
                handleImgResult(data);
            } else if (resultCode == UnisdkGMCameraActivity.RESULT_CODE_OPEN_URL) {
                loadMyQuestionUrl();
            }
        }
    }

    @Override
    public void onBatteryChanged(BatteryInfo batteryInfo) {
        // Unregisters after the first reading, so each activity instance keeps a single battery
        // snapshot.
        if (mBatteryReceiver != null) {
            unregisterReceiver(mBatteryReceiver);
            mBatteryReceiver = null;
        }
        GMLog.info(TAG, batteryInfo.toString());
        mBatteryInfo = batteryInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, otherwise Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mFullscreen = getIntent().getBooleanExtra(EXTRA_FULLSCREEN_FLAG, false);
        if (mFullscreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(getLayoutId("unigm_activity_browser"));

        initTitleBar();

        // mBrowser must be found before initBrowser, which configures it and loads the start URL.
        mBrowser = (WebView) findViewById(getId("unigm_web_browser"));

        initBrowser();

        registerBatteryReceiver();
    }

    @Override
    protected void onDestroy() {
        // Closing the browser shuts down the shared task pool and drops the bridge instance. A
        // later entry point builds both afresh.
        UnisdkNtGmBridge.destory();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 捕获后退按键，返回上一页面
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back steps through page history first and closes the screen only from the first
            // page.
            if (null == mBrowser) {
                finish();
            } else if (mBrowser.canGoBack()) {
                mBrowser.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
