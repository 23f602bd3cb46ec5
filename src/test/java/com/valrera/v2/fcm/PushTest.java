/*
 * Drives the messaging service the way FCM would, by starting it with a data-message bundle, then
 * reads back what the notification manager holds and follows a notification's content intent
 * through app launch. Each test starts from the consent preferences written in the setup step: ad
 * pushes off, info pushes on. Whether a message posts, and on which channel, depends on its type
 * and those preferences. The receive helper is the one entry point for the message tests, and it
 * returns every notification posted so far in the test, not just the newest.
 */
package com.valrera.v2.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.valrera.v2.LaunchTest;
import com.valrera.v2.ShopServerRule;
import com.valrera.v2.r2.view.MainActivity;
import com.valrera.v2.r2.view.SplashActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.util.PrefsUtils;

/** A data message from FCM becomes a notification that opens the app; a new token is registered. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Reassigned before each test; used both to write consent preferences and to look up the
     * notification manager.
     */
    private Application app;

    @BeforeClass
    public static void server() throws Exception {
        // Started once before any test in the class, not per test, so every test talks to the same
        // server.
        ShopServerRule.start();
    }

    @Before
    public void consent() {
        app = RuntimeEnvironment.getApplication();
        // Ad consent off and info consent on means an "order" message posts while an "event"
        // message is dropped until a test turns ad consent on.
        PrefsUtils.putStringPref(app, "PUSH_RECEIVE_AD", "N");
        PrefsUtils.putStringPref(app, "PUSH_RECEIVE_INFO", "Y");
    }

    /** Delivers a data message the way FCM starts the service, and returns what is posted. */
    private List<Notification> receive(String type, String title) {
        Bundle data = new Bundle();
        // The message id is built from the type, so two messages of different types in one test
        // carry different ids.
        data.putString("google.message_id", "m-" + type);
        data.putString("type", type);
        data.putString("title", title);
        data.putString("ticker", title);
        // The body arrives percent-encoded; the first test expects the posted text decoded, with
        // each %20 turned back into a space.
        data.putString("msg", "Your%20order%20has%20shipped");
        // Each type gets its own link, so a test can tell which notification opens which path.
        data.putString("url", "event".equals(type) ? "/event/view?no=3" : "/mypage/order_view?no=7");
        data.putString("isDeviceAlarm", "Y");
        // The bundle rides as intent extras into a created service; startCommand passes flags 0
        // and start id 1.
        Robolectric.buildService(OKMessagingService.class, new Intent().putExtras(data)).create().startCommand(0, 1);
        // Anything the service queued on the main looper runs here, before the notification
        // manager is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void dataMessagePostsNotificationOpeningTheApp() throws Exception {
        List<Notification> posted = receive("order", "Shipped");
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("ValreRaChannelInfo", n.getChannelId());
        assertEquals("Shipped", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your order has shipped", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved intent is what a tap would fire: it must target the splash screen and carry
        // the link in the oPushBundle bundle under sPushLink.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("/mypage/order_view?no=7", open.getBundleExtra("oPushBundle").getString("sPushLink"));
        // Tapping it starts the app, which hands the link on to the home screen.
        Intent main = LaunchTest.launch(open);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("/mypage/order_view?no=7", main.getBundleExtra("oPushBundle").getString("sPushLink"));
    }

    @Test
    public void eachKindNeedsItsOwnConsent() {
        // With ad consent still off from the setup, an event message posts nothing.
        assertTrue(receive("event", "Sale").isEmpty());
        PrefsUtils.putStringPref(app, "PUSH_RECEIVE_AD", "Y");
        List<Notification> posted = receive("event", "Sale");
        assertEquals(1, posted.size());
        // Once allowed, the event posts on the ad channel, not the info channel that orders use.
        assertEquals("ValreRaChannelAD", posted.get(0).getChannelId());
    }

    @Test
    public void eachNotificationOpensItsOwnLink() {
        PrefsUtils.putStringPref(app, "PUSH_RECEIVE_AD", "Y");
        receive("event", "Sale");
        List<Notification> posted = receive("order", "Shipped");
        // The manager keeps both posts; the loop then matches each by title and checks that its
        // pending intent kept its own link.
        assertEquals(2, posted.size());
        for (Notification n : posted) {
            String link = shadowOf(n.contentIntent).getSavedIntent().getBundleExtra("oPushBundle").getString("sPushLink");
            assertEquals("Sale".equals(n.extras.getString(Notification.EXTRA_TITLE)) ? "/event/view?no=3" : "/mypage/order_view?no=7", link);
        }
    }

    @Test
    public void newTokenIsRegisteredAndKept() throws Exception {
        // Built without an intent because only onNewToken is called, directly.
        OKMessagingService service = Robolectric.buildService(OKMessagingService.class).create().get();
        service.onNewToken("fcm-token-1");
        // Registration finishes off the test thread, so the test polls until the token is stored
        // under FCM_TOKEN.
        ShopServerRule.await(() -> "fcm-token-1".equals(PrefsUtils.getStringPref(app, "FCM_TOKEN")));
    }
}
