/*
 * Drives the notice, menu and banner singletons through what the splash screen stores at start-up
 * and what a later launch reads back. Each singleton keeps its instance in a static field, which
 * the tests null through reflection before and after every test. launch() repeats that reset
 * before loading the same notice JSON, so each launch acts like a new process that still sees the
 * preferences written earlier. The notice test pins the default time zone to about 6 a.m. local
 * time and restore() puts it back, because close periods are counted against the local calendar.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.gson.JsonObject;
import com.valrera.v2.ShopServerRule;
import com.valrera.v2.UrlConfig;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model2.BannerList;

/** The start-up config the splash stores: notice popups, menus and banner flags. */
@RunWith(RobolectricTestRunner.class)
public class NoticeManagerTest {
    /**
     * Three notices: n1 shown at two positions with a 3-day close period, n2 turned off by display
     * N, and n3 with an empty close period.
     */
    private static final String NOTICES = "[{\"id\":\"n1\",\"position\":\"main,list\",\"display\":\"Y\",\"orderBy\":1,\"close_per\":\"3\",\"url\":\"/event/notice?no=1\"},"
            + "{\"id\":\"n2\",\"position\":\"view\",\"display\":\"N\",\"orderBy\":2,\"close_per\":\"3\",\"url\":\"/event/notice?no=2\"},"
            + "{\"id\":\"n3\",\"position\":\"basket\",\"display\":\"Y\",\"orderBy\":3,\"close_per\":\"\",\"url\":\"/event/notice?no=3\"}]";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default zone when the test object is made. restore() puts it back because the notice
     * test changes it for the whole JVM.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @BeforeClass
    public static void server() throws Exception {
        ShopServerRule.start();
    }

    /** The singletons outlive a test; each test starts as a fresh process would. */
    @Before
    public void forgetSingletons() throws Exception {
        // Each class is expected to hold its singleton in a static field named instance. Setting
        // it to null makes the next init build a new object.
        for (Class<?> c : new Class<?>[] {NoticeManager.class, BannerManager.class, MenuCache.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @After
    public void restore() throws Exception {
        forgetSingletons();
        TimeZone.setDefault(zone);
    }

    /**
     * Moves the calendar back the given number of days and sets the hour, keeping the current
     * minutes and seconds. For example, daysAgoAt(3, 23) is 23:xx three calendar days ago.
     */
    private static long daysAgoAt(int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        return c.getTimeInMillis();
    }

    private NoticeManager launch() throws Exception {
        // Resetting first means init and both loads run on a new instance, so anything still
        // hidden afterwards must come from stored state, not from the old object.
        forgetSingletons();
        NoticeManager.init(app);
        // The same JSON feeds both the notices looked up by position and the notice infos looked
        // up by order.
        NoticeManager.getInstance().loadNoticeList(NOTICES);
        NoticeManager.getInstance().loadNoticeInfoList(NOTICES);
        return NoticeManager.getInstance();
    }

    @Test
    public void noticeShowsUntilClosedAndComesBackAfterItsCloseDays() throws Exception {
        // Local time is set to about 6 a.m., so an evening close is compared across AM/PM.
        int utcHour = (int) (System.currentTimeMillis() / 3600000L % 24);
        // floorMod keeps the offset in 0..23, and values above 12 are shifted down by 24 so the
        // zone id stays within GMT-11..GMT+12. For example, at 10 UTC the offset is floorMod(-4,
        // 24) = 20, which becomes GMT-4, and 10 - 4 gives 6 local.
        int offset = Math.floorMod(6 - utcHour, 24);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 12 ? offset - 24 : offset)));

        NoticeManager notices = launch();
        // 211 and 212 both return n1, whose position lists two places. n2 is never returned
        // because its display is N, and 213 and 215 give nothing.
        BannerList.Banner main = notices.getNotice(211);
        assertEquals("n1", main.getId());
        assertEquals("n1", notices.getNotice(212).getId());
        assertNull(notices.getNotice(213));
        assertNull(notices.getNotice(215));

        // "Close for 3 days": hidden today, also after the next launch reloads the server's list.
        main.setShownAt(System.currentTimeMillis());
        notices.updateNotice(main);
        // Closed today, n1 stays hidden after a relaunch, so the close time survives in storage
        // across instances.
        assertNull(launch().getNotice(211));

        // Two calendar days ago at 01:00 is still inside the 3-day period. Three days ago at 23:00
        // is only about 55 hours before the 6 a.m. now, yet n1 is shown again, so the period is
        // counted in calendar days, not hours.
        main.setShownAt(daysAgoAt(2, 1));
        launch().updateNotice(main);
        assertNull(NoticeManager.getInstance().getNotice(211));
        main.setShownAt(daysAgoAt(3, 23));
        NoticeManager.getInstance().updateNotice(main);
        assertNotNull(NoticeManager.getInstance().getNotice(211));
        // A close further back than the period also lets the notice show.
        main.setShownAt(daysAgoAt(5, 23));
        NoticeManager.getInstance().updateNotice(main);
        assertNotNull(NoticeManager.getInstance().getNotice(211));

        // A notice with no close period stays away once closed ("don't show again").
        BannerList.Banner basket = NoticeManager.getInstance().getNotice(214);
        // Thirty days later n3 is still hidden, because its close period is empty.
        basket.setShownAt(daysAgoAt(30, 23));
        NoticeManager.getInstance().updateNotice(basket);
        assertNull(launch().getNotice(214));

        // Notice infos, picked by order, follow the same days.
        BannerList.Banner info = NoticeManager.getInstance().getNoticeInfo(1);
        // getNoticeInfo(1) picks by orderBy, giving n1, and three calendar days after a close it
        // shows again, as the positioned notices do.
        info.setShownAt(daysAgoAt(3, 23));
        NoticeManager.getInstance().updateNoticeInfo(info);
        assertNotNull(launch().getNoticeInfo(1));
    }

    @Test
    public void startMenusFromTheServerAreKeptForTheNextLaunch() throws Exception {
        // The server rule's start data holds the cate, cate2 and menu2 sections the splash reads.
        JsonObject data = ShopServerRule.startData(app);

        // What the splash stores ...
        MenuCache.init(app);
        // Menu groups and categories are stored through MenuDataParser after MenuCache.init(app),
        // and the GNB menus are written as raw JSON to the oGnbMenus preference.
        MenuDataParser.storeMenuGroups(data.getAsJsonArray("cate"));
        MenuDataParser.storeCategories(data.getAsJsonObject("cate2"));
        PrefsUtils.putStringPref(app, "oGnbMenus", data.get("menu2").toString());

        // ... is read back from preferences on the next launch.
        MenuCache.init(app, true);
        // init with true replaces the instance, so the menus below come from the stored data, with
        // categories nested under their groups.
        MenuCache menus = MenuCache.getInstance();
        assertEquals("Men", menus.getCategoryMenus().get(0).getTitle());
        assertEquals("Tops", menus.getCategoryMenus().get(0).getSubItems().get(0).getTitle());
        assertEquals("CATEGORY", menus.getSecondaryMenus().get(0).getName());
        assertEquals("Brands", menus.getSecondaryMenus().get(2).getName());
        assertEquals(6, menus.getGnbMenus().size());
        String women = UrlConfig.baseUrl + "/products/list?cate=02&gnb_type=women";
        // indexOfUrl finds the women GNB entry at position 3 by its full URL, and its key is
        // womenList. The bare site root matches no entry and gives -1.
        assertEquals(3, menus.indexOfUrl(women));
        assertEquals("womenList", menus.getKeyByUrl(women));
        assertEquals(-1, menus.indexOfUrl(UrlConfig.baseUrl + "/"));
    }

    @Test
    public void bannerFlagsAreFoundByTheirName() {
        // Banner flags arrive as a JSON array of key, value, code and label. findByCode looks an
        // entry up by its value and returns the whole entry, whose code field holds Y or N.
        BannerManager.init(app, "[{\"key\":\"/event/smishing?layer_type=sms\",\"value\":\"smithing\",\"code\":\"Y\",\"label\":\"/img/sms.png\"},"
                + "{\"key\":\"\",\"value\":\"wooriBanner\",\"code\":\"N\",\"label\":\"\"}]");
        BannerManager banners = BannerManager.getInstance();
        assertEquals("Y", banners.findByCode("smithing").getCode());
        assertEquals("/event/smishing?layer_type=sms", banners.findByCode("smithing").getKey());
        assertEquals("N", banners.findByCode("wooriBanner").getCode());
        // A name not in the list, or an empty one, gives null rather than a default entry.
        assertNull(banners.findByCode("locale"));
        assertNull(banners.findByCode(""));
    }
}
