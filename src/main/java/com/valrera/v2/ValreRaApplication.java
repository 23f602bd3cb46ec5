/*
 * Application subclass whose onCreate runs before any activity. It stores the static instance,
 * then starts Firebase, creates the persistent cookie jar and initialises the tab, menu and notice
 * helpers, in that order. Screens share data through public static fields that live as long as the
 * process, and nothing here clears them. restartApp starts the launcher activity in a fresh task,
 * using the activity registered through setCurrentActivity when there is one and the application
 * otherwise.
 */
package com.valrera.v2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;

import app.model.CodeValue;
import app.model.ContentCard;
import app.model.MainPage;
import app.model2.ToggleOption;
import app.util.MenuCache;
import app.util.NoticeManager;
import app.util.TabManager;

/**
 * The application. Holds the state screens share: the cookie jar used by OkHttp and the web
 * views, the cart badge count, the home lists and the session flags.
 */
public class ValreRaApplication extends Application {

    /**
     * Set at the start of onCreate and null before it.
     */
    private static ValreRaApplication instance;
    /**
     * restartApp prefers this over instance as its Context when it is set.
     */
    private static Activity currentActivity;

    /**
     * Null until onCreate has run.
     */
    public static PersistentCookieJar cookieJar;

    // Cart badge count.
    public static int launchCount;
    public static int cartCount;

    public static List<MainPage> promoItems;
    public static List<MainPage> couponItems;
    public static List<ContentCard> homeItems;
    public static List<ContentCard> notices;
    /**
     * Only this list starts as an empty list, while the other lists start null.
     */
    public static List<String> topBannerTexts = new ArrayList<>();
    public static List<CodeValue> currencyUnits;
    public static List<CodeValue> deliveryUnits;

    // My-size status of the member.
    public static ToggleOption currentMember;
    public static ToggleOption mySizeInfo;

    public static boolean showIntro;
    public static boolean listBanToggle;
    public static boolean isSessionValid;
    public static boolean firstBuyCoupon;
    public static boolean needsRestart;
    public static boolean isTablet;
    public static String lastScreen;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FirebaseApp.initializeApp(this);
        cookieJar = new PersistentCookieJar(this);
        TabManager.reinitialize(this, true);
        MenuCache.init(this, true);
        NoticeManager.init(this);
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /** Starts the launcher screen again in a new task, closing the screens of the old one. */
    public static void restartApp() {
        // The fallback is the application, which is not an activity, so the NEW_TASK flag added
        // below is needed to start an activity from it.
        Context context = currentActivity != null ? currentActivity : instance;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK together with CLEAR_TASK removes the activities of the existing task before the
        // launcher screen starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
