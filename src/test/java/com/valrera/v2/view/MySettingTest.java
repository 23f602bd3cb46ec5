/*
 * Checks MySettingActivity against the local shop server: the push-consent switches are kept in
 * preferences and sent to the server when the back button is tapped, and the version hint follows
 * the server's version. Each test seeds preferences before building the screen, so the switches
 * start on. The tests that point UrlConfig.baseUrl elsewhere restore it in finally, so later tests
 * reach the shared server again.
 */
package com.valrera.v2.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valrera.v2.R;
import com.valrera.v2.ShopServerRule;
import com.valrera.v2.UrlConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.network2.ApiClient;
import app.util.DeviceUtils;
import app.util.PrefsUtils;
import shopserver.ShopServer;

/** Settings: the push-consent switches are saved to the server on leaving; the version line follows the server. */
@RunWith(RobolectricTestRunner.class)
public class MySettingTest {
    @BeforeClass
    public static void server() throws Exception {
        // Started once for the class; every test reaches this server unless it changes
        // UrlConfig.baseUrl.
        ShopServerRule.start();
    }

    @Test
    public void consentSwitchIsSavedToServerOnLeaving() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both consents start at "Y"; one click turns the ad switch off while info stays on, which
        // the read-back later shows as N and Y.
        PrefsUtils.putStringPref(app, "PUSH_RECEIVE_AD", "Y");
        PrefsUtils.putStringPref(app, "PUSH_RECEIVE_INFO", "Y");
        MySettingActivity screen = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        Switch ads = screen.findViewById(R.id.setting_alarm_event_sw);
        ads.performClick();
        assertFalse(ads.isChecked());
        screen.findViewById(R.id.setting_back_ly).performClick();
        // The screen closes only after the save request has been answered, so the test waits for
        // finishing before reading preferences.
        ShopServerRule.await(screen::isFinishing);
        // The preference reads N only after the server has taken the change; in the down-server
        // test below it stays Y.
        assertEquals("N", PrefsUtils.getStringPref(app, "PUSH_RECEIVE_AD"));
        // What the splash reads back on the next start.
        Object[] reply = new Object[1];
        // The one-element array lets the anonymous callback hand its reply out; a failure stores
        // the int code, so the cast below fails the test.
        ApiClient.getInstance(app).getRepository().fetchPushSettings(DeviceUtils.getDeviceUuid(app), new ApiClient.ResultCallback() {
            public void onResult(Object o) { reply[0] = o; }
            public void onFailure(int code) { reply[0] = code; }
            public void onCancel() {}
        });
        ShopServerRule.await(() -> reply[0] != null);
        JsonObject data = ((JsonObject) reply[0]).getAsJsonObject("DATA");
        assertEquals("N", data.get("advert_rcv_yn").getAsString());
        assertEquals("Y", data.get("info_rcv_yn").getAsString());
    }

    /** With the server out of reach, leaving still closes the screen; the consent stays as it was. */
    @Test
    public void leavingClosesWhenServerIsDown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefsUtils.putStringPref(app, "PUSH_RECEIVE_AD", "Y");
        String base = UrlConfig.baseUrl;
        // Nothing listens on loopback port 1, so the save fails quickly with a refused connection.
        UrlConfig.baseUrl = "http://127.0.0.1:1";
        try {
            MySettingActivity screen = Robolectric.buildActivity(MySettingActivity.class).setup().get();
            screen.findViewById(R.id.setting_alarm_event_sw).performClick();
            screen.findViewById(R.id.setting_back_ly).performClick();
            ShopServerRule.await(screen::isFinishing);
            // The failed save leaves the stored consent as it was, while the screen still closes.
            assertEquals("Y", PrefsUtils.getStringPref(app, "PUSH_RECEIVE_AD"));
        } finally {
            UrlConfig.baseUrl = base;
        }
    }

    @Test
    public void newerVersionOnServerOffersTheStore() throws Exception {
        // A second server whose data reports a newer version; baseUrl is pointed at its port and
        // restored in finally.
        ShopServer newer = ShopServerRule.startWith("src/test/resources/shopserver/force-update.json");
        String base = UrlConfig.baseUrl;
        UrlConfig.baseUrl = "http://127.0.0.1:" + newer.port();
        try {
            MySettingActivity screen = Robolectric.buildActivity(MySettingActivity.class).setup().get();
            TextView hint = screen.findViewById(R.id.textView5);
            // The hint shows the settingUpdate text only after the version reply says the server
            // is newer.
            ShopServerRule.await(() -> screen.getString(R.string.settingUpdate).equals(hint.getText().toString()));
            hint.performClick();
            ShadowLooper.idleMainLooper(); // lets ButterKnife take clicks again
            // The store link is the configured Play Store prefix followed by the package name.
            assertEquals(UrlConfig.playStoreUrl + "com.valrera.v2", org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity().getDataString());
        } finally {
            UrlConfig.baseUrl = base;
            newer.stop();
        }
    }
}
