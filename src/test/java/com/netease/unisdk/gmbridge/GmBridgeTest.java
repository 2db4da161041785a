package com.netease.unisdk.gmbridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.alterix.sports.china.TestServer;
import com.netease.unisdk.gmbridge.img.ImgUploader;
import com.netease.unisdk.gmbridge.img.UploadInfo;
import com.netease.unisdk.gmbridge.utils.FileUtil;
import com.netease.unisdk.gmbridge.view.TitleBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GmBridgeTest {

    /**
     * The refer value starts with an encoded "/". Each test appends the page and "%3F" plus the
     * appcode, e.g. "sprite.html%3Fg15".
     */
    private static final String LOGIN = "/cgi-bin/csa/guide_csa.py?act=do_login_with_token&token=tok&refer=%2F";
    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void resetBridge() {
        // Static bridge settings such as setIndexPage and setFullscreen would leak into later
        // tests without this reset.
        UnisdkNtGmBridge.destory();
    }

    private UnisdkGMBrowserActivity startedBrowser() {
        // The bridge starts the browser from the game activity. Robolectric records the intent
        // instead of launching it.
        Intent started = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(UnisdkGMBrowserActivity.class, started).setup().get();
    }

    private UnisdkGMBrowserActivity openBrowser() {
        // A non-dev site for appcode g15; the question-list checks expect its non-dev address.
        UnisdkNtGmBridge.openBrowser(game, "http://127.0.0.1/index", "g15", false);
        return startedBrowser();
    }

    private static WebView web(UnisdkGMBrowserActivity browser) {
        return browser.findViewById(browser.getId("unigm_web_browser"));
    }

    private static String lastUrl(UnisdkGMBrowserActivity browser) {
        return shadowOf(web(browser)).getLastLoadedUrl();
    }

    /** The page's part: it loads a URL, which the browser's WebViewClient takes over. */
    private static boolean pageLoads(UnisdkGMBrowserActivity browser, String url) {
        return shadowOf(web(browser)).getWebViewClient().shouldOverrideUrlLoading(web(browser), url);
    }

    private static View titleButton(Activity activity, String name) {
        // Works for both the browser and the camera, which both resolve ids by name through
        // ResourceLookupActivity.
        return activity.findViewById(((ResourceLookupActivity) activity).getId(name));
    }

    private static String feedbackUrl(String uploadUrl, String tag) throws Exception {
        // The parameters match what UploadInfo.fromUri reads. url and cookie are encoded because
        // they hold ':', '/', '{' and '"'.
        return "gmfeedback://upload?url=" + URLEncoder.encode(uploadUrl, "UTF-8")
            + "&cookie=" + URLEncoder.encode("{\"sid\":\"abc\",\"uid\":\"7\"}", "UTF-8")
            + "&partName=img&quality=80&tag=" + tag;
    }

    private static byte[] imageBytes(Bitmap.CompressFormat format) {
        // A small solid 8x8 bitmap encodes quickly and yields real image bytes in the given
        // format.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 90, out);
        return out.toByteArray();
    }

    private static Intent choosePicker(UnisdkGMBrowserActivity browser, TestServer server, int item) throws Exception {
        // The page's feedback URL is intercepted and opens a chooser. Item 0 is the camera and
        // item 1 the album.
        assertTrue(pageLoads(browser, feedbackUrl(server.url("/up"), "app.onImage")));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // The result is later delivered against this intent.
        return shadowOf(browser).getNextStartedActivityForResult().intent;
    }

    private static void assertUploaded(UnisdkGMBrowserActivity browser, TestServer server) throws Exception {
        // The upload runs off the main thread and reaches the page as a javascript: URL.
        TestServer.idleUntil(() -> lastUrl(browser).startsWith("javascript:"));
        assertEquals("javascript: app.onImage( 'img-42' )", lastUrl(browser));
        // The JSON cookie {"sid":"abc","uid":"7"} is sent as a Cookie header in "name=value; "
        // form.
        assertEquals("sid=abc; uid=7", server.lastHeaders.getFirst("Cookie"));
        // ISO-8859-1 maps every byte to a char, so the multipart body can be searched despite the
        // binary image data.
        String body = new String(server.lastBody, StandardCharsets.ISO_8859_1);
        assertTrue(body.contains("name=\"img\""));
    }

    /** The page asks for feedback, the user picks an album image, and it reaches the upload server. */
    private static void assertAlbumImageUploaded(UnisdkGMBrowserActivity browser) throws Exception {
        try (TestServer server = new TestServer().answer("/up", 200, "{\"imageId\":\"img-42\"}")) {
            Intent pick = choosePicker(browser, server, 1);
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // A PNG file is returned as the picked album image through a file URI.
            File picked = new File(browser.getCacheDir(), "picked.png");
            Files.write(picked.toPath(), imageBytes(Bitmap.CompressFormat.PNG));
            shadowOf(browser).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            assertUploaded(browser, server);
        }
    }

    @Test
    public void openGmSiteLoadsLoginUrl() {
        UnisdkNtGmBridge.ntOpenGMSite(game, "g15", "tok");
        UnisdkGMBrowserActivity browser = startedBrowser();
        assertEquals(View.VISIBLE, titleButton(browser, "unigm_browser_title_bar").getVisibility());
        // Without an index page, the production https host refers to sprite.html.
        assertEquals("https://g15.gm.portal.example" + LOGIN + "sprite.html%3Fg15", lastUrl(browser));
        // Fullscreen is off unless setFullscreen(true) was called.
        assertEquals(0, browser.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void openDevGmSiteTakesIndexPageAndFullscreen() {
        // The missing leading slash is accepted; the rules test shows it yields the same URL as
        // "/home.html".
        UnisdkNtGmBridge.setIndexPage("home.html");
        UnisdkNtGmBridge.setFullscreen(true);
        UnisdkNtGmBridge.ntOpenDevGMSite(game, "g15", "tok");
        UnisdkGMBrowserActivity browser = startedBrowser();
        // Dev sites use http and port 8100.
        assertEquals("http://g15-gm.dev.portal.example:8100" + LOGIN + "home.html%3Fg15", lastUrl(browser));
        assertTrue((browser.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void emptyAppcodeOrTokenOpensNothing() {
        // An empty appcode and a null token are both rejected before any activity starts.
        UnisdkNtGmBridge.ntOpenGMSite(game, "", "tok");
        UnisdkNtGmBridge.ntOpenDevGMSite(game, "g15", null);
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void openBrowserLoadsTheGivenUrl() {
        assertEquals("http://127.0.0.1/index", lastUrl(openBrowser()));
    }

    @Test
    public void pushMessageOpensTheAddress() {
        // The gmfeedback URI's /open/url path and its decoded address parameter name the page to
        // open.
        Intent push = new Intent().putExtra("NOTIFICATION_EXT", "gmfeedback://x/open/url?address=http%3A%2F%2F127.0.0.1%2Fq");
        assertTrue(UnisdkNtGmBridge.isIntenthasNgPushMessage(push));
        UnisdkNtGmBridge.handleNgPushMessage(game, push);
        assertEquals("http://127.0.0.1/q", lastUrl(startedBrowser()));

        // A wrong path or a wrong scheme opens no browser.
        Intent otherPath = new Intent().putExtra("NOTIFICATION_EXT", "gmfeedback://x/close?address=http%3A%2F%2F127.0.0.1");
        Intent otherScheme = new Intent().putExtra("NOTIFICATION_EXT", "http://x/open/url?address=http%3A%2F%2F127.0.0.1");
        UnisdkNtGmBridge.handleNgPushMessage(game, otherPath);
        UnisdkNtGmBridge.handleNgPushMessage(game, otherScheme);
        assertFalse(UnisdkNtGmBridge.isIntenthasNgPushMessage(otherScheme));
        assertFalse(UnisdkNtGmBridge.isIntenthasNgPushMessage(new Intent()));
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void titleBarAndBackKeyNavigate() {
        UnisdkGMBrowserActivity browser = openBrowser();
        // With history, both the back button and the back key go back in the page instead of
        // closing it.
        shadowOf(web(browser)).setCanGoBack(true);
        titleButton(browser, "unigm_back_btn").performClick();
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, shadowOf(web(browser)).getGoBackInvocations());
        assertFalse(browser.isFinishing());

        // Loads the non-dev question list for appcode g15.
        titleButton(browser, "unigm_service_btn").performClick();
        assertEquals("http://g15.gm.example/my_questions.html", lastUrl(browser));

        shadowOf(web(browser)).setCanGoBack(false);
        // With no history, back finishes the activity.
        titleButton(browser, "unigm_back_btn").performClick();
        assertTrue(browser.isFinishing());

        UnisdkGMBrowserActivity second = openBrowser();
        // The back key also finishes when there is no history. Close finishes even when there is
        // history.
        second.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(second.isFinishing());
        UnisdkGMBrowserActivity third = openBrowser();
        shadowOf(web(third)).setCanGoBack(true);
        titleButton(third, "unigm_close_btn").performClick();
        assertTrue(third.isFinishing());
    }

    @Test
    public void pageRequestsDialFlagHideAndInfo() throws Exception {
        UnisdkGMBrowserActivity browser = openBrowser();
        // tel: URIs open the dialer and are not loaded in the WebView.
        assertTrue(pageLoads(browser, "tel:10086"));
        Intent dial = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        TitleBar titleBar = browser.findViewById(browser.getId("unigm_browser_title_bar"));
        // flag=1 turns the question button red and flag=0 turns it back.
        pageLoads(browser, "msg://page/msg?flag=1");
        assertTrue(titleBar.isRed());
        pageLoads(browser, "msg://page/msg?flag=0");
        assertFalse(titleBar.isRed());
        // Ordinary links return false and load in the WebView.
        assertFalse(pageLoads(browser, "http://127.0.0.1/other"));

        // Level 40 of scale 80 is reported as "50%", and CHARGING as "charging".
        browser.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 80)
            .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        // The battery receiver runs on the main looper, so the looper must be idled before info is
        // asked for.
        shadowOf(Looper.getMainLooper()).idle();
        pageLoads(browser, "info://page/info?callback=cb");
        String js = lastUrl(browser);
        assertTrue(js.startsWith("javascript: cb( '") && js.endsWith("' )"));
        // 17 is the length of "javascript: cb( '", and the last 3 chars are "' )".
        JSONObject info = new JSONObject(js.substring(17, js.length() - 3));
        assertEquals("50%", info.getString("batteryLevel"));
        assertEquals("charging", info.getString("batteryStatus"));
        assertEquals("com.alterix.sports.china", info.getString("packageName"));
        // A callback that is not a plain JS name is refused, so the last URL is unchanged.
        pageLoads(browser, "info://page/info?callback=alert(1);cb");
        assertEquals(js, lastUrl(browser));

        pageLoads(browser, "hide://page/hide");
        // The hidden state also carries over to the camera the browser opens.
        assertEquals(View.GONE, titleButton(browser, "unigm_service_btn").getVisibility());
        try (TestServer server = new TestServer()) {
            Intent camera = choosePicker(browser, server, 0);
            UnisdkGMCameraActivity cameraActivity = Robolectric.buildActivity(UnisdkGMCameraActivity.class, camera).setup().get();
            assertEquals(View.GONE, titleButton(cameraActivity, "unigm_service_btn").getVisibility());
        }
    }

    @Test
    public void albumImageIsUploadedAndHandedToThePage() throws Exception {
        UnisdkGMBrowserActivity browser = openBrowser();
        assertAlbumImageUploaded(browser);
    }

    @Test
    public void turningTheScreenKeepsTheBrowserWorking() throws Exception {
        UnisdkNtGmBridge.ntOpenGMSite(game, "g15", "tok");
        ActivityController<UnisdkGMBrowserActivity> controller =
            Robolectric.buildActivity(UnisdkGMBrowserActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange recreates the activity unless it handles the change itself. The
        // instance it returns must still open the question list and upload.
        UnisdkGMBrowserActivity browser = controller.configurationChange(landscape).get();

        titleButton(browser, "unigm_service_btn").performClick();
        assertEquals("http://g15.gm.example/my_questions.html", lastUrl(browser));
        assertAlbumImageUploaded(browser);
    }

    @Test
    public void failedUploadHandsNothingToTheCallback() throws Exception {
        UnisdkGMBrowserActivity browser = openBrowser();
        File image = new File(browser.getCacheDir(), "upload.jpg");
        Files.write(image.toPath(), imageBytes(Bitmap.CompressFormat.JPEG));
        List<String> tags = new ArrayList<>();
        JsImageCallback page = new JsImageCallback(browser);
        // Three failure cases: a 500 status, a 200 body that is not JSON, and port 1, where
        // nothing listens.
        try (TestServer server = new TestServer().answer("/up", 500, "{\"imageId\":\"x\"}").answer("/text", 200, "ok")) {
            for (String upload : new String[] {server.url("/up"), server.url("/text"), "http://127.0.0.1:1/up"}) {
                new ImgUploader((json, tag) -> {
                    // Each failure calls back with null json but still passes the tag.
                    tags.add(json == null ? tag : json.toString());
                    page.onJsonResult(json, tag);
                }).upload(UploadInfo.fromUri(Uri.parse(feedbackUrl(upload, "app.onImage"))), image.getPath());
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Only the two paths on the server are reached.
            assertEquals(2, server.requests.size());
            assertEquals(List.of("app.onImage", "app.onImage", "app.onImage"), tags);
            // JsImageCallback ignores null json, so the page URL is unchanged.
            assertEquals("http://127.0.0.1/index", lastUrl(browser));
        }
    }

    @Test
    public void cameraPictureIsSavedReturnedAndUploaded() throws Exception {
        UnisdkGMBrowserActivity browser = openBrowser();
        // A red button makes the camera intent carry EXTRA_RED_FLAG.
        pageLoads(browser, "msg://page/msg?flag=1");
        try (TestServer server = new TestServer().answer("/up", 200, "{\"imageId\":\"img-42\"}")) {
            Intent cameraIntent = choosePicker(browser, server, 0);
            assertEquals(UnisdkGMCameraActivity.class.getName(), cameraIntent.getComponent().getClassName());
            assertTrue(cameraIntent.getBooleanExtra(UnisdkGMCameraActivity.EXTRA_RED_FLAG, false));
            // The default of true makes a missing extra fail this check.
            assertFalse(cameraIntent.getBooleanExtra(UnisdkGMCameraActivity.EXTRA_FULLSCREEN_FLAG, true));
            UnisdkGMCameraActivity camera = Robolectric.buildActivity(UnisdkGMCameraActivity.class, cameraIntent).setup().get();

            View shutter = camera.findViewById(camera.getId("unigm_shutter_btn"));
            // The shutter first asks for autofocus; the picture is taken only after a successful
            // focus callback.
            shutter.performClick();
            assertTrue(shadowOf(camera.mCamera).hasRequestedAutoFocus());
            shadowOf(camera.mCamera).invokeAutoFocusCallback(true, camera.mCamera);
            // The shutter stays unclickable while the picture is being taken.
            assertFalse(shutter.isClickable());
            assertFalse(camera.isFinishing());

            byte[] jpeg = imageBytes(Bitmap.CompressFormat.JPEG);
            // Delivers the JPEG the way the camera callback would.
            camera.onPictureTaken(jpeg, camera.mCamera);
            // Saving runs off the main thread, and the activity finishes once the file is written.
            TestServer.idleUntil(camera::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
            Intent result = shadowOf(camera).getResultIntent();
            File saved = new File(result.getData().getPath());
            // The picture lands in FileUtil's cache directory byte for byte as received.
            assertEquals(FileUtil.getCacheDir(camera), saved.getParent());
            assertArrayEquals(jpeg, Files.readAllBytes(saved.toPath()));

            // The browser uploads the saved file's URI like an album image.
            shadowOf(browser).receiveResult(cameraIntent, Activity.RESULT_OK, result);
            assertUploaded(browser, server);
        }
    }

    @Test
    public void cameraFocusFailureQuestionBackAndClose() throws Exception {
        UnisdkGMBrowserActivity browser = openBrowser();
        try (TestServer server = new TestServer()) {
            Intent cameraIntent = choosePicker(browser, server, 0);
            UnisdkGMCameraActivity camera = Robolectric.buildActivity(UnisdkGMCameraActivity.class, cameraIntent).setup().get();
            View shutter = camera.findViewById(camera.getId("unigm_shutter_btn"));
            shutter.performClick();
            // A failed focus shows a toast and re-enables the shutter, and the camera stays open.
            shadowOf(camera.mCamera).invokeAutoFocusCallback(false, camera.mCamera);
            assertEquals("对焦失败，请重试", ShadowToast.getTextOfLatestToast());
            assertTrue(shutter.isClickable());
            assertFalse(camera.isFinishing());

            // RESULT_CODE_OPEN_URL makes the browser load the question list.
            titleButton(camera, "unigm_service_btn").performClick();
            assertEquals(UnisdkGMCameraActivity.RESULT_CODE_OPEN_URL, shadowOf(camera).getResultCode());
            shadowOf(browser).receiveResult(cameraIntent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
            assertEquals("http://g15.gm.example/my_questions.html", lastUrl(browser));

            // Back and close each finish a fresh camera with RESULT_CANCELED.
            for (String button : new String[] {"unigm_back_btn", "unigm_close_btn"}) {
                UnisdkGMCameraActivity other = Robolectric.buildActivity(UnisdkGMCameraActivity.class, cameraIntent).setup().get();
                titleButton(other, button).performClick();
                assertTrue(other.isFinishing());
                assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
            }
        }
    }

    /**
     * Its Camera.open always throws, which drives the path taken when the camera cannot be opened.
     */
    @Implements(Camera.class)
    public static class NoCamera {
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("no camera");
        }
    }

    @Test
    @Config(shadows = NoCamera.class)
    public void cameraThatCannotOpenShowsToastAndCloses() {
        // The toast and the finish both happen during setup.
        UnisdkGMCameraActivity camera = Robolectric.buildActivity(UnisdkGMCameraActivity.class).setup().get();
        assertEquals("无法打开相机", ShadowToast.getTextOfLatestToast());
        assertTrue(camera.isFinishing());
    }
}
