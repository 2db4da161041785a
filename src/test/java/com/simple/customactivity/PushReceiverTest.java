package com.simple.customactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.netease.pushclient.PushClientReceiver;
import com.netease.unisdk.gmbridge.UnisdkGMBrowserActivity;
import com.netease.unisdk.gmbridge.UnisdkNtGmBridge;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Checks that MyPushClientReceiver is the receiver registered for both push actions, and what it
 * does with each.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private List<BroadcastReceiver> receiversFor(String action) {
        return shadowOf(app).getReceiversForIntent(new Intent(action));
    }

    private void sendNotifyMessage(String msg, String ext) {
        // The package makes the broadcast explicit, so it reaches the receiver declared in the
        // manifest.
        app.sendBroadcast(new Intent(PushClientReceiver.ACTION_NOTIFY_MESSAGE).setPackage(app.getPackageName())
            .putExtra(PushClientReceiver.EXTRA_TITLE, "客服").putExtra(PushClientReceiver.EXTRA_MSG, msg)
            .putExtra(PushClientReceiver.EXTRA_EXT, ext));
        // The broadcast is delivered on the main looper, so idling runs the receiver before
        // anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachNotificationOpensTheBrowserOnItsOwnMessage() {
        // Without this check, a missing registration would leave nothing to observe and the test
        // would prove nothing.
        assertTrue(receiversFor(PushClientReceiver.ACTION_NOTIFY_MESSAGE).get(0) instanceof MyPushClientReceiver);
        // The two messages have different ext values, so the stub gives them different
        // notification ids and request codes; the first notification's intent must keep its own
        // address.
        sendNotifyMessage("有新回复", "gmfeedback://x/open/url?address=http%3A%2F%2F127.0.0.1%2Freply");
        sendNotifyMessage("又有回复", "gmfeedback://x/open/url?address=http%3A%2F%2F127.0.0.1%2Fsecond");

        Notification first = null;
        // Finds the first message by its text rather than relying on the order of notifications.
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            if ("有新回复".equals(shadowOf(notification).getContentText().toString())) {
                first = notification;
            }
        }
        Intent opened = new Intent(shadowOf(first.contentIntent).getSavedIntent());
        UnisdkNtGmBridge.handleNgPushMessage(app, opened);
        UnisdkGMBrowserActivity browser = Robolectric.buildActivity(UnisdkGMBrowserActivity.class,
            shadowOf(app).getNextStartedActivity()).setup().get();
        WebView web = browser.findViewById(browser.getResources().getIdentifier("unigm_web_browser", "id", app.getPackageName()));
        assertEquals("http://127.0.0.1/reply", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void newDeviceIdReachesTheReceiverAndShowsNothing() {
        assertTrue(receiversFor(PushClientReceiver.ACTION_NEW_DEVID).get(0) instanceof MyPushClientReceiver);
        app.sendBroadcast(new Intent(PushClientReceiver.ACTION_NEW_DEVID).setPackage(app.getPackageName())
            .putExtra(PushClientReceiver.EXTRA_DEVID, "dev-1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }
}
