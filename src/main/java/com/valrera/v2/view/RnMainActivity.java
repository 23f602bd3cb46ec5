/*
 * Runs the main shopping screen: GNB menu entries become tabs, and selecting one swaps a product,
 * web or home fragment into mainFrame or launches another screen. onCreate builds the tabs,
 * handles permission and push-token setup, loads the cart count and fetches home data, whose
 * callback fills the shared home and coupon lists on the application class before opening the
 * remembered tab. Fragments call public methods here to switch tabs and drive the header, bottom
 * menu, banners, chat bot and filters. Launched screens report back through onActivityResult by
 * request code, and push links in the intent are routed one second after onResume.
 */
package com.valrera.v2.view;

import base.BaseFragment;
import app.dto.CountResult;
import app.dto.CouponInfo;
import app.dto.DataResponse;
import app.dto.ItemList;
import app.dto.ItemListResponse;
import app.model.CodeValue;
import app.model.SortChoice;
import app.model2.ItemList.Item;
import app.model2.CategoryInfo;
import app.model2.ProductInfo;
import app.network2.ApiClient;
import request.ApiRequests;
import com.google.android.gms.tasks.Task;
import app.util.ActivityIntents;
import app.util.AppHelper;
import app.util.AppLog;
import app.util.BannerManager;
import app.util.CommonUtils;
import app.util.DeviceUtils;
import app.util.MenuCache;
import app.util.PrefsUtils;
import app.util.SessionManager;
import app.util.TabManager;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.valrera.v2.ValreRaApplication;
import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.dialog.GlobalUnitDialog;
import com.valrera.v2.dialog.HomeInfoDialog;
import com.valrera.v2.dialog.MenuMoreDialog;
import com.valrera.v2.dialog.OKAlertDialog;
import com.valrera.v2.dialog.ValreRaLoadingDialog;
import com.valrera.v2.dialog.PermissionDialog;
import com.valrera.v2.dialog.WooriDialog;
import com.valrera.v2.view.r1.R1CategoryActivity;
import com.valrera.v2.view.r1.R1HomeFragment;
import com.valrera.v2.view.renewal.RnBottomMenuFragment;
import com.valrera.v2.view.renewal.RnHomeFragment;
import com.valrera.v2.view.renewal.RnProductFragment;
import com.valrera.v2.view.renewal.RnWebFragment;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class RnMainActivity extends ValreRaBaseActivity {
    @BindView(R.id.appBarLayout) AppBarLayout appBarLayout;
    @BindView(R.id.headerMenu) ImageView headerMenu;
    @BindView(R.id.tabLayout) TabLayout tabLayout;
    @BindView(R.id.bottomMenuLayout) ConstraintLayout bottomMenuLayout;
    @BindView(R.id.bannerLayout) ConstraintLayout bannerLayout;
    @BindView(R.id.lyGlobalUnit) ConstraintLayout lyGlobalUnit;
    @BindView(R.id.lySmishing) ConstraintLayout lySmishing;
    @BindView(R.id.bannerWoori) ConstraintLayout bannerWoori;
    @BindView(R.id.lyBadgeView) ConstraintLayout lyBadgeView;
    @BindView(R.id.chatBotLayout) ConstraintLayout chatBotLayout;
    @BindView(R.id.headerNavGnb) ConstraintLayout headerNavGnb;
    @BindView(R.id.headerSearch) ImageView headerSearch;
    @BindView(R.id.headerCart) ImageView headerCart;
    @BindView(R.id.ivNavigatorTop) ImageView ivNavigatorTop;
    @BindView(R.id.ivNavigatorShare) ImageView ivNavigatorShare;
    @BindView(R.id.chatBotClose) ImageView chatBotClose;
    @BindView(R.id.tvPagingCount) TextView tvPagingCount;
    @BindView(R.id.tvNavigatorMySize) TextView tvNavigatorMySize;
    @BindView(R.id.tvHeaderDelivery) TextView tvHeaderDelivery;
    @BindView(R.id.tvHeaderCurrency) TextView tvHeaderCurrency;
    @BindView(R.id.tvSmishing) TextView tvSmishing;
    @BindView(R.id.tvBadgeValue) TextView tvBadgeValue;
    @BindView(R.id.valreraLogo) ImageView valreraLogo;
    @BindView(R.id.ivArrowDown) ImageView ivArrowDown;
    @BindView(R.id.collapsingToolbar) CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.mainFrame) FrameLayout mainFrame;
    /**
     * Labels for the More dialog, one per tab and in the same order as tabs, so an index picked in
     * the dialog can be passed straight to setCurrentTab.
     */
    private List<MenuMoreDialog.MenuItem> menuItems;
    private ValreRaLoadingDialog.LoadingController loadingDialog;
    private String reportUrl;
    /**
     * Filter string handed to the filter screen and replaced when result 10502 comes back; emptied
     * by clearPendingLink each time a tab is selected, so a filter never carries over between
     * tabs.
     */
    private String savedFilter;
    /**
     * Last filter payload parsed in requestFilterData; null until that succeeds, in which case
     * result 10502 rebuilds it from the sLastFilterInfo preference.
     */
    private DataResponse filterInfo = null;

    /**
     * Position of the last ordinary tab shown. The size tab, the report tab and the card tab in
     * its non-webView form never overwrite it, and onResume reselects it whenever the strip points
     * somewhere else.
     */
    private int currentTabIndex;
    /**
     * Sort options fetched in onStart and searched by indexOfCategory and findCategoryLabel; stays
     * empty until that request answers.
     */
    private List<SortChoice> categoryList;

    private String[] specialTabKeys = {"size", "woori_card"}; // GNB 에 특수 업무를 실행하는 메뉴의 키를 등록
    /**
     * Push link waiting for the next product-list fragment; openTabFragment passes it to
     * RnProductFragment.newInstance and then empties it, so it is consumed only by a productList
     * entry.
     */
    private String pendingPushLink = "";
    /**
     * Time in milliseconds of the back press that showed the exit toast; a second press within
     * 2000 ms of it closes the app.
     */
    private long lastBackPressTime = 0;
    private int screenWidth;

    /**
     * nextInt(2) yields 0 or 1; updateLogoImage picks the ko logo drawables for a nonzero value
     * and the en ones for zero.
     */
    private int languageIndex = (new Random()).nextInt(2);

    private List<MenuCache.GnbMenuItem> tabs; // GNB 메뉴 목록
    /**
     * Behavior read from the bottom menu's CoordinatorLayout params in onCreate; stays null if
     * that lookup fails, and every use below sits in a try that only logs.
     */
    private HideBottomViewOnScrollBehavior bottomMenuBehavior;
    /**
     * Last refresh flag given to refreshHome, forwarded to the home fragment as its paging switch.
     */
    private boolean isHomeHeaderExpanded;
    private boolean isWhiteLogo = true;
    /**
     * Guard against launching the shopping bag twice; set when it opens and cleared only when
     * result 10100 comes back.
     */
    private boolean isShoppingBagOpening;

    /**
     * Shows a toast that fills pushAgreeResult with the current time and the chosen answer, in
     * that order, then fetches the push token; sendFcmToken only sends device info when that token
     * differs from the stored one.
     */
    private void notifyPushAgreeResult(String result) {
        final String sNow = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Calendar.getInstance().getTime());
        final String sResult = String.format(getString(R.string.pushAgreeResult), sNow, result);
        AppHelper.showToast(context, sResult);
        subscribeFcmToken();
    }

    @OnClick()
    public void onShowLocale() {
        try {
            String currentCountry = PrefsUtils.getStringPref(context, "sChoiceGlobalDelivery");
            String currentCurrency = PrefsUtils.getStringPref(context, "sChoiceGlobalCurrency");
            // Opens the unit picker seeded with the stored delivery country and currency. On save
            // both are written to preferences first, so the header labels, home data, home
            // fragment and cart badge refreshed afterwards all read the new units.
            GlobalUnitDialog.builder(context)
                    .setCurrentUnits(currentCountry, currentCurrency)
                    .setUnitListener(new GlobalUnitDialog.UnitListener() {
                        @Override public void onSave(String sCountry, String sCurrency) {
                            try {
                                PrefsUtils.putStringPref(context, "sChoiceGlobalDelivery", sCountry);
                                PrefsUtils.putStringPref(context, "sChoiceGlobalCurrency", sCurrency);
                            } catch (Exception ignored) {
                            }

                            // The loading dialog is started and cancelled in the same synchronous
                            // pass; the requests launched in between answer later through their
                            // own callbacks, which cancel it again.
                            loadingDialog.start();
                            updateHeaderDeliveryCurrency();
                            reloadHomeData();
                            refreshHome(false, false);
                            loadBadgeCount();
                            loadingDialog.cancel();
                        }

                        @Override public void onCancel() {}
                    }).build().show();
        }
        catch (Exception ignored) {
        }
    }

    @OnClick()
    void onSmishingClose() {
        // The stored close time is what shouldShowSmishing compares against to keep the notice
        // hidden for seven days.
        long now = Calendar.getInstance().getTimeInMillis();
        PrefsUtils.putLongPref(context, "lSmishingHideTime", now);
        lySmishing.setVisibility(View.GONE);
    }

    @OnClick()
    void onShowSmishing() {
        // The banner stored under code smithing supplies the link in its key and the popup image
        // path in its label.
        Item item = BannerManager.getInstance().findByCode("smithing");
        String link = item.getKey();
        // Relative links get the base URL prepended; anything starting with https is used as
        // given.
        String url = link.startsWith("https") ? link : UrlConfig.baseUrl + link;
        try {
            Uri uri = Uri.parse(url);
            Map<String, String> map = CommonUtils.parseQueryDecoded(uri.getQuery());

            // Only layer_type is carried into the popup URL. Example: link
            // /pop/info?layer_type=L1&btn_type=B gives the base URL plus /pop/info?layer_type=L1,
            // with button type B.
            String popUrl = String.format("%s?layer_type=%s",
                    UrlConfig.baseUrl + uri.getPath(),
                    map.containsKey("layer_type") ? map.get("layer_type") : "");

            // Missing parameters fall back to button type A, the directMove label and an external
            // open.
            String btnType = map.containsKey("btn_type") ? map.get("btn_type") : "A";
            String btnTitle = map.containsKey("btn_title") ? map.get("btn_title") : context.getString(R.string.directMove);
            boolean internalYn = map.containsKey("internal_yn") ? CommonUtils.isYes(map.get("internal_yn")) : false;

            String label = item.getLabel();
            String imageUrl = label.startsWith("https") ? label : UrlConfig.baseUrl + label;

            HomeInfoDialog.builder(context)
                    .setUrl(popUrl)
                    .setType(902)
                    .setTitle("")
                    .setReturnUrl(imageUrl)
                    .setButtonType(btnType)
                    .setButtonTitle(btnTitle)
                    .setInternal(internalYn)
                    .setCallback((title, linkUrl, hideProgress) -> {
                        // The dialog's callback opens the chosen link in the in-app web screen
                        // when internal_yn was yes, otherwise through an external viewer.
                        openExternalOrInApp(internalYn, title, linkUrl, hideProgress);
                    }).build().show();
        }
        catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    /**
     * In-app opens go through the support web screen with its header shown and the slide
     * animation; otherwise an ACTION_VIEW intent lets the system pick a handler. A failure to
     * start either is logged and reported instead of thrown.
     */
    private void openExternalOrInApp(boolean isInApp, String title, String url, boolean hideProgress) {
        if (isInApp) {
            Intent intent = ActivityIntents.supportWebBuilder(context)
                    .setHeaderUse(true)
                    .setTitle(title)
                    .setUrl(url).build();
            try {
                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            }
            catch (Exception e) {
                AppLog.warnAndReport(e.getMessage());
            }
        }
        else {
            try {
                Intent loadIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(loadIntent);
            }
            catch (Exception e) {
                AppLog.warnAndReport(e.getMessage());
            }
        }
    }

    @OnClick()
    void onShowWooriBanner() {
        try {
            // Two banner codes are tried in order. The first needs both a key and a label and
            // shows a dialog whose callback opens the chosen URL in a browser; only when that code
            // is absent does the second one open its key directly in the in-app web screen.
            Item wooriItem = BannerManager.getInstance().findByCode("wooriBanner");
            if (wooriItem != null) {
                // An entry with an empty key or label is ignored without falling back to the
                // second code.
                if (TextUtils.isEmpty(wooriItem.getKey()) || TextUtils.isEmpty(wooriItem.getLabel())) {
                    return;
                }

                WooriDialog.builder(context)
                        .setUrl(UrlConfig.baseUrl + wooriItem.getKey())
                        .setLabel(wooriItem.getLabel())
                        .setCallback(url -> openUrlInBrowser(url)).build().show();
            }
            else {
                wooriItem = BannerManager.getInstance().findByCode("wooriBanner2");
                if (wooriItem != null) {
                    if (TextUtils.isEmpty(wooriItem.getKey())) return;

                    final String url = UrlConfig.baseUrl + wooriItem.getKey();
                    Intent intent = ActivityIntents.supportWebBuilder(context)
                            .setHeaderUse(true)
                            .setTitle(getString(R.string.wooricardTitle))
                            .setUrl(url)
                            .build();
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                }
            }
        }
        catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }


    /**
     * Hands the URL to whatever app handles ACTION_VIEW for it; this method catches nothing
     * itself.
     */
    private void openUrlInBrowser(String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    @OnClick()
    void onHeaderSearch() {
        try {
            final Intent intent = new Intent(context, RnSearchActivity.class);
            // SINGLE_TOP with CLEAR_TOP brings an existing search screen on the back stack to the
            // front instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        }
        catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    @OnClick()
    void onHeaderCart() {
        // Request value 0 reaches the shopping bag as its sSupportRequestUrl extra.
        openShoppingBag(0);
    }

    @OnClick()
    void onNavigatorShare() {
        // Sharing only applies to a product tab; on any other fragment the tap does nothing.
        if (getCurrentFragment() instanceof RnProductFragment) {
            ((RnProductFragment)getCurrentFragment()).shareUrl();
        }
    }

    @OnClick()
    void onNavigatorTop() {
        try {
            // Scrolls the current fragment to its top, then expands the app bar and brings the
            // bottom menu back so the full header and menu are visible again.
            final Fragment fragment = getCurrentFragment();
            if (fragment instanceof BaseFragment) {
                ((BaseFragment)fragment).scrollToTop();
            }

            setAppBarExpanded(true);
            resetBottomMenu();
        }
        catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    @OnClick()
    void onShowHeaderMenu() {
        final Intent intent = new Intent(context, R1CategoryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    @OnClick()
    void onLogoEvent() {
        // Away from the first tab, a tap returns to it; on the first tab it scrolls whichever home
        // fragment type is shown. Either way the chat bot button is re-evaluated from its
        // preferences.
        if (tabLayout.getSelectedTabPosition() > 0) {
            tabLayout.getTabAt(0).select();
        }
        else {
           if (getCurrentFragment() instanceof RnHomeFragment) {
               ((RnHomeFragment) getCurrentFragment()).scrollToTop();
           }
           else if (getCurrentFragment() instanceof R1HomeFragment) {
               ((R1HomeFragment) getCurrentFragment()).scrollToTop();
           }
        }

        updateChatBotVisibility();
    }

    @OnClick()
    void closeChatBot() {
        hideChatBot();
    }

    @OnClick()
    void openChatBot() {
        Intent intent = new Intent(context, ChatBotActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    @OnClick()
    void showMenuMore() {
        try {
            // The dialog is skipped once the activity is finishing.
            if (((Activity)context).isFinishing()) return;

            // The home fragment is reset to its first page before the menu is shown over it.
            if (getCurrentFragment() instanceof RnHomeFragment) {
                ((RnHomeFragment) getCurrentFragment()).resetFirstPage();
            }

            // The tab strip's on-screen position anchors the dialog vertically.
            int[] tabPos = new int[2];
            tabLayout.getLocationOnScreen(tabPos);

            // 화면 밀도의 소수부에 따라 메뉴 위치 보정값 결정
            int menuOffsetDp = 24;
            // The remainder is the fractional part of the density: 2.75 % 2 gives 0.75, which
            // picks 27 dp; 2.85 gives 0.85 and 32 dp; whole densities such as 3.0 keep 24 dp.
            // Below 1 the cast yields 0, the float remainder is NaN, which fails both tests and
            // also keeps 24 dp.
            float densityFraction = getResources().getDisplayMetrics().density % (int) getResources().getDisplayMetrics().density;
            if (densityFraction != 0) {
                if (densityFraction >= 0.8f) {
                    menuOffsetDp = 32;
                }
                else if (densityFraction >= 0.5f) {
                    menuOffsetDp = 27;
                }
            }

            // Example: tab top at 300 px, density 2.75 and 27 dp gives 74.25 px, truncated to 74,
            // so the dialog's offset is 226 px.
            int yOffset = tabPos[1] - (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, menuOffsetDp,
                    getResources().getDisplayMetrics());

            MenuMoreDialog.builder(context)
                    .setMenuItems(menuItems)
                    .setSelectedIndex(currentTabIndex)
                    .setYOffset(yOffset)
                    .setItemListener(index -> {
                        // Going through setCurrentTab keeps special tabs from being remembered as
                        // the current tab.
                        setCurrentTab(index);
                    }).build().show();
        }
        catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
    }

    @Override public void onBackPressed() {
        try {
            // While TabManager reports no current tab (set by onResume and openTabFragment for
            // non-home pages), Back returns to the first tab instead of starting the exit
            // sequence.
            if (TabManager.getInstance().isCurrentTab(TabManager.Tab.none)) {
                tabLayout.getTabAt(0).select();
                return;
            }
        }
        catch (Exception ignored) {
        }

        // Example: a press at time T shows the toast and stores T; another press up to T+2000 ms
        // exits, while a later one just restarts the window.
        if (System.currentTimeMillis() > lastBackPressTime + 2000) {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(context, getString(R.string.finishMessage), Toast.LENGTH_SHORT).show();
            return;
        }

        if (System.currentTimeMillis() <= lastBackPressTime + 2000) {
            try {
                // The cached home info preference is dropped before every activity in the task is
                // finished and the process ended.
                PrefsUtils.removePref(context, "oHomeInfo");

                ActivityCompat.finishAffinity(this);
                System.exit(0);
            }
            catch (Exception e) {
                AppLog.warnAndReport(e.getMessage());
            }
        }
    }

    /**
     * Returns the position of the sort option whose sort value equals query, or -1 when none does;
     * an exception in the loop, such as a null list or sort value, also ends in -1.
     */
    public int indexOfCategory(String query) {
        try {
            for (int i=0;i<categoryList.size();i++) {
                SortChoice choice = categoryList.get(i);
                if (choice.getSort().equals(query)) {
                    return i;
                }
            }
        }
        catch (Exception ignored) {
        }

        return -1;
    }

    /**
     * Empty input or no match gives an empty string, never null.
     */
    public String findCategoryLabel(String sort) {
        if (!TextUtils.isEmpty(sort)) {
            for (SortChoice choice : categoryList) {
                if (sort.equals(choice.getSort())) {
                    return choice.getSortTitle();
                }
            }
        }

        return "";
    }

    /**
     * Matching ignores case. A miss returns the same 0 as a hit on the first tab, which is why
     * onNewIntent and handlePushBundle read results below 1 as not found; a null tab key throws
     * inside the loop, is logged, and the search moves on.
     */
    private int indexOfTabByName(String key) {
        int index = 0; // GNB 키로 position 찾기. 찾지 못하면 첫번째 위치
        for (int i=0;i<tabs.size();i++) {
            try {
                if (tabs.get(i).key.equalsIgnoreCase(key)) {
                    index = i;
                    break;
                }
            }
            catch (Exception e) {
                AppLog.warnAndReport(e.getMessage());
            }
        }

        return index;
    }

    /**
     * Compares the argument against each tab's title, ignoring case, and like the key search
     * returns 0 on a miss. onCreate uses it with home to pick the starting tab.
     */
    private int indexOfTabByKey(String key) {
        int index = 0;
        for (int i=0;i<tabs.size();i++) {
            try {
                if (tabs.get(i).title.equalsIgnoreCase(key)) {
                    index = i;
                    break;
                }
            }
            catch (Exception e) {
                AppLog.warnAndReport(e.getMessage());
            }
        }

        return index;
    }

    /**
     * Finds the first tab whose URL contains item_type=<key>; being a substring test, key RANK
     * would also match a URL holding item_type=RANKING. Returns 0 on a miss.
     */
    private int indexOfTabByItemType(String key) {
        String query = "item_type=" + key;
        int index = 0;

        for (int i=0;i<tabs.size();i++) {
            try {
                if (tabs.get(i).url.contains(query)) {
                    index = i;
                    break;
                }
            }
            catch (Exception e) {
                AppLog.warnAndReport(e.getMessage());
            }
        }

        return index;
    }

    /**
     * Reached after the permission request returns; either button stores both push preferences and
     * then fetches the token through notifyPushAgreeResult.
     */
    private void showPushAgreeDialog() {
        try {
            OKAlertDialog.builder(context)
                    .setTitle(getString(R.string.informationTitle))
                    .setMessage(getString(R.string.pushAgreeMessage))
                    .setPositiveButton(getString(R.string.agree), () -> agreePush())
                    .setNegativeButton(getString(R.string.refusal), () -> refusePush()).build().show();
        }
        catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rn_main);

        if (context != null) {
            context = null;
        }
        context = this;

        // Views must be bound before anything below touches them.
        ButterKnife.bind(this);

        loadingDialog = ValreRaLoadingDialog.builder(context).build();

        categoryList = new ArrayList<>();
        savedFilter = "";
        // Tablet detection is stored on the application class where other screens can read it.
        ValreRaApplication.isTablet = DeviceUtils.isTablet(context);

        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        // 스미싱 안내 메세지
        String smishingMessage = getString(R.string.smishingMessage);
        // Html.fromHtml with a mode flag exists only from API 24 (N); older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvSmishing.setText(Html.fromHtml(smishingMessage, Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvSmishing.setText(Html.fromHtml(smishingMessage));
        }

        // The same GNB list feeds the tab strip and the More menu, so positions in tabs, tabLayout
        // and menuItems line up.
        tabs = MenuCache.getInstance().getGnbMenus();
        menuItems = new ArrayList<>();

        // Add tabs and More menu items
        for (MenuCache.GnbMenuItem gnbMenuItem : tabs) {
            TabLayout.Tab tab = tabLayout.newTab().setText(gnbMenuItem.title);
            // The HTML-parsed title replaces the plain text set on the line above.
            tab.setText(HtmlCompat.fromHtml(gnbMenuItem.title, 0));
            tabLayout.addTab(tab);

            // Add items to the More menu list from the menu tabs
            String subTitle = gnbMenuItem.subTitle + gnbMenuItem.mark;
            if (TextUtils.isEmpty(gnbMenuItem.subTitle)) { // subTitle이 없는 경우 메인문구
                subTitle = gnbMenuItem.title;
            }
            menuItems.add(new MenuMoreDialog.MenuItem(subTitle));
        }

        currentTabIndex = indexOfTabByKey("home"); // 최초 home

        // Registered after the tabs are added, so the automatic selection of the first added tab
        // is not delivered here; the first fragment is opened by the home-data callback below
        // instead.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                clearPendingLink();
                // The size key opens the size screen for result 10700 and leaves currentTabIndex
                // untouched, so onResume reselects the previous tab when the user comes back.
                if ("size".equals(tabs.get(position).key)) {
                    final Intent intent = new Intent(context, RnMySizeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, 10700);
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                }
                else if ("report".equals(tabs.get(position).key)) {
                    // The report URL is taken from the tab only when none is held; openTabFragment
                    // empties reportUrl in its finally block, so after the next ordinary tab
                    // switch the tab URL is used again.
                    if (TextUtils.isEmpty(reportUrl)) {
                        reportUrl = tabs.get(position).url;
                    }

                    String subTitle = tabs.get(position).subTitle;
                    String sTitle = TextUtils.isEmpty(subTitle) ? tabs.get(position).title : subTitle;

                    Intent intent = new Intent(context, ReportActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("sSupportTitle", sTitle);
                    intent.putExtra("sSupportRequestUrl", reportUrl);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                }
                else if ("woori_card".equals(tabs.get(position).key)) {
                    // With type webView this tab behaves like an ordinary tab and is remembered;
                    // otherwise a non-empty URL opens in the in-app web screen and the tab index
                    // is not stored.
                    if ("webView".equals(tabs.get(position).type)) {
                        currentTabIndex = position;
                        openTabFragment(tabs.get(position), tabs.get(position).url);
                    }
                    else {
                        if (!TextUtils.isEmpty(tabs.get(position).url)) {
                            final Intent intent = ActivityIntents.supportWebBuilder(context)
                                    .setHeaderUse(true)
                                    .setTitle(getString(R.string.wooricardTitle))
                                    .setUrl(tabs.get(position).url)
                                    .build();
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                        }
                    }
                }
                else {
                    currentTabIndex = position;
                    openTabFragment(tabs.get(position), tabs.get(position).url);
                }

                if (position > 0) { // 첫번째 탭 이외 모든 페이지
                    // Only hiding happens here; the arrow comes back through
                    // setArrowDownVisibility, which shows it only on a home fragment.
                    setArrowDownVisibility(View.GONE);
                }
            }

            @Override public void onTabUnselected(TabLayout.Tab tab) { }
            @Override public void onTabReselected(TabLayout.Tab tab) {}
        });

        try {
            // An empty AUTHORITY_SHOW means the permission explanation was never shown: the dialog
            // appears once and the flag is set to Y at once, before the user answers. Later
            // launches go straight to the token fetch; the second else branch also rewrites any
            // other stored value to Y.
            String authorityShow = PrefsUtils.getStringPref(context, "AUTHORITY_SHOW");
            if (TextUtils.isEmpty(authorityShow)) {
                // Confirming leads to askPermissions; the answer arrives in
                // onRequestPermissionsResult, which then asks for push consent.
                PermissionDialog.newBuilder(context)
                        .setConfirmListener(() -> askPermissions()).build()
                        .show();

                PrefsUtils.putStringPref(context, "AUTHORITY_SHOW", "Y");
            }
            else {
                if ("Y".equals(authorityShow)) {
                    subscribeFcmToken();
                }
                else {
                    PrefsUtils.putStringPref(context, "AUTHORITY_SHOW", "Y");
                    subscribeFcmToken();
                }
            }
        }
        catch (Exception e) {
            AppLog.debug(e.getMessage());
        }

        try {
            // The cast throws if the bottom menu carries another behavior type; the exception is
            // swallowed and bottomMenuBehavior stays null.
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) bottomMenuLayout.getLayoutParams();
            bottomMenuBehavior = (HideBottomViewOnScrollBehavior)params.getBehavior();
        }
        catch (Exception ignored) { }

        updateHeaderDeliveryCurrency();
        loadBadgeCount();
        // Home data can answer with an item list or a coupon payload; each replaces the matching
        // shared list on the application class instead of appending to it.
        loadMainData(new ApiClient.ResultCallback() {
            @Override public void onResult(Object obj) {
                try {
                    if (obj instanceof ItemList) {
                        ItemList itemList = ItemList.class.cast(obj);

                        if (ValreRaApplication.homeItems == null) {
                            ValreRaApplication.homeItems = new ArrayList<>();
                        }
                        else {
                            ValreRaApplication.homeItems.clear();
                        }

                        ValreRaApplication.homeItems.addAll(itemList.getData());
                    }
                    else if (obj instanceof CouponInfo) {
                        CouponInfo info = CouponInfo.class.cast(obj);
                        try{
                            if (ValreRaApplication.couponItems == null) {
                                ValreRaApplication.couponItems = new ArrayList<>();
                            }
                            else {
                                ValreRaApplication.couponItems.clear();
                            }

                            if(info!=null) {
                                ValreRaApplication.couponItems.addAll(info.getData());
                            }
                        }catch (Exception e){
                            AppLog.warn(e.getMessage());
                        }
                    }
                }
                catch (Exception e) {
                    AppLog.reportError(e);
                }
                finally {
                    // Only onResult reaches this finally block, so the fragment for
                    // currentTabIndex (the home tab found above) is opened once a result arrives,
                    // even if copying the data threw; failure and cancel open nothing here.
                    openTabFragment(tabs.get(currentTabIndex), tabs.get(currentTabIndex).url);
                }
            }

            @Override public void onFailure(int val) { }
            @Override public void onCancel() { }
        });
    }

    @Override protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
        super.onDestroy();
    }

    /**
     * Refills tabs from MenuCache only when the list is empty; the tab strip and menuItems are not
     * rebuilt.
     */
    @Override protected void onSessionCleared() {
        if (tabs.isEmpty()) {
            tabs = MenuCache.getInstance().getGnbMenus();
        }
    }

    private void setCurrentTab(int index) {
        // 특수 메뉴는 현재 탭 위치로 기억하지 않음
        boolean isSpecialTab = false;
        // Example: picking the size entry from the More dialog matches specialTabKeys, so
        // currentTabIndex keeps its previous value while the tab is still selected below.
        for (int i=0;i<specialTabKeys.length;i++) {
            if (specialTabKeys[i].equals(tabs.get(index).key)) {
                isSpecialTab = true;
                break;
            }
        }

        if (!isSpecialTab) {
            currentTabIndex = index;
        }

        // Selecting fires onTabSelected, which opens the page or screen for that index.
        tabLayout.getTabAt(index).select();
    }

    /**
     * Consent sets both the advertising and information push flags to Y, and refusePush writes N
     * to both; sendFcmToken sends these flags with a changed token.
     */
    private void agreePush() {
        PrefsUtils.putStringPref(context, "PUSH_RECEIVE_AD", "Y");
        PrefsUtils.putStringPref(context, "PUSH_RECEIVE_INFO", "Y");
        notifyPushAgreeResult(getString(R.string.agree));
    }

    private void refusePush() {
        PrefsUtils.putStringPref(context, "PUSH_RECEIVE_AD", "N");
        PrefsUtils.putStringPref(context, "PUSH_RECEIVE_INFO", "N");
        notifyPushAgreeResult(getString(R.string.refusal));
    }

    /**
     * Both this and setShareVisibility return early when the button already has the requested
     * visibility.
     */
    public void setTopButtonVisibility(int visibility) {
        if (ivNavigatorTop.getVisibility() == visibility) return;
        ivNavigatorTop.setVisibility(visibility);
    }

    public void setShareVisibility(int visibility) {
        if (ivNavigatorShare.getVisibility() == visibility) return;
        ivNavigatorShare.setVisibility(visibility);
    }

    /**
     * The page is clamped to max first. Example: page 1500 with max 1200 shows 1,200/1,200 using
     * the default locale's grouping; with showPaging false the counter stays hidden.
     */
    public void updatePagingCount(int page, int max, boolean showPaging) {
        if (page > max) page = max;
        tvPagingCount.setVisibility(View.GONE);

        if (showPaging) {
            tvPagingCount.setVisibility(View.VISIBLE);
            DecimalFormat f = new DecimalFormat("###,###");
            String countText = String.format("%s/%s", f.format(page), f.format(max));
            tvPagingCount.setText(countText);
        }
    }

    /**
     * Runs when an existing instance receives a new intent. The extras choose between returning
     * home with an optional reload, returning home after an event, or moving to a category tab or
     * product list.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent == null) return;
        try {
            if (intent.getBooleanExtra("bMoveHome", false)) {
                tabLayout.getTabAt(0).select();

                if (intent.getBooleanExtra("bReloadHome", false)) {
                    // bAutoNextPage defaults to true, so a reload also advances the home fragment
                    // one page after a second unless the sender turns it off.
                    boolean autoNextPage = intent.getBooleanExtra("bAutoNextPage", true);
                    reloadHomeData();
                    updateHeaderDeliveryCurrency();
                    refreshHome(true, autoNextPage);
                    loadBadgeCount();
                    try {
                        // The return values are discarded; an exception here is logged and
                        // reported without stopping the home move.
                        DeviceUtils.getCountryCode(context);
                        DeviceUtils.getCurrency(context);
                        DeviceUtils.getDeliveryCountry(context);
                    }catch (Exception e) {
                        AppLog.warnAndReport(e.getMessage());
                    }

                }

                // setIntent makes later getIntent calls, such as the push-bundle check in
                // onResume, see this intent instead of the one that created the activity.
                setIntent(intent);
            }
            else if (intent.getBooleanExtra("bMoveHomeEvent", false)) {
                tabLayout.getTabAt(0).select();
                setIntent(intent);

                try {
                    setAppBarExpanded(true);
                    resetBottomMenu();
                }
                catch (Exception ignored) {
                }

                // Only a sender that sets bCartAfterRefresh triggers a cart count reload on this
                // path.
                if (intent.getBooleanExtra("bCartAfterRefresh", false)) {
                    loadBadgeCount();
                }
            } else {
                String movePage = intent.getStringExtra("sCategoryMovePage");
                if (!TextUtils.isEmpty(movePage)) {
                    // The page key arrives URL-encoded and is decoded as UTF-8 before matching.
                    String pageKey = URLDecoder.decode(movePage, "UTF-8");
                    AppLog.debug(pageKey);

                    // Lookups run in order: tab title, then a tab URL containing item_type=<key>,
                    // then two fixed key mappings. Because a miss returns 0, any result below 1
                    // falls through to the next step. Example: RANK with no title or URL match
                    // ends at the tab keyed best.
                    int index = indexOfTabByKey(pageKey);
                    if (index < 1) {
                        index = indexOfTabByItemType(pageKey);

                        if (index < 1) {
                            if ("RANK".equals(pageKey)) {
                                index = indexOfTabByName("best");
                            }
                            else if ("vipInfo".equals(pageKey)) {
                                index = indexOfTabByName("vipInfo");
                            }
                        }

                        // These checks run only when no tab matched. BIGSALE with both a section
                        // and a title, or SCRATCH with a title, opens the product list with a
                        // category built from the extras and skips tab selection; without those
                        // extras the found index, possibly 0, is selected.
                        if ("BIGSALE".equals(pageKey)) {
                            String detailType = intent.getStringExtra("sCategorySection");
                            String titleText = intent.getStringExtra("sCategoryTitle");

                            if (!TextUtils.isEmpty(detailType) && !TextUtils.isEmpty(titleText)) {
                                CategoryInfo categoryInfo = new CategoryInfo();
                                categoryInfo.setDetailType(detailType);
                                categoryInfo.setAddClass(pageKey);
                                categoryInfo.setTitle(titleText);

                                startActivity(ActivityIntents.rnProductListBuilder(context)
                                        .setCategory(new Gson().toJson(categoryInfo))
                                        .build());
                                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                                return;
                            }
                        }
                        else if ("SCRATCH".equals(pageKey)) {
                            String titleText = intent.getStringExtra("sCategoryTitle");
                            if (!TextUtils.isEmpty(titleText)) {
                                CategoryInfo categoryInfo = new CategoryInfo();
                                categoryInfo.setAddClass(pageKey);
                                categoryInfo.setTitle(titleText);

                                startActivity(ActivityIntents.rnProductListBuilder(context)
                                        .setCategory(new Gson().toJson(categoryInfo))
                                        .build());
                                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                                return;
                            }
                        }
                    }

                    tabLayout.getTabAt(index).select();
                } else {
                    // Without a page key an explicit position wins; -1 means absent, and then a
                    // tab key is looked up. indexOfTabByName never returns below 0, so an unknown
                    // key selects the first tab.
                    int index = intent.getIntExtra("sCategoryMovePagePosition", -1);

                    if (index < 0) {
                        String key = intent.getStringExtra("sCategoryMovePageKey");
                        if (TextUtils.isEmpty(key)) return;

                        index = indexOfTabByName(key);
                        if (index < 0) return;
                    }

                    tabLayout.getTabAt(index).select();
                }
            }
        }
        catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    /**
     * Clears savedFilter only; pendingPushLink is emptied by openTabFragment.
     */
    public void clearPendingLink() {
        savedFilter = "";
    }

    public void setSavedFilter(String filter) {
        savedFilter = filter;
    }

    /**
     * Acts only when the shown fragment is an RnHomeFragment. The refresh flag becomes its paging
     * switch; with autoPage the fragment captured now is moved to its next page after 1000 ms on
     * the main looper, even if another fragment has replaced it by then.
     */
    public void refreshHome(boolean refresh, boolean autoPage) {
        isHomeHeaderExpanded = refresh;
        if (getCurrentFragment() instanceof RnHomeFragment) {
            RnHomeFragment fragment = (RnHomeFragment)getCurrentFragment();
            fragment.setPagingEnabled(isHomeHeaderExpanded);

            if (autoPage) {
                try {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> refreshHomeFragment(fragment), 1000);
                }
                catch (Exception ignored) { }
            }
        }
    }

    public void setAppBarExpanded(boolean expanded) {
        appBarLayout.setExpanded(expanded);
    }

    @Override protected void onResume() {
        super.onResume();

        // Tabs are refilled from MenuCache when empty, as in onSessionCleared.
        if (tabs == null || tabs.size()<1) {
            tabs = MenuCache.getInstance().getGnbMenus();
        }

        // Brings the strip back to the remembered tab, for example after a special or report tab
        // launched another screen; openTabFragment then returns early if a product or web fragment
        // with that key is still shown.
        if (currentTabIndex != tabLayout.getSelectedTabPosition()) {
            tabLayout.getTabAt(currentTabIndex).select();
        }

        try {
            long now = Calendar.getInstance().getTimeInMillis();
            long previous = PrefsUtils.getLongPref(context, "lLastTimeCSRF", now); // CSRF 토큰 만료
            // A missing timestamp returns the default now, so equality means no token time is
            // stored and the timer restarts at 0. Otherwise the rest of the hour is passed in
            // milliseconds: 1200 s elapsed gives (3600 - 1200) * 1000 = 2,400,000; more than 3600
            // s gives 0.
            if (now == previous) {
                AppLog.debug("(CSRF) token is empty. The token is reissued.");
                restartTimer(0);
            }
            else {
                long diffSeconds = AppHelper.elapsedSeconds(previous, now);
                if (diffSeconds > 3600) {
                    AppLog.debug("(CSRF) token has expired. The token is reissued.");
                    restartTimer(0);
                }
                else {
                    restartTimer((int)(3600 - diffSeconds) * 1000);
                }
            }
        }
        catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }

        try {
            // TabManager is reset to none and raised to home only when the shown fragment reports
            // page key home; onBackPressed uses this to decide whether Back leaves the app.
            TabManager.getInstance().setCurrentTab(TabManager.Tab.none);
            if (getCurrentFragment() instanceof BaseFragment) {
                if ("home".equals(((BaseFragment)getCurrentFragment()).getPageKey())) {
                    TabManager.getInstance().setCurrentTab(TabManager.Tab.home);
                }
            }
        }
        catch (Exception e) {
            AppLog.reportError(e);
        }

        try {
            // A push bundle in the current intent is routed a second later on the main looper;
            // handlePushBundle then removes the extra so a later resume does not route it again.
            Bundle pushBundle = getIntent().getBundleExtra("oPushBundle");
            if (pushBundle != null) {
                AppLog.debug("pushBundle is not empty");
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    handlePushBundle(pushBundle);
                }, 1000);
            }
        }
        catch (Exception e) {
            AppLog.reportError(e);
        }

        // The badge is redrawn from the shared cart count without a new request.
        updateBadge();

    }

    /**
     * Routes a push link by its URI path: product lists go to a matching tab or the product list
     * screen, events and short URLs to the event landing screen, board and my-page paths to the
     * common web screen, a product view to the product detail screen. Unlisted paths do nothing,
     * and an empty link only clears the extra.
     */
    private void handlePushBundle(Bundle bundle) {
        String sPushLink = bundle.getString("sPushLink");
        String sPushTitle = bundle.getString("sPushLinkTitle");

        if (!TextUtils.isEmpty(sPushLink)) {

            try {
                AppLog.debug(sPushLink);
                Uri uri = Uri.parse(sPushLink);

                // A gnb_key naming a tab past the first stores the link for openTabFragment and
                // selects that tab; otherwise the list opens in its own screen for result 10900,
                // in search mode when a keyword or brand is present. Example: gnb_key=new with
                // that tab at position 2 selects tab 2.
                if ("/products/list".equals(uri.getPath())) {
                    Map<String, String> map = CommonUtils.uriToMap(uri);
                    String key = map.containsKey("gnb_key") ? map.get("gnb_key") : "";
                    int index = indexOfTabByName(key);

                    if (index > 0) {
                        pendingPushLink = sPushLink;
                        tabLayout.getTabAt(index).select();
                    }
                    else {
                        String keyword = map.containsKey("search_keyword") ? map.get("search_keyword") : "";
                        String brand = map.containsKey("brand") ? map.get("brand") : "";

                        boolean hasFilter = (!TextUtils.isEmpty(keyword) || !TextUtils.isEmpty(brand));
                        startActivityForResult(ActivityIntents.rnProductListBuilder(context)
                                .setCategory(new Gson().toJson(new CategoryInfo(sPushTitle)))
                                .setSearchKeyword(keyword)
                                .setSearchBrands(brand)
                                .setSearchMode(hasFilter)
                                .setRequestUrl(uri.toString())
                                .build(), 10900);
                        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                    }
                }
                else if (uri.getPath().startsWith("/event/")){
                    Intent intent = new Intent(context, EventLandingActivity.class);
                    intent.putExtra("sSupportTitle", sPushTitle);
                    intent.putExtra("sSupportRequestUrl", uri.toString());
                    startActivityForResult(intent, 10900);
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                }
                else if ("/boards/write".equals(uri.getPath()) || uri.getPath().startsWith("/mypage/")) {
                    Intent intent = new Intent(context, MyCommonWebActivity.class);
                    intent.putExtra("sSupportTitle", sPushTitle);
                    intent.putExtra("sSupportRequestUrl", uri.toString());
                    startActivityForResult(intent, 10900);
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                }
                else if ("/products/view".equals(uri.getPath())) {
                    // The product number is read by hand from the no parameter. Example:
                    // no=1234&from=push gives 1234; a query without no leaves prdNo empty and
                    // nothing opens.
                    String query = uri.getQuery();
                    String[] params = query.split("&");
                    String prdNo = "";
                    for (String param : params) {
                        String[] pair = param.split("=");
                        if ("no".equals(pair[0])) {
                            prdNo = pair[1];
                        }
                    }
                    if (!TextUtils.isEmpty(prdNo)) {
                        // Only the title text is filled, with the product number; the detail
                        // screen receives it as JSON.
                        ProductInfo itemInfo = new ProductInfo();
                        itemInfo.setTitleText(prdNo);
                        Intent pageIntent = ActivityIntents.productInfoBuilder(context)
                                .setProductJson(new Gson().toJson(itemInfo))
                                .build();
                        startActivity(pageIntent);
                        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                    }


                }
                else if ("/etc/warehouse_prd".equals(uri.getPath())) {
                    Intent intent = new Intent(context, MyCommonWebActivity.class);
                    intent.putExtra("sSupportTitle", getString(R.string.warehouseIncome));
                    intent.putExtra("sSupportRequestUrl", uri.toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                }
                else if ("/boards/view".equals(uri.getPath())) {
                    openWebPage(getString(R.string.memberQnATitle), uri.toString());
                }
                else if ("/mypage/order_view".equals(uri.getPath())) {
                    openWebPage(getString(R.string.orderViewTitle), uri.toString());
                }
                else if ("/mypage/afterbuy_view".equals(uri.getPath())) {
                    openWebPage(getString(R.string.myRepairTitle), uri.toString());
                }
                else if ("/etc/gnb_notification".equals(uri.getPath())) {
                    Intent intent = new Intent(context, ReportActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("sSupportTitle", sPushTitle);
                    intent.putExtra("sSupportRequestUrl", uri.toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                }
                else if ("/etc/short_url".equals(uri.getPath())) {

                    // Short URLs open in the event landing screen with an empty title.
                    Intent intent = new Intent(context, EventLandingActivity.class);
                    intent.putExtra("sSupportTitle", "");
                    intent.putExtra("sSupportRequestUrl", uri.toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);

                }

            } catch (Exception e) {
                AppLog.warnAndReport(e.getMessage());
            }
        }

        // Removed whatever happened above, so the same push is not handled again on the next
        // resume.
        getIntent().removeExtra("oPushBundle");


    }

    /**
     * Opens the common web screen only once SessionManager reports a login; the guest and failure
     * outcomes show nothing.
     */
    private void openWebPage(String title, String url) {
        SessionManager.checkLoginState(context, new SessionManager.LoginStateCallback() {
            @Override public void onLogin() {
                Intent intent = new Intent(context, MyCommonWebActivity.class);
                intent.putExtra("sSupportTitle", title);
                intent.putExtra("sSupportRequestUrl", url);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            }

            @Override public void onGuest() {
            }

            @Override public void onFailure() {
            }
        });
    }

    @Override protected void onRestart() {
        super.onRestart();

        // Only the R1 home fragment has an intro banner to resume when the activity comes back to
        // the foreground.
        if (getCurrentFragment() instanceof R1HomeFragment) {
            ((R1HomeFragment)getCurrentFragment()).resumeIntroBanner();
        }
    }

    @Override protected void onStart() {
        super.onStart();
        // Sort options are requested only while the list is empty; the answer is appended in the
        // callback, and a failure leaves it empty so the next onStart asks again.
        if (categoryList == null) {
            categoryList = new ArrayList<>();
        }

        if (categoryList.isEmpty()) {
            try {
                ApiClient.getInstance(context).getRepository().loadSortOptions(new ApiClient.ResultCallback() {
                    @Override public void onResult(Object obj) {
                        if (obj instanceof ItemListResponse) {
                            ItemListResponse response = ItemListResponse.class.cast(obj);
                            categoryList.addAll(response.getData());
                        }
                    }

                    @Override public void onFailure(int val) { }
                    @Override public void onCancel() { }
                });
            }
            catch (Exception e) {
                AppLog.warnAndReport(e.getMessage());
            }
        }
    }

    /**
     * Static and taking the fragment as an argument, so the delayed runnable in refreshHome
     * captures only that fragment.
     */
    private static void refreshHomeFragment(RnHomeFragment fragment) {
        fragment.moveToNextPage();
    }

    public int getMySizeVisibility() {
        return tvNavigatorMySize.getVisibility();
    }

    /**
     * Slides the menu down and straight back up, which leaves it shown whatever state the behavior
     * was in; a null behavior ends in the logged exception.
     */
    public void resetBottomMenu() {
        try {
            bottomMenuBehavior.slideDown(bottomMenuLayout);
            bottomMenuBehavior.slideUp(bottomMenuLayout);
        }
        catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    /**
     * This and expandBottomMenu each call one half of the behavior and log instead of throwing
     * when bottomMenuBehavior is null.
     */
    public void collapseBottomMenu() {
        try {
            bottomMenuBehavior.slideDown(bottomMenuLayout);
        }
        catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    public void expandBottomMenu() {
        try {
            bottomMenuBehavior.slideUp(bottomMenuLayout);
        }
        catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    /**
     * Shared helpers that pair a launch with the slide-in-right animation used across this screen.
     */
    public void startActivityWithSlide(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    public void startActivityForResultWithSlide(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    /**
     * isShoppingBagOpening blocks repeat taps until result 10100 clears it. The request value goes
     * in as an int extra named sSupportRequestUrl.
     */
    public void openShoppingBag(int requestValue) {
        try {
            if (!isShoppingBagOpening) {
                isShoppingBagOpening = true;
                Intent intent = new Intent(context, ShoppingBagActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("sSupportTitle", getString(R.string.shoppingBagTitle));
                intent.putExtra("sSupportRequestUrl", requestValue);
                startActivityForResultWithSlide(intent, 10100);
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            }
        }
        catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    // [S] 전역 변수 읽기 전용 메소드
    public Fragment getCurrentFragment() {
        // Whatever fragment sits in mainFrame; null before the first tab fragment is committed, in
        // which case every instanceof check in this class is false.
        return getSupportFragmentManager().findFragmentById(R.id.mainFrame);
    }

    public void setGnbVisibility(int visibility) {
        headerNavGnb.setVisibility(visibility);
    }

    public void showLoadingDialog() {
        loadingDialog.start();
    }
    public void dismissLoadingDialog() {
        loadingDialog.cancel();
    }

    public DataResponse getFilterInfo() {
        return filterInfo;
    }
    public List<SortChoice> getCategoryList() {
        return categoryList;
    }

    public int getScreenWidth() {
        return screenWidth;
    }


    /**
     * Fetches filter data for param and, when the body parses as a DataResponse, keeps it in
     * filterInfo and opens the filter screen for result 10502 with it, the saved filter and a
     * like-brand URL built from the same param. The raw result is also stored under
     * sLastFilterInfo for case 10502 to fall back on.
     */
    public void requestFilterData(String param) {
        try {
            String url = UrlConfig.baseUrl + "/app/get_filter_data?" + param;
            ApiClient.getInstance(context).getRepository().request(url, new ApiClient.ResultCallback() {
                @Override public void onFailure(int val) {
                    loadingDialog.cancel();
                    AppLog.warn(val);
                }

                @Override public void onResult(Object obj) {
                    try {
                        Gson gson = new Gson();
                        // The result is turned into a string and parsed; if Gson returns null the
                        // instanceof check fails and nothing opens, and the finally block still
                        // cancels the loading dialog.
                        Object parsed = gson.fromJson(String.valueOf(obj), DataResponse.class);
                        if (parsed instanceof DataResponse) {
                            filterInfo = DataResponse.class.cast(parsed);

                            String likeBrand = UrlConfig.baseUrl + "/app/get_filter_content?" + param;
                            Intent intent = new Intent(context, FilterActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("oFilterInfo", gson.toJson(filterInfo));
                            intent.putExtra("sSavedFilter", savedFilter);
                            intent.putExtra("sLikeBrand", likeBrand);
                            startActivityForResult(intent, 10502);
                            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);

                            String sInfo = gson.toJson(obj);
                            PrefsUtils.putStringPref(context, "sLastFilterInfo", sInfo);
                        }
                    }
                    catch (Exception e) {
                        AppLog.warn(e);
                    }
                    finally {
                        loadingDialog.cancel();
                    }
                }

                @Override public void onCancel() {
                    loadingDialog.start();
                }
            });
        }
        catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    /**
     * Builds the fragment for a GNB entry and swaps it into mainFrame. productList entries get an
     * RnProductFragment carrying pendingPushLink; webView entries whose URL equals the base URL
     * get the R1 home fragment and mark TabManager home, other webView URLs a web fragment. Other
     * types replace nothing but still refresh the bottom menu icons.
     */
    private void openTabFragment(MenuCache.GnbMenuItem menuItem, String openUrl) {
        String currentKey = null;
        try {
            if (getCurrentFragment() instanceof RnProductFragment) {
                currentKey = ((RnProductFragment)getCurrentFragment()).getKey();
            }
            else if (getCurrentFragment() instanceof RnWebFragment) {
                currentKey = ((RnWebFragment)getCurrentFragment()).getKey();
            }

            // Only product and web fragments set currentKey, so an entry whose fragment is already
            // shown is left alone, while a home entry always gets a fresh fragment.
            if (menuItem.key.equals(currentKey)) return;

            BaseFragment fragment = null;
            if ("productList".equals(menuItem.type)) {
                fragment = RnProductFragment.newInstance(menuItem.key, pendingPushLink);
                TabManager.getInstance().setCurrentTab(TabManager.Tab.none);
                pendingPushLink = "";
            }
            else if ("webView".equals(menuItem.type)) {
                String linkUrl = menuItem.url;
                if (UrlConfig.baseUrl.equals(linkUrl)) {
                    fragment = R1HomeFragment.newInstance(menuItem.key);
                    TabManager.getInstance().setCurrentTab(TabManager.Tab.home);
                }
                else {
                    // An empty openUrl falls back to the URL of the tab found by the same key.
                    String requestUrl = TextUtils.isEmpty(openUrl) ? findTabByName(menuItem.key).url : openUrl;
                    fragment = RnWebFragment.newInstance(menuItem.key, requestUrl);
                    TabManager.getInstance().setCurrentTab(TabManager.Tab.none);
                }
            }

            if (fragment != null) {
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.mainFrame, fragment);
                // commitAllowingStateLoss lets the swap go through even when it arrives after the
                // activity saved its state, such as from the home-data callback, at the cost of
                // the change not being kept if that state is restored.
                transaction.commitAllowingStateLoss();
            }

            refreshBottomMenu();
        }
        catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
        finally {
            // reportUrl is emptied after every attempt, whether or not a fragment was swapped.
            reportUrl = "";
        }
    }

    /**
     * Exact, case-sensitive key match; returns null when nothing matches, unlike the index
     * searches above, which return 0.
     */
    public MenuCache.GnbMenuItem findTabByName(String key) {
        MenuCache.GnbMenuItem found = null;
        for (MenuCache.GnbMenuItem item : tabs) {
            if (item.key.equals(key)) {
                found = item;
                break;
            }
        }

        return found;
    }

    /**
     * Hidden by default; shown only when bChatBotEnable is set, with the close button following
     * bChatBotCloseButton.
     */
    public void updateChatBotVisibility() {
        try {
            chatBotLayout.setVisibility(View.GONE);
            if (PrefsUtils.getBooleanPref(context, "bChatBotEnable")) {
                chatBotLayout.setVisibility(View.VISIBLE);

                int visibility = PrefsUtils.getBooleanPref(context, "bChatBotCloseButton") ? View.VISIBLE : View.GONE;
                chatBotClose.setVisibility(visibility);
            }
        }
        catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    public void hideChatBot() {
        if (chatBotLayout != null) {
            chatBotLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Showing is allowed only while an RnHomeFragment is in mainFrame; hiding always applies.
     */
    public void setArrowDownVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            if (getCurrentFragment() instanceof RnHomeFragment) {
                ivArrowDown.setVisibility(visibility);
            }
        }
        else {
            ivArrowDown.setVisibility(visibility);
        }
    }

    /**
     * The key more opens the category screen instead of a tab. Any other key selects its tab, and
     * an unknown key selects the first tab because indexOfTabByName returns 0 on a miss.
     */
    public void moveToTabByKey(String key) {
        int index = indexOfTabByName(key);
        if ("more".equals(key)) {
            onShowHeaderMenu();
        }
        else {
            if (index >= 0) {
                tabLayout.getTabAt(index).select();
            }
        }
    }

    /**
     * Subscribes to the topic on every call, then compares the token with the stored FCM_TOKEN.
     * Only a changed token is stored and sent with the device UUID, the decrypted auto-login id
     * (empty if none) and both push flags; an unchanged token leaves the request empty. A
     * successful send stores 287 under iDeviceInfoSendVersion.
     */
    private void sendFcmToken(String token) {
        FirebaseMessaging.getInstance().subscribeToTopic("valrera_android").addOnCompleteListener(task -> logSubscribeResult(task));

        ApiRequests request = ApiRequests.empty();
        String sCipher = PrefsUtils.getStringPref(getApplicationContext(), "AUTO_LOGIN_ID");
        String sPlain = SessionManager.decryptValue(getApplicationContext(), sCipher);
        String userId = TextUtils.isEmpty(sPlain) ? "" : sPlain;

        String oldToken = PrefsUtils.getStringPref(context, "FCM_TOKEN");
        // A missing stored token becomes an empty string, so the first non-empty token received
        // counts as changed.
        if (TextUtils.isEmpty(oldToken)) oldToken = "";

        if (!oldToken.equals(token)) {
            PrefsUtils.putStringPref(context, "FCM_TOKEN", token);
            String sPush = PrefsUtils.getStringPref(context, "PUSH_RECEIVE_AD");
            String sInfo = PrefsUtils.getStringPref(context, "PUSH_RECEIVE_INFO");
            request = ApiRequests.ofPushToken(DeviceUtils.getDeviceUuid(context), userId, token, sPush, sInfo, null, null, null);
        }

        AppLog.debug("token received");

        if (!request.isEmpty()) {
            ApiClient.getInstance(context).getRepository().sendDeviceInfo(request, new ApiClient.ResultCallback() {
                @Override public void onResult(Object val) {
                    PrefsUtils.putIntPref(context, "iDeviceInfoSendVersion", 287);
                }

                @Override public void onFailure(int val) { }
                @Override public void onCancel() { }
            });
        }
    }

    /**
     * Only failed subscriptions are reported; any exception thrown while building the report is
     * swallowed.
     */
    private static void logSubscribeResult(Task<Void> task) {
        if (!task.isSuccessful()) {
            try {
                Void success = task.getResult();
                Object message = task.getException();
                AppLog.reportError(new IllegalAccessException("scribe fail(" + success.toString() + ") : " + message));
            }
            catch (Exception ignored) { }
        }
    }

    private void subscribeFcmToken() {
        // The token arrives asynchronously; only a successful fetch reaches sendFcmToken, so a
        // failed fetch sends nothing.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> sendFcmToken(token));
    }

    private void loadMainData(@NonNull ApiClient.ResultCallback callback) {
        // Home data is requested with the country, currency and delivery country DeviceUtils
        // reports at the moment of the call.
        String countryCode = DeviceUtils.getCountryCode(context);
        String currencyCode = DeviceUtils.getCurrency(context);
        String deliveryCode = DeviceUtils.getDeliveryCountry(context);
        ApiClient.getInstance(context).getRepository().getHomeData(countryCode, currencyCode, deliveryCode, callback);
    }

    /**
     * All four banner views are hidden first, so any visibility other than VISIBLE just clears
     * them. With VISIBLE the container shows and each banner appears only if its code entry says
     * yes; the smishing notice also honours the seven-day hide, and the second card banner code is
     * consulted only when the first is absent.
     */
    public void updateBanners(int visibility) {
        try{
            lyGlobalUnit.setVisibility(View.GONE);
            lySmishing.setVisibility(View.GONE);
            bannerLayout.setVisibility(View.GONE);
            bannerWoori.setVisibility(View.GONE);

            if (visibility == View.VISIBLE) {
                bannerLayout.setVisibility(View.VISIBLE);
                Item item = BannerManager.getInstance().findByCode("locale");
                if (item != null && CommonUtils.isYes(item.getCode())) {
                    lyGlobalUnit.setVisibility(visibility);
                }

                if (shouldShowSmishing()) {
                    item = BannerManager.getInstance().findByCode("smithing");
                    if (item != null && CommonUtils.isYes(item.getCode())) {
                        lySmishing.setVisibility(View.VISIBLE);
                    }
                }

                item = BannerManager.getInstance().findByCode("wooriBanner");
                if (item != null) {
                    if (CommonUtils.isYes(item.getCode())) {
                        bannerWoori.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    item = BannerManager.getInstance().findByCode("wooriBanner2");
                    if (item != null) {
                        if (CommonUtils.isYes(item.getCode())) {
                            bannerWoori.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
        catch (RuntimeException e) {
            // A runtime failure is reported only when the oBannerList preference is empty;
            // otherwise it is ignored.
            String bannerJson = PrefsUtils.getStringPref(context, "oBannerList");
            if (TextUtils.isEmpty(bannerJson))
                AppLog.warnAndReport(new Exception("banner information empty."));
        }
    }

    private boolean shouldShowSmishing() {
        // Default -1 means the notice was never closed. Example: closed at noon on day D, it stays
        // hidden until noon on D+7 and shows again after.
        long lastCloseTime = PrefsUtils.getLongPref(context, "lSmishingHideTime", -1);
        if (lastCloseTime > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(lastCloseTime);
            calendar.add(Calendar.DAY_OF_MONTH, 7);
            // 닫은 뒤 1주일 동안은 다시 표시하지 않음
            if (calendar.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
                return false;
            }
        }

        return true;
    }

    private void askPermissions() {
        DeviceUtils.requestPermissions(this);
    }

    public void updateHeaderDeliveryCurrency() {
        // Unit lists are loaded from saved locales, kinds 101 and 102, only while the static
        // fields on the application class are still null.
        if (ValreRaApplication.currencyUnits == null) {
            ValreRaApplication.currencyUnits = AppHelper.getSavedLocales(context, 101);
        }
        if (ValreRaApplication.deliveryUnits == null) {
            ValreRaApplication.deliveryUnits = AppHelper.getSavedLocales(context, 102);
        }

        String country = DeviceUtils.getDeliveryCountry(context);
        // With no stored delivery country the label for kr is shown; with no stored currency, the
        // label for krw.
        String delivery = findUnitLabel(country, Locale.KOREA.getCountry().toLowerCase(), ValreRaApplication.deliveryUnits);
        tvHeaderDelivery.setText(delivery);

        String paymentType = DeviceUtils.getCurrency(context);
        String currency = findUnitLabel(paymentType, "krw", ValreRaApplication.currencyUnits);
        tvHeaderCurrency.setText(currency);
    }

    /**
     * Looks up the selected code, or the default when none is selected, with indexOf, so matching
     * relies on CodeValue.equals; an empty list or no match gives an empty label.
     */
    private String findUnitLabel(String selected, String defaultValue, List<CodeValue> cvList) {
        String label = "";
        if (cvList.size() > 0) {
            int index = TextUtils.isEmpty(selected) ?
                    cvList.indexOf(new CodeValue(defaultValue)) : cvList.indexOf(new CodeValue(selected));
            if (index >= 0) {
                label = cvList.get(index).getValue();
            }
        }

        return label;
    }

    /**
     * Hides the label first; shows it only when asked to and a size profile exists, is selected
     * and has a label, rendering that label as HTML.
     */
    public void updateMySizeBanner(boolean visible) {
        try {
            tvNavigatorMySize.setVisibility(View.GONE);
            if (ValreRaApplication.mySizeInfo == null) return;

            if (visible && ValreRaApplication.mySizeInfo.isSelected() &&
                    !TextUtils.isEmpty(ValreRaApplication.mySizeInfo.getLabel())) {

                tvNavigatorMySize.setVisibility(View.VISIBLE);
                tvNavigatorMySize.setText(HtmlCompat.fromHtml(ValreRaApplication.mySizeInfo.getLabel(), HtmlCompat.FROM_HTML_MODE_LEGACY));
            }
        }
        catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
    }

    /**
     * Dispatches on request code to refresh whatever the returning screen may have changed; every
     * path reaches the super call except the 10502 path that finds no filter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
            case 101: {
                Fragment fragment = getCurrentFragment();
                if (resultCode == RESULT_OK) {
                    if (fragment instanceof RnProductFragment) {
                        ((RnProductFragment) fragment).resetAndReload();
                    }
                    else if (fragment instanceof RnWebFragment) {
                       ((RnWebFragment) fragment).reloadPage();
                    }
                }
                break;
            }
            // 10404 asks the home fragment of either type to show its notice, whatever the result
            // code.
            case 10404: {
                Fragment fragment = getCurrentFragment();
                if (fragment instanceof RnHomeFragment) {
                    ((RnHomeFragment)fragment).showNotice();
                }
                else if (fragment instanceof R1HomeFragment) {
                    ((R1HomeFragment)fragment).showNoticeDialog();
                }

                break;
            }
            case 10100: {
                // Clears the guard set in openShoppingBag and reloads the cart badge.
                isShoppingBagOpening = false;
                loadBadgeCount();
                break;
            }
            case 10502: {
                // Returning filters need filterInfo; if it is missing in memory it is rebuilt from
                // sLastFilterInfo, and if that is empty too the error is reported and the method
                // returns before the super call.
                if (resultCode == RESULT_OK && data != null) {
                    if (filterInfo == null) {
                        String sLastFilter = PrefsUtils.getStringPref(context, "sLastFilterInfo");
                        if (TextUtils.isEmpty(sLastFilter)) {
                            AppLog.reportError(new Exception("Filter is not found"));
                            return;
                        }

                        Gson gson = new Gson();
                        filterInfo = gson.fromJson(sLastFilter, DataResponse.class);
                    }
                    savedFilter = data.getStringExtra("sSavedFilter");

                    if (getCurrentFragment() instanceof RnProductFragment) {
                        ((RnProductFragment)getCurrentFragment()).applyFilterString(savedFilter);
                    }
                }
                break;
            }
            case 103: {
                AppLog.debug("::: " + resultCode);
                Fragment fragment = getCurrentFragment();
                // With an OK result an RnHomeFragment is reloaded and refreshed without auto
                // paging, while an R1HomeFragment only reloads its data.
                if (resultCode == RESULT_OK) {

                    if (fragment instanceof RnHomeFragment) {
                        reloadHomeData();
                        refreshHome(true, false);
                    }
                    else if (fragment instanceof R1HomeFragment) {
                        reloadHomeData();
                    }
                }
                break;
            }
            // 10700 is the request code the size tab uses, and its return enables size; 10701
            // disables it. Only a product fragment reacts.
            case 10701: {
                updateProductMySize(false);
                break;
            }
            case 10700: {
                updateProductMySize(true);
                break;
            }
            case 10503:
                Fragment fragment = getCurrentFragment();
                if (fragment instanceof RnWebFragment) {
                    ((RnWebFragment)fragment).reloadPage();
                }
                break;
            // 10900 is used by the product list, event and web screens launched from push links;
            // coming back reloads home data and refreshes the home fragment without auto paging.
            case 10900: {
                reloadHomeData();
                refreshHome(true, false);
                break;
            }
            default: {
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only a CountResult with result SUCCESS updates the shared cart count and badge; any answer
     * or failure cancels the loading dialog, while a cancel leaves it as it is.
     */
    public void loadBadgeCount() {
        try {
            ApiClient.getInstance(context).getRepository().fetchCartCount(new ApiClient.ResultCallback() {
                @Override public void onResult(Object obj) {
                    if (obj instanceof CountResult) {
                        CountResult countResult = CountResult.class.cast(obj);
                        if ("SUCCESS".equals(countResult.getResult())) {
                            ValreRaApplication.cartCount = countResult.getCount();
                            updateBadge();
                        }
                    }

                    loadingDialog.cancel();
                }

                @Override public void onCancel() { }

                @Override public void onFailure(int val) {
                    loadingDialog.cancel();
                }
            });
        }
        catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
    }

    /**
     * Example: a count of 0 hides the badge, 42 shows 42, 150 shows 99+.
     */
    public void updateBadge() {
        lyBadgeView.setVisibility(View.GONE);

        if (ValreRaApplication.cartCount > 0) {
            lyBadgeView.setVisibility(View.VISIBLE);
            String countText = String.valueOf(ValreRaApplication.cartCount);
            if (ValreRaApplication.cartCount > 99) {
                countText = "99+";
            }
            tvBadgeValue.setText(countText);
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1249 is handled, and any non-empty result array shows the push consent
        // dialog, whether or not the permission was granted.
        if (requestCode == 1249) {
            if (grantResults.length > 0) {
                showPushAgreeDialog();
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Only flips languageIndex between 0 and 1; the logo is redrawn at the next setLogoWhite or
     * applyHeaderTheme call.
     */
    public void toggleLanguage() {
        if (languageIndex != 0) {
            languageIndex = 0;
        }
        else {
            languageIndex = 1;
        }
    }

    /**
     * Four drawables cover language by colour: a nonzero languageIndex picks the ko pair, zero the
     * en pair, and isWhiteLogo picks the white variant within the pair.
     */
    private void updateLogoImage() {
        int drawable;

        if (languageIndex != 0) {
            drawable = isWhiteLogo ? R.drawable.ic_horizontal_ci_ko_w : R.drawable.ic_horizontal_ci_ko;
        }
        else {
            drawable = isWhiteLogo ? R.drawable.ic_horizontal_ci_en_w : R.drawable.ic_horizontal_ci_en;
        }

        valreraLogo.setImageResource(drawable);
    }

    public void setLogoWhite(boolean bWhite) {
        isWhiteLogo = bWhite;
        updateLogoImage();
    }

    /**
     * true paints the header black with white icons and a white badge carrying black text, false
     * the reverse; the logo is switched to match through setLogoWhite.
     */
    public void applyHeaderTheme(boolean isWhite) {
        if (isWhite) { // 다크모드
            collapsingToolbar.setBackgroundColor(Color.BLACK);

            headerMenu.setImageTintList(ColorStateList.valueOf(Color.WHITE));
            headerSearch.setImageTintList(ColorStateList.valueOf(Color.WHITE));
            headerCart.setImageTintList(ColorStateList.valueOf(Color.WHITE));

            lyBadgeView.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
            tvBadgeValue.setTextColor(Color.BLACK);
        }
        else { // 라이트모드
            collapsingToolbar.setBackgroundColor(Color.WHITE);
            headerMenu.setImageTintList(ColorStateList.valueOf(Color.BLACK));
            headerSearch.setImageTintList(ColorStateList.valueOf(Color.BLACK));
            headerCart.setImageTintList(ColorStateList.valueOf(Color.BLACK));

            lyBadgeView.setBackgroundTintList(ColorStateList.valueOf(Color.BLACK));
            tvBadgeValue.setTextColor(Color.WHITE);
        }

        setLogoWhite(isWhite);
    }

    /**
     * Goes through updatePagingCount with 0 of 0, so a visible counter reads 0/0 until a real page
     * count arrives.
     */
    public void showPagingCount(boolean visible) {
        tvPagingCount.setVisibility(View.GONE);
        updatePagingCount(0, 0, visible);
    }

    /**
     * Expands the app bar and refetches home data. On a home fragment the matching shared list is
     * replaced and that fragment reset; on a web fragment the first tab is selected first and the
     * lists are only refilled; other fragments get no request.
     */
    public void reloadHomeData() {
        setAppBarExpanded(true);

        Fragment curFragment = getCurrentFragment();
        if (curFragment instanceof RnHomeFragment || curFragment instanceof R1HomeFragment) {
            loadMainData(new ApiClient.ResultCallback() {
                @Override public void onResult(Object obj) {
                    if (obj instanceof ItemList) {
                        // An item-list result is applied to the fragment as an RnHomeFragment, a
                        // coupon result as an R1HomeFragment.
                        RnHomeFragment fragment = (RnHomeFragment)curFragment;

                        if (ValreRaApplication.homeItems == null) {
                            ValreRaApplication.homeItems = new ArrayList<>();
                        }
                        else {
                            ValreRaApplication.homeItems.clear();
                        }

                        ItemList itemList = ItemList.class.cast(obj);
                        ValreRaApplication.homeItems.addAll(itemList.getData());
                        fragment.resetHome();
                    }
                    else if (obj instanceof CouponInfo) {
                        R1HomeFragment fragment = (R1HomeFragment)curFragment;
                        CouponInfo info = CouponInfo.class.cast(obj);

                        if (ValreRaApplication.couponItems == null) {
                            ValreRaApplication.couponItems = new ArrayList<>();
                        }
                        else {
                            ValreRaApplication.couponItems.clear();
                        }

                        ValreRaApplication.couponItems.addAll(info.getData());
                        fragment.resetToFirstPage();
                    }

                    loadingDialog.cancel();
                }

                @Override public void onCancel() {
                    loadingDialog.start();
                }

                @Override public void onFailure(int val) {
                    loadingDialog.cancel();
                }
            });
        }
        else if (curFragment instanceof RnWebFragment) {
            try {
                // Selecting the first tab fires onTabSelected, which swaps out the web fragment
                // before the data arrives; this callback then only refills the shared lists and
                // resets no fragment.
                tabLayout.getTabAt(0).select();

                loadMainData(new ApiClient.ResultCallback() {
                    @Override public void onResult(Object obj) {
                        if (obj instanceof ItemList) {

                            if (ValreRaApplication.homeItems == null) {
                                ValreRaApplication.homeItems = new ArrayList<>();
                            }
                            else {
                                ValreRaApplication.homeItems.clear();
                            }

                            ItemList itemList = ItemList.class.cast(obj);
                            ValreRaApplication.homeItems.addAll(itemList.getData());
                        }
                        else if (obj instanceof CouponInfo) {
                            CouponInfo info = CouponInfo.class.cast(obj);

                            if (ValreRaApplication.couponItems == null) {
                                ValreRaApplication.couponItems = new ArrayList<>();
                            }
                            else {
                                ValreRaApplication.couponItems.clear();
                            }

                            ValreRaApplication.couponItems.addAll(info.getData());
                        }

                        loadingDialog.cancel();
                    }

                    @Override public void onCancel() {
                        loadingDialog.start();
                    }

                    @Override public void onFailure(int val) {
                        loadingDialog.cancel();
                    }
                });
            }
            catch (Exception e) {
                AppLog.warnAndReport(e.getMessage());
            }
        }
    }

    public void refreshR1Home() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof R1HomeFragment) {
            ((R1HomeFragment)fragment).refresh();
        }
    }

    /**
     * The bottom navigator fragment lives in its own container; when it is an RnBottomMenuFragment
     * its icons are redrawn, as openTabFragment does after each switch.
     */
    public void refreshBottomMenu() {
        try {
            Fragment menuFragment = getSupportFragmentManager().findFragmentById(R.id.bottomNavigator);
            if (menuFragment instanceof RnBottomMenuFragment) {
                RnBottomMenuFragment menuMain = (RnBottomMenuFragment)getSupportFragmentManager().findFragmentById(R.id.bottomNavigator);
                if (menuMain != null) {
                    menuMain.updateMenuIcons();
                }
            }
        }
        catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    /**
     * With a size profile the product fragment is told the new enabled state; without one it runs
     * its guest login check instead. Other fragments ignore the call.
     */
    public void updateProductMySize(boolean enabled) {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof RnProductFragment) {
            if (ValreRaApplication.mySizeInfo != null) {
                ((RnProductFragment)fragment).onLoginStateChanged(enabled);
            }
            else {
                ((RnProductFragment)fragment).checkGuestLogin();
            }
        }
    }
}
