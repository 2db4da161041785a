package com.netease.unisdk.gmbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GmBridgeTest {

    @Test
    public void openGmSiteLoadsLoginUrl() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UnisdkNtGmBridge.ntOpenGMSite(game, "g15", "tok");
        Intent started = shadowOf(game).getNextStartedActivity();
        UnisdkGMBrowserActivity browser = Robolectric.buildActivity(UnisdkGMBrowserActivity.class, started).setup().get();
        View titleBar = browser.findViewById(browser.getId("unigm_browser_title_bar"));
        assertEquals(View.VISIBLE, titleBar.getVisibility());
        WebView web = browser.findViewById(browser.getId("unigm_web_browser"));
        assertEquals("http://g15.gm.portal.example/cgi-bin/csa/guide_csa.py?act=do_login_with_token&token=tok&refer=%2Fsprite.html%3Fg15",
            shadowOf(web).getLastLoadedUrl());
    }
}
