package com.netease.ntunisdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alterix.sports.china.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void clearSetting() {
        // Notice reads its address from this property. Clearing it keeps one test's server out of
        // the next test.
        System.clearProperty("ntunisdk.notice.url");
    }

    private AlertDialog checkNotice(int status, String json) throws Exception {
        try (TestServer server = new TestServer().answer("/notice.jsp", status, json)) {
            // The four %s are filled with gameid, channel, sdk_version and game_version, as the
            // next assertion shows.
            System.setProperty("ntunisdk.notice.url", server.url("/notice.jsp?gameid=%s&channel=%s&sdk_version=%s&game_version=%s"));
            new Notice(game).checkNotice(new SdkBase());
            TestServer.idleUntil(() -> server.requests.size() == 1);
            // None of these values is set by the test, so a change in their source must be
            // mirrored here.
            assertEquals("/notice.jsp?gameid=g15&channel=360&sdk_version=1.1&game_version=1.1", server.requests.get(0));
            // The dialog appears once the answer is handled on the main thread. This tries up to
            // 50 rounds of 20 ms and returns null if no dialog shows.
            for (int i = 0; i < 50 && ShadowAlertDialog.getLatestDialog() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return (AlertDialog) ShadowAlertDialog.getLatestDialog();
        }
    }

    @Test
    public void successShowsTheNotice() throws Exception {
        // The html type renders msg as markup, so the <b> tags drop out of the message text.
        AlertDialog dialog = checkNotice(200, "{\"result\":\"success\",\"title\":\"公告\",\"msg\":\"<b>维护</b>通知\",\"type\":\"html\"}");
        assertEquals("公告", shadowOf(dialog).getTitle().toString());
        assertEquals("维护通知", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void urlNoticeShowsTheWebPageAndOpensOtherSitesOutside() throws Exception {
        AlertDialog dialog = checkNotice(200, "{\"result\":\"success\",\"title\":\"t\",\"msg\":\"http://127.0.0.1/n.html\",\"type\":\"url\"}");
        // A url notice puts a WebView as the first child of the dialog's view.
        WebView page = (WebView) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
        assertEquals("http://127.0.0.1/n.html", shadowOf(page).getLastLoadedUrl());
        assertFalse(page.getSettings().getJavaScriptEnabled());
        // Links on the notice's host stay in the WebView. Other hosts open outside through
        // ACTION_VIEW.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1/more.html");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://elsewhere.example/x");
        assertEquals("http://127.0.0.1/more.html", shadowOf(page).getLastLoadedUrl());
        Intent outside = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://elsewhere.example/x", outside.getDataString());
    }

    @Test
    public void otherAnswersShowNothing() throws Exception {
        // A non-success result and a non-2xx status each leave no dialog.
        assertNull(checkNotice(200, "{\"result\":\"fail\",\"title\":\"t\",\"msg\":\"m\",\"type\":\"txt\"}"));
        assertNull(checkNotice(500, "{\"result\":\"success\",\"title\":\"t\",\"msg\":\"m\",\"type\":\"txt\"}"));
    }
}
