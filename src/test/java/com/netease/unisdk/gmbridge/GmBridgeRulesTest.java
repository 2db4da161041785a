package com.netease.unisdk.gmbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.webkit.WebView;

import com.netease.unisdk.gmbridge.device.BatteryInfo;
import com.netease.unisdk.gmbridge.receiver.BatteryReceiver;
import com.netease.unisdk.gmbridge.task.TaskManager;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GmBridgeRulesTest {

    @Test
    public void actionTypesFollowTheResolverOrder() {
        String[][] cases = {
            {"gmfeedbacktel://x/info", "1"}, {"tel:10086", "2"}, {"info://x/info", "3"}, {"info://x/other", "0"},
            {"msg://x/msg", "4"}, {"hide://x/hide", "5"}, {"http://x/hide", "0"}, {"/no/scheme", "0"},
        };
        for (String[] c : cases) {
            assertEquals(c[0], Integer.parseInt(c[1]), UriActionResolver.getActionType(Uri.parse(c[0])));
        }
    }

    @Test
    public void loginAndMyQuestionUrls() {
        String format = "http://%s.gm/login?%s";
        assertEquals("http://g1.gm/login?act=do_login_with_token&token=a+b&refer=%2Fhome.html%3Fg1",
            UrlBuilder.buildLoginUrl(format, "g1", "a b", "/home.html"));
        assertEquals(UrlBuilder.buildLoginUrl(format, "g1", "t", "/home.html"),
            UrlBuilder.buildLoginUrl(format, "g1", "t", "home.html"));
        assertEquals("http://g1.gm.example/my_questions.html", UrlBuilder.getMyQuestionUrl("g1", false));
        assertEquals("http://g1-gm.dev.webapp.example:8100/my_questions.html", UrlBuilder.getMyQuestionUrl("g1", true));
    }

    @Test
    public void imageCallbackChecksTheNameAndEscapesTheId() throws Exception {
        UnisdkGMBrowserActivity browser = Robolectric.buildActivity(UnisdkGMBrowserActivity.class,
            new Intent().putExtra(UnisdkGMBrowserActivity.EXTRA_URL, "http://127.0.0.1/")).setup().get();
        WebView web = browser.mBrowser;
        JsImageCallback callback = new JsImageCallback(browser);
        JSONObject json = new JSONObject().put("imageId", "a'b");
        callback.onJsonResult(json, "alert(1);x");
        callback.onJsonResult(json, null);
        callback.onJsonResult(null, "ok");
        assertEquals("http://127.0.0.1/", shadowOf(web).getLastLoadedUrl());
        callback.onJsonResult(json, "app.$cb_1");
        assertEquals("javascript: app.$cb_1( 'a\\u0027b' )", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void batteryLevelAndChargingRule() {
        BatteryInfo[] got = new BatteryInfo[1];
        BatteryReceiver receiver = new BatteryReceiver(info -> got[0] = info);
        int[][] cases = {
            {30, 200, BatteryManager.BATTERY_STATUS_FULL}, {99, 100, BatteryManager.BATTERY_STATUS_DISCHARGING},
        };
        String[] expected = {"15% charging", "99% not charging"};
        for (int i = 0; i < cases.length; i++) {
            receiver.onReceive(null, new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, cases[i][0])
                .putExtra(BatteryManager.EXTRA_SCALE, cases[i][1]).putExtra(BatteryManager.EXTRA_STATUS, cases[i][2]));
            assertEquals(expected[i], got[0].batteryLevel + " " + got[0].batteryStatus);
        }
        got[0] = null;
        receiver.onReceive(null, new Intent(Intent.ACTION_BATTERY_LOW));
        assertNull(got[0]);
    }

    @Test
    public void taskManagerDropsWorkBeforeInitAndAfterShutdown() throws Exception {
        TaskManager.shutdown();
        AtomicBoolean ran = new AtomicBoolean();
        TaskManager.execute(() -> ran.set(true));
        TaskManager.postToMainThread(() -> ran.set(true));
        TaskManager.init(1, 1, 0);
        TaskManager.shutdown();
        TaskManager.execute(() -> ran.set(true));
        TaskManager.postToMainThread(() -> ran.set(true));
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ran.get());
    }
}
