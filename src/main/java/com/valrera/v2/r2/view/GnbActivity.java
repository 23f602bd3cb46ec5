/*
 * Hosts the main tabbed shopping screen: a header with logo, menu, search and cart badge, a tab
 * strip built from the cached menu list, a looping auto-sliding text board, and a main frame that
 * holds one product-list or web fragment at a time. Selecting a tab either swaps the fragment in
 * mainFrame through loadTabContent or, for certain keys, starts another activity. currentTabIndex
 * records which tab's content is showing, so onResume and the more-menu dialog can return to it.
 * Child activities report back by request code in onActivityResult, which reloads the current
 * fragment or the cart badge. The board's auto slide is a self-requeuing handler message that
 * onCreate and onRestart start and onStop clears.
 */
package com.valrera.v2.r2.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.tabs.TabLayout;
import com.valrera.v2.ValreRaApplication;
import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.dialog.MenuMoreDialog;
import com.valrera.v2.dialog.ValreRaLoadingDialog;
import com.valrera.v2.r2.view.fragment.GnbProductFragment;
import com.valrera.v2.r2.view.fragment.GnbWebFragment;
import com.valrera.v2.view.ReportActivity;
import com.valrera.v2.view.ShoppingBagActivity;
import com.valrera.v2.view.ValreRaBaseActivity;
import com.valrera.v2.view.r1.R1HomeFragment;
import com.valrera.v2.view.renewal.RnBottomMenuFragment;
import com.valrera.v2.view.renewal.RnHomeFragment;

import app.filter.AutoBoardAdapter;
import app.model.SortChoice;
import app.dto.CountResult;
import app.dto.DataResponse;
import app.dto.ItemListResponse;
import app.network2.ApiClient;
import app.util.ActivityIntents;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.MenuCache;
import app.util.PrefsUtils;
import app.util.TabManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import base.BaseFragment;

public class GnbActivity extends ValreRaBaseActivity{

    @BindView(R.id.valreraLogo)
    ImageView valreraLogo;

    @BindView(R.id.headerMenu)
    ImageView headerMenu;

    @BindView(R.id.headerSearch)
    ImageView headerSearch;

    @BindView(R.id.headerCart)
    ImageView headerCart;

    @BindView(R.id.lyBadgeView)
    ConstraintLayout lyBadgeView;

    @BindView(R.id.mainFrame)
    FrameLayout mainFrame;

    @BindView(R.id.bottomMenuLayout)
    ConstraintLayout bottomMenuLayout;

    @BindView(R.id.tvBadgeValue)
    TextView tvBadgeValue;

    @BindView(R.id.collapsingToolbar)
    CollapsingToolbarLayout collapsingToolbar;

    @BindView(R.id.tabLayout_2)
    TabLayout tabLayout;

    @BindView(R.id.navigatorCount)
    TextView navigatorCount;

    @BindView(R.id.navigatorMySize)
    TextView navigatorMySize;

    @BindView(R.id.navigatorShare)
    ImageView navigatorShare;

    @BindView(R.id.navigatorTop)
    ImageView navigatorTop;

    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;

    /**
     * 보드
     */
    @BindView(R.id.boardLayout)
    ConstraintLayout boardLayout;

    @BindView(R.id.boardPager)
    ViewPager2 boardPager;

    /**
     * Menu entries from the cache in their cached order, including any grade-sale entry that was
     * not turned into a tab, so an index here can differ from a tab position when that entry is
     * skipped.
     */
    private List<MenuCache.GnbMenuItem> tabItems;

    /**
     * One label per tab actually added, in tab order, so an index picked in the more-menu dialog
     * is passed straight to selectTabAt as a tab position.
     */
    private List<MenuMoreDialog.MenuItem> menuMoreItems;

    /**
     * Position of the tab whose content is loaded in mainFrame; tabs that only start another
     * activity leave it unchanged, which lets onResume reselect the previous tab on return.
     */
    private int currentTabIndex;

    private HideBottomViewOnScrollBehavior bottomMenuBehavior;
    /**
     * Set when the cart screen is started and cleared only when request 10100 comes back, so
     * repeated cart taps start at most one cart activity at a time.
     */
    private boolean shoppingBagOpening;

    /**
     * Sort options fetched once in onStart while the list is empty; indexOfBrand, findBrandValue
     * and getBrandList read it.
     */
    private List<SortChoice> brandList;

    //I18N logo
    private int languageIndex = new Random().nextInt(2);

    private DataResponse pendingState = null;

    private ValreRaLoadingDialog.LoadingController loadingHandle;

    /**
     * Passed to the next product-list fragment and emptied right after, so any value reaches at
     * most one fragment.
     */
    private String sortFilter = "";

    /**
     * Handles message 100 on the main thread, moving the board one page and queuing the next move
     * five seconds later.
     */
    private Handler autoSlideHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Dropping any pending 100 first keeps a single chain of slides, even when onCreate or
            // onRestart queued one while another was waiting.
            try{
                if(this.hasMessages(100)){
                    this.removeMessages(100);
                }
            }
            catch (Exception e){
                AppLog.warnAndReport(e.getMessage());
            }

            // Below Android O the message is consumed without moving the pager or requeuing, so
            // the chain stops there.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                if(msg.what == 100){
                    boolean bAction = true;

                    int nCurrent = boardPager.getCurrentItem();

                    // Counts pages up to, but not including, the last topBannerTexts.size() pages,
                    // which serve as the wrap point.
                    int nItemCount = boardPager.getAdapter().getItemCount() - ValreRaApplication.topBannerTexts.size();

                    if(nItemCount <= nCurrent+1){
                        //애니메이션 없이 반복 구간의 처음으로 이동
                        bAction = false;
                        // When the next page would reach the last topBannerTexts.size() pages, the
                        // pager jumps without animation back to topBannerTexts.size() * 100 and
                        // then steps one page. For example, with 4 searches it lands on 401, so
                        // auto sliding can go on in one direction.
                        nCurrent = ValreRaApplication.topBannerTexts.size() * 100;
                    }
                    // The step is animated except right after a wrap, when bAction is false and
                    // the pager jumps without animation.
                    boardPager.setCurrentItem(nCurrent+1, bAction);
                    this.sendEmptyMessageDelayed(100, 5000L);
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_r2_gnb);
        // context is used by the dialog and intent builders below and by the click handlers.
        context = this;

        ButterKnife.bind(this);

        // The loading dialog is built once here; showLoading, hideLoading, fetchBadgeCount and
        // onDestroy all share it.
        loadingHandle = ValreRaLoadingDialog.builder(context).build();

        brandList = new ArrayList<>();

        tabItems = MenuCache.getInstance().getGnbMenus();
        menuMoreItems = new ArrayList<>();

        Intent intent = getIntent();
        // An optional menu key from the launching intent picks the first tab to show.
        String categoryMovePageKey = intent.getStringExtra("sCategoryMovePageKey");

        /**
         * board layout
         */
        boardLayout.setVisibility(View.GONE);

        collapsingToolbar.setBackgroundColor(Color.WHITE);

        headerMenu.setImageTintList(ColorStateList.valueOf(Color.BLACK));
        headerSearch.setImageTintList(ColorStateList.valueOf(Color.BLACK));
        headerCart.setImageTintList(ColorStateList.valueOf(Color.BLACK));

        lyBadgeView.setBackgroundTintList(ColorStateList.valueOf(Color.BLACK));
        tvBadgeValue.setTextColor(Color.WHITE);
        /**
         * logo 교체
         */
        updateLogo();

        // 커스텀 할 어댑터 객체 생성하고, 뷰페이저 2 에 연결한다.
        final AutoBoardAdapter boardAdapter = new AutoBoardAdapter();
        boardAdapter.setItems(ValreRaApplication.topBannerTexts);
        boardAdapter.setOnLinkClickListener(url -> openUrl(url));
        boardPager.setAdapter(boardAdapter);
        if(ValreRaApplication.topBannerTexts.size() > 1){
            // The pager starts at topBannerTexts.size() * 100 so the looping board has pages to
            // either side. With 0 or 1 search it stays put and no auto slide is queued.
            boardPager.setCurrentItem(ValreRaApplication.topBannerTexts.size() * 100, false);
            autoSlideHandler.sendEmptyMessageDelayed(100, 5000L);
        }

        /**
         * grade 메뉴 노출은 setting의 OnOff 설정을 따른다.
         */
        String exceptionKey = "";
        // When the bGradeVisible preference is off, the gradeSale entry gets no tab and no
        // more-menu label; otherwise exceptionKey stays empty and every entry gets a tab.
        if(!PrefsUtils.getBooleanPref(context, "bGradeVisible")){
            exceptionKey = "gradeSale";
        }

        //직급세일탭은 노출 설정되지 않으면 제외한다.
        for(MenuCache.GnbMenuItem item : tabItems){
            if(exceptionKey.equals(item.key)){
                continue;
            }
            else{
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(item.title);
                // The menu item is stored as the tab tag; onTabSelected, findTabIndex and
                // onNewIntent read it back from there.
                tab.setTag(item);
                // Replaces the plain text set two lines above with the title parsed as HTML.
                tab.setText(HtmlCompat.fromHtml(item.title, HtmlCompat.FROM_HTML_MODE_LEGACY));
                tabLayout.addTab(tab);

                /**
                 * 메뉴더보기용 item 처리 (subTitle + mark)
                 */
                String subTitle = item.subTitle + item.mark;
                // Uses the title when there is no subtitle; otherwise the label is the subtitle
                // followed by the mark.
                if(TextUtils.isEmpty(item.subTitle)){
                    subTitle = item.title;
                }
                menuMoreItems.add(new MenuMoreDialog.MenuItem(subTitle));
            }
        }

        // Defaults to the first tab; findTabIndex also returns 0 when the key matches no tab.
        int nCurrentIndex = 0;
        if(!TextUtils.isEmpty(categoryMovePageKey)){
            nCurrentIndex = findTabIndex(categoryMovePageKey);
        }
        currentTabIndex = nCurrentIndex;
        // Registered after all tabs are added, so adding the first tab (which TabLayout selects
        // automatically) does not load any content.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){
            @Override
            public void onTabReselected(TabLayout.Tab tab){
                // Only position 0 reacts to a reselect. On start-up, when currentTabIndex is 0,
                // the posted select lands on the already selected first tab and arrives here,
                // which is how the first tab's content gets loaded.
                int nPos = tab.getPosition();
                if(nPos == 0){
                    currentTabIndex = nPos;
                    // Reads tabItems by tab position, which matches the tab at position 0 when the
                    // first cached entry was added as a tab.
                    loadTabContent(tabItems.get(nPos), tabItems.get(nPos).url);
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab){
                int nPos = tab.getPosition();
                MenuCache.GnbMenuItem item = null;
                if(tab.getTag() instanceof MenuCache.GnbMenuItem){
                    item = (MenuCache.GnbMenuItem)tab.getTag();
                }

                // Tabs without a menu item tag do nothing.
                if(item == null) return;

                /**
                 * 특별한 처리...특정 key인경우 tab변경 처리.
                 */
                int nVisibility = (ValreRaApplication.firstBuyCoupon && CommonUtils.isYes(item.topBanner)) ? View.VISIBLE : View.GONE;
                boardLayout.setVisibility(nVisibility);

                // The size, report, gradeSale and weather keys start other activities without
                // touching currentTabIndex, so onResume later reselects the tab whose content is
                // still shown.
                if("size".equals(item.key)){
                    /**
                     * MY-SIZE처리...
                     */
                    Intent sizeIntent = new Intent(context, MySizeActivity.class);
                    sizeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Started for result with 10700; on return onActivityResult calls
                    // refreshProductFragment.
                    startActivityForResultWithAnim(sizeIntent, 10700);
                }
                else if("report".equals(item.key)){
                    String reportTitle = "";
                    if(!TextUtils.isEmpty(item.subTitle)){
                        reportTitle = item.subTitle;
                    }
                    else{
                        reportTitle = item.title;
                    }

                    Intent supportIntent = new Intent(context, ReportActivity.class);
                    supportIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);          //액티비티 스택 제거
                    supportIntent.putExtra("sSupportTitle", reportTitle);
                    supportIntent.putExtra("sSupportRequestUrl", item.url);
                    startActivityWithAnim(supportIntent);
                }
                else if("woori_card".equals(item.key)){
                    if("webView".equals(item.type)){
                        currentTabIndex = nPos;
                        loadTabContent(item, item.url);
                    }
                    else if(!TextUtils.isEmpty(item.url)){
                        Intent webIntent = ActivityIntents.supportWebBuilder(context)
                                .setClearTop(true)
                                .setTitle(getString(R.string.wooricardTitle))
                                .setUrl(item.url)
                                .build();
                        startActivityWithAnim(webIntent);
                    }
                }
                else if("gradeSale".equals(item.key)){
                    if(!TextUtils.isEmpty(item.url)){
                        Intent listIntent = ActivityIntents.productListBuilder(context)
                                .setUrl(item.url)
                                .setTitle(item.subTitle)
                                .build();
                        startActivityWithAnim(listIntent);
                    }
                }
                else if("weather".equals(item.key)){
                    /**
                     * weather tab 처리
                     */
                    if(!TextUtils.isEmpty(item.url)){
                        Intent listIntent = ActivityIntents.productListBuilder(context)
                                .setUrl(item.url)
                                .setTitle(item.subTitle)
                                .build();
                        startActivityWithAnim(listIntent);
                    }
                }
                else{
                    // Every other key loads its content in place and becomes the current tab.
                    currentTabIndex = nPos;
                    loadTabContent(item, item.url);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab){

            }
        });

        try{
            // The bottom menu's coordinator behavior is kept for the slide methods; if the cast
            // fails the field stays null and those methods catch and log the failure.
            bottomMenuBehavior = (HideBottomViewOnScrollBehavior)((CoordinatorLayout.LayoutParams)bottomMenuLayout.getLayoutParams()).getBehavior();
        }
        catch (Exception e){

        }

        // Posted so the selection runs after the tabs are laid out; selecting fires the listener
        // above and loads the start tab's content.
        tabLayout.post(() -> scrollToCurrentTab());
    }

    public void setAppBarExpanded(boolean expanded){
        appBarLayout.setExpanded(expanded);
    }

    /**
     * Slides the bottom menu down and then back up, leaving it shown.
     */
    public void resetBottomMenu(){
        try{
            bottomMenuBehavior.slideDown(bottomMenuLayout);
            bottomMenuBehavior.slideUp(bottomMenuLayout);
        }
        catch (Exception e){
            AppLog.warn(e.getMessage());
        }
    }

    /**
     * Hides the bottom menu by sliding it down.
     */
    public void collapseBottomMenu(){
        try{
            bottomMenuBehavior.slideDown(bottomMenuLayout);
        }
        catch (Exception e){
            AppLog.warn(e.getMessage());
        }
    }

    /**
     * Shows the bottom menu by sliding it up.
     */
    public void showBottomMenu(){
        try{
            bottomMenuBehavior.slideUp(bottomMenuLayout);
        }
        catch (Exception e){
            AppLog.warn(e.getMessage());
        }
    }

    /**
     * Links that do not start with http are treated as relative and prefixed with
     * UrlConfig.baseUrl; for example "/event/1" becomes baseUrl + "/event/1".
     */
    private void openUrl(String url){
        if(!url.startsWith("http")){
            url = UrlConfig.baseUrl + url;
        }
        Intent intent = ActivityIntents.supportWebBuilder(GnbActivity.this.context)
                .setUrl(url)
                .setClearTop(true)
                .build();
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    /**
     * Plays the reverse slide so leaving looks like the opposite of the forward transition used
     * when starting screens.
     */
    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request codes: 101 reloads the current list or web page on RESULT_OK, 10100 is the cart
        // returning, 10502 applies a saved filter, 10404 shows the home notice, 10700 is the size
        // screen returning, and 10503 reloads the web page. Any other code only reaches the
        // superclass.
        switch(requestCode){
            case 101:
                switch(resultCode){
                    case RESULT_OK:
                        Fragment current = getCurrentFragment();
                        if(current instanceof GnbProductFragment){
                            ((GnbProductFragment) current).resetAndReloadAll();
                        }
                        else if(current instanceof GnbWebFragment){
                            ((GnbWebFragment) current).reload();
                        }
                        break;
                }
                break;

            case 10100:
                //shopping cart update 처리
                shoppingBagOpening = false;
                fetchBadgeCount();
                break;

            case 10502:
                //filter설정 후 재조회...결과 반영
                if(data != null){
                    String savedFilter = data.getStringExtra("sSavedFilter");
                    AppLog.debug(savedFilter);
                    if(getCurrentFragment() instanceof GnbProductFragment){
                        // An empty saved filter clears every filter and reloads from the start; a
                        // non-empty one is handed to restoreFilters.
                        if(TextUtils.isEmpty(savedFilter)){
                            ((GnbProductFragment) getCurrentFragment()).clearFilters();
                            ((GnbProductFragment) getCurrentFragment()).resetAndReloadAll();
                        }
                        else{
                            ((GnbProductFragment) getCurrentFragment()).restoreFilters(savedFilter);
                        }
                    }
                }
                break;
            case 10404:
                Fragment homeFragment = getCurrentFragment();
                if(homeFragment instanceof RnHomeFragment){
                    ((RnHomeFragment)homeFragment).showNotice();
                }
                else if(homeFragment instanceof R1HomeFragment){
                    ((R1HomeFragment)homeFragment).showNoticeDialog();
                }
                break;
            case 10700:
                refreshProductFragment();
                break;
            case 10503:
                Fragment webFragment = getCurrentFragment();
                if(webFragment instanceof GnbWebFragment){
                    ((GnbWebFragment) webFragment).reload();
                }
                break;
        }
        // The superclass is called after the handling above, so it runs for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void startActivityForResultWithAnim(Intent intent, int reqCode){
        startActivityForResult(intent, reqCode);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    public void startActivityWithAnim(Intent intent){
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    /**
     * Guarded by shoppingBagOpening; a second call before request 10100 returns does nothing. Any
     * exception is reported instead of thrown.
     */
    public void openShoppingBag(int nDefaultCart){
        try{
            if(!shoppingBagOpening){
                shoppingBagOpening = true;
                final Intent shoppingIntent = new Intent(GnbActivity.this.context, ShoppingBagActivity.class);
                shoppingIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);          //액티비티 스택 제거
                shoppingIntent.putExtra("sSupportTitle", getString(R.string.shoppingBagTitle));
                // The cart selector is put as an int under the key sSupportRequestUrl.
                shoppingIntent.putExtra("sSupportRequestUrl", nDefaultCart);
                startActivityForResultWithAnim(shoppingIntent, 10100);
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            }
        }
        catch (Exception e){
            AppLog.reportError(e);
        }
    }

    /**
     * Logged-in members trigger onLoginStateChanged and guests trigger reloadIfGuest; any other
     * current fragment is left alone.
     */
    public void refreshProductFragment(){
        Fragment frag = getCurrentFragment();
        if(frag instanceof GnbProductFragment){
            if(ValreRaApplication.currentMember != null){
                ((GnbProductFragment)frag).onLoginStateChanged();
            }
            else{
                ((GnbProductFragment)frag).reloadIfGuest();
            }
        }
    }

    /**
     * Looks up the fragment in the bottomNavigator container and redraws its icons only when it is
     * an RnBottomMenuFragment.
     */
    public void refreshBottomMenu(){
        try{
            if(getSupportFragmentManager().findFragmentById(R.id.bottomNavigator) instanceof RnBottomMenuFragment){
                RnBottomMenuFragment f = (RnBottomMenuFragment)getSupportFragmentManager().findFragmentById(R.id.bottomNavigator);
                if(f != null){
                    f.updateMenuIcons();
                }
            }
        }
        catch (Exception e){
            AppLog.reportError(e);
        }
    }

    /**
     * Hidden for a count of 0 or less; counts above 99 are capped in text, for example 150 shows
     * "99+" and 42 shows "42".
     */
    public void updateBadgeCount(){
        lyBadgeView.setVisibility(View.GONE);

        if(ValreRaApplication.launchCount > 0){
            lyBadgeView.setVisibility(View.VISIBLE);

            String badgeText = String.valueOf(ValreRaApplication.launchCount);
            if(ValreRaApplication.launchCount > 99){
                badgeText = "99+";
            }
            tvBadgeValue.setText(badgeText);
        }
    }

    /**
     * The current value is clamped to the total and both are grouped in thousands; for example
     * (1500, 1200) shows "1,200/1,200" and (35, 1200) shows "35/1,200".
     */
    public void setNavigatorCount(int nCurrent, int nTotal){
        int nCount = nCurrent > nTotal ? nTotal : nCurrent;
        NumberFormat formatter = new DecimalFormat("###,###");
        String countText = String.format("%s/%s", formatter.format(nCount), formatter.format(nTotal));
        navigatorCount.setText(countText);
    }

    /**
     * Visibility is only written when it changes.
     */
    public void setNavigatorCountVisibility(int visibility){
        if(navigatorCount.getVisibility() != visibility){
            navigatorCount.setVisibility(visibility);
        }
    }

    /**
     * The label is shown, parsed as HTML, only for a member who is selected and has a non-empty
     * label; any other case hides it.
     */
    public void updateMySize(){
        try{
            int nVisibility = View.GONE;
            if(ValreRaApplication.currentMember != null && ValreRaApplication.currentMember.isSelected() && !TextUtils.isEmpty(ValreRaApplication.currentMember.getLabel())){
                navigatorMySize.setText(HtmlCompat.fromHtml(ValreRaApplication.currentMember.getLabel(), HtmlCompat.FROM_HTML_MODE_LEGACY));
                nVisibility = View.VISIBLE;
            }
            navigatorMySize.setVisibility(nVisibility);
        }
        catch (Exception e){
            AppLog.warnAndReport(e.getMessage());
        }
    }

    /**
     * Visibility is only written when it changes.
     */
    public void setNavigatorShareVisibility(int visibility){
        if(navigatorShare.getVisibility() != visibility){
            navigatorShare.setVisibility(visibility);
        }
    }

    /**
     * Visibility is only written when it changes.
     */
    public void setNavigatorTopVisibility(int visibility){
        if(navigatorTop.getVisibility() != visibility){
            navigatorTop.setVisibility(visibility);
        }
    }

    public void updateLogo(){
        int resId = languageIndex == 0 ? R.drawable.ic_horizontal_ci_en : R.drawable.ic_horizontal_ci_ko;
        valreraLogo.setImageResource(resId);
    }

    /**
     * Refills the tab items from the cache only when the list is empty, leaving a filled list as
     * it is.
     */
    @Override
    protected void onSessionCleared() {
        if(tabItems.isEmpty()){
            tabItems = MenuCache.getInstance().getGnbMenus();
        }
    }

    /**
     * Cancels the loading dialog before teardown so it does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        if(loadingHandle != null){
            loadingHandle.cancel();
        }
        super.onDestroy();
    }

    @OnClick
    void onHeaderSearch(){
        try{
            Intent searchIntent = new Intent(GnbActivity.this.context, SearchActivity.class);
            searchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);          //액티비티 스택 제거
            startActivity(searchIntent);
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        }
        catch (Exception e){
            AppLog.reportError(e);
        }
    }

    @OnClick
    void onShowHeaderMenu(){
        Intent menuIntent = new Intent(GnbActivity.this.context, CategoryActivity.class);
        menuIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);          //액티비티 스택 제거
        startActivity(menuIntent);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    /**
     * Opens the cart with selector 0.
     */
    @OnClick
    void onHeaderCart(){
        openShoppingBag(0);
    }

    /**
     * Tapping the logo closes this screen with the reverse slide from finish.
     */
    @OnClick
    void onLogoEvent(){
        finish();
    }

    /**
     * Sharing only acts when a product-list fragment is showing.
     */
    @OnClick
    void onNavigatorShare(){
        if(getCurrentFragment() instanceof GnbProductFragment){
            ((GnbProductFragment) getCurrentFragment()).shareLink();
        }
    }

    /**
     * Scrolls a BaseFragment to its top, then expands the app bar and brings the bottom menu back.
     */
    @OnClick
    void onNavigatorTop(){
        try{
            Fragment current = getCurrentFragment();
            if(current instanceof BaseFragment){
                BaseFragment itemFragment = (BaseFragment)current;
                itemFragment.scrollToTop();
            }
            setAppBarExpanded(true);
            resetBottomMenu();
        }
        catch (Exception e){
            AppLog.reportError(e);
        }
    }

    /**
     * Opens the more-menu dialog just above the tab strip, with the current tab highlighted;
     * choosing an entry selects that tab.
     */
    @OnClick
    void showMenuMore(){
        try{
            Activity activity = (Activity)context;
            // Nothing is shown while the activity is finishing.
            if(activity.isFinishing()) return;

            Fragment f = getCurrentFragment();
            if(f instanceof RnHomeFragment){
                ((RnHomeFragment) f).resetFirstPage();
            }

            /**
             * density의 소수부에 따라 상단 여백(dp)을 정한다.
             */
            int[] tabLocation = new int[2];
            tabLayout.getLocationOnScreen(tabLocation);
            int nTopPadding = 0;
            float scale = getResources().getDisplayMetrics().density;
            // diff is the fractional part of the density. Density 3.0 gives 0 and keeps 24dp, 1.5
            // and 2.625 give 27dp, and 2.8 gives 32dp. Below 1 the divisor is 0, the remainder is
            // NaN, both comparisons fail and 24dp stays.
            float diff = scale % (int)scale;
            nTopPadding = 24;
            if(diff != 0){
                if(diff >= 0.5f){
                    nTopPadding = 27;
                }
                if(diff >= 0.8f){
                    nTopPadding = 32;
                }
            }
            // Offset is the tab strip's screen y minus the padding in pixels; for example y 300 at
            // density 2.625 with 27dp subtracts (int)70.875 = 70, giving 230.
            int nHeader = tabLocation[1] - (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, nTopPadding, getResources().getDisplayMetrics());

            MenuMoreDialog.builder(context)
                    .setMenuItems(menuMoreItems)
                    .setSelectedIndex(currentTabIndex)
                    .setYOffset(nHeader)
                    .setItemListener(index -> selectTabAt(index))
                    .build()
                    .show();

        }
        catch (Exception e){
            AppLog.warnAndReport(e.getMessage());
        }
    }

    /**
     * The current page is whatever fragment sits in mainFrame, or null before the first load.
     */
    public Fragment getCurrentFragment(){
        return getSupportFragmentManager().findFragmentById(R.id.mainFrame);
    }

    /**
     * Compares the wanted key with the key of the fragment already shown and returns early on a
     * match, so reselecting the loaded tab neither reloads nor refreshes the bottom menu.
     */
    private void loadTabContent(MenuCache.GnbMenuItem menuItem, String url){
        try{
            Fragment fragment = getCurrentFragment();

            String categoryKey = null;
            if(fragment instanceof GnbProductFragment){
                categoryKey = ((GnbProductFragment)fragment).getScreenKey();
            }
            else if(fragment instanceof GnbWebFragment){
                categoryKey = ((GnbWebFragment)fragment).getArgsKey();
            }

            if(menuItem.key.equals(categoryKey)) return;

            BaseFragment nextFragment = null;
            // Product-list entries other than gradeSale and season get a new product fragment
            // built with sortFilter; for those two keys no fragment is made, but the tab state and
            // sortFilter are still reset.
            if("productList".equals(menuItem.type)){
                if(!"gradeSale".equals(menuItem.key) && !"season".equals(menuItem.key)){
                    nextFragment = GnbProductFragment.newInstance(menuItem.key, sortFilter);
                }

                TabManager.getInstance().setCurrentTab(TabManager.Tab.none);
                sortFilter = "";
            }
            else if("webView".equals(menuItem.type)){
                // A webView entry with no url passed in falls back to the url stored on the
                // matching tab item.
                if(TextUtils.isEmpty(url)){
                    url = findTabItem(menuItem.key).url;
                }
                nextFragment = GnbWebFragment.newInstance(menuItem.key, url);
                TabManager.getInstance().setCurrentTab(TabManager.Tab.none);
            }
            // Entries of any other type leave the frame as it is; only the bottom menu is
            // refreshed.
            if(nextFragment != null){
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.mainFrame, nextFragment);
                // Commits even when the state may already be saved, since this can run from result
                // and new-intent paths; the change can be lost if the activity is later restored.
                transaction.commitAllowingStateLoss();

            }

            //bottom menu 갱신
            refreshBottomMenu();
        }
        catch (Exception e){
            AppLog.warnAndReport(e.getMessage());
        }
    }

    /**
     * Handles a key sent to the running activity. The key must exist among the tab items;
     * otherwise the intent is ignored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String categoryMovePageKey = intent.getStringExtra("sCategoryMovePageKey");
        if(!TextUtils.isEmpty(categoryMovePageKey)){
            //key유효성 체크
            int nIndex = -1;
            for(int i=0; i<tabItems.size(); i++){
                if(tabItems.get(i).key.equals(categoryMovePageKey)){
                    nIndex = i;
                    break;
                }
            }
            if(nIndex >= 0){
                // When bestBrand is already the current tab and a web fragment is showing, the
                // page loads the tab's url again instead of selecting the tab.
                if(currentTabIndex == nIndex && "bestBrand".equals(categoryMovePageKey)){
                    if(getCurrentFragment() instanceof GnbWebFragment){
                        Object obj = tabLayout.getTabAt(findTabIndex(categoryMovePageKey)).getTag();
                        if(obj instanceof MenuCache.GnbMenuItem){
                            MenuCache.GnbMenuItem menuItem = MenuCache.GnbMenuItem.class.cast(obj);
                            ((GnbWebFragment) getCurrentFragment()).loadUrl(menuItem.url);
                        }
                    }
                }
                else{
                    // The report key opens the report screen directly, with the subtitle as title
                    // or the title when the subtitle is empty.
                    if("report".equals(categoryMovePageKey)){
                        MenuCache.GnbMenuItem item = findTabItem(categoryMovePageKey);
                        String reportTitle = "";
                        if(!TextUtils.isEmpty(item.subTitle)){
                            reportTitle = item.subTitle;
                        }
                        else{
                            reportTitle = item.title;
                        }

                        Intent supportIntent = new Intent(context, ReportActivity.class);
                        supportIntent.addFlags(intent.FLAG_ACTIVITY_SINGLE_TOP | intent.FLAG_ACTIVITY_CLEAR_TOP);          //액티비티 스택 제거
                        supportIntent.putExtra("sSupportTitle", reportTitle);
                        supportIntent.putExtra("sSupportRequestUrl", item.url);
                        startActivityWithAnim(supportIntent);
                    }
                    else{
                        // Other keys select their tab, which runs onTabSelected; a key whose entry
                        // has no tab resolves to position 0 through findTabIndex.
                        TabLayout.Tab tab = tabLayout.getTabAt(findTabIndex(categoryMovePageKey));
                        tab.select();
                    }
                }
            }
        }
    }

    /**
     * Restarts the auto slide stopped in onStop, only when the board has more than one text and no
     * slide is already queued.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if(ValreRaApplication.topBannerTexts.size() > 1){
            if(!autoSlideHandler.hasMessages(100)){
                autoSlideHandler.sendEmptyMessageDelayed(100, 5000L);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the tab items from the cache if the list is null or empty.
        if(tabItems == null || tabItems.size() < 1){
            tabItems = MenuCache.getInstance().getGnbMenus();
        }
        // Brings the highlighted tab back to the one whose content is shown, for example after a
        // size or report tab started another screen.
        if(currentTabIndex >= 0 && currentTabIndex != tabLayout.getSelectedTabPosition()){
            TabLayout.Tab tab = tabLayout.getTabAt(currentTabIndex);
            tab.select();
        }

        // Resets the shared tab state to none and redraws the badge from the stored count every
        // time the screen comes forward.
        TabManager.getInstance().setCurrentTab(TabManager.Tab.none);

        updateBadgeCount();
    }

    /**
     * Fetches sort options only while brandList is empty; the callback appends results of the
     * expected type and ignores cancel and failure.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(brandList == null){
            brandList = new ArrayList<>();
        }

        if(brandList.isEmpty()){
            try{
                ApiClient client = ApiClient.getInstance(this.context);
                client.getRepository().loadSortOptions(new ApiClient.ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        if(result instanceof ItemListResponse){
                            ItemListResponse sortResponse = ItemListResponse.class.cast(result);
                            brandList.addAll(sortResponse.getData());
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFailure(int code) {

                    }
                });
            }
            catch (Exception e){
                AppLog.warnAndReport(e.getMessage());
            }
        }
    }

    /**
     * Removes any queued slide so the board does not move while the screen is stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try{
            autoSlideHandler.removeMessages(100);
        }
        catch (Exception e){
            AppLog.reportError(e);
        }
    }

    public void showLoading(){
        loadingHandle.start();
    }

    public void hideLoading(){
        loadingHandle.cancel();
    }

    /**
     * Asks for the cart count; on a SUCCESS code it stores the count in the application-wide field
     * and redraws the badge. The loading dialog is cancelled on any result and on failure, but not
     * on cancel.
     */
    public void fetchBadgeCount(){
        try{
            ApiClient client = ApiClient.getInstance(this.context);
            client.getRepository().fetchCartCount(new ApiClient.ResultCallback() {
                @Override
                public void onResult(Object result) {
                    if(result instanceof CountResult){
                        CountResult countResult = CountResult.class.cast(result);
                        String sCode = countResult.getResult();

                        if("SUCCESS".equals(sCode)){
                            ValreRaApplication.launchCount = countResult.getCount();

                            updateBadgeCount();
                        }
                    }
                    loadingHandle.cancel();
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onFailure(int code) {
                    loadingHandle.cancel();
                }
            });
        }
        catch (Exception e){
            AppLog.warnAndReport(e.getMessage());
        }
    }

    /**
     * Returns the first tab item whose key equals the given key, or null when none matches.
     */
    public MenuCache.GnbMenuItem findTabItem(String key){
        MenuCache.GnbMenuItem item = null;
        for(MenuCache.GnbMenuItem tabItem : tabItems){
            if(tabItem.key.equals(key)){
                item = tabItem;
                break;
            }
        }
        return item;
    }

    /**
     * Searches tab positions by the tag's key and returns 0 when no tab matches, so callers cannot
     * tell a miss from the first tab.
     */
    private int findTabIndex(String key){
        int index = 0;

        for(int i=0; i<tabLayout.getTabCount(); i++){
            if(tabLayout.getTabAt(i).getTag() instanceof MenuCache.GnbMenuItem){
                MenuCache.GnbMenuItem menuItem = (MenuCache.GnbMenuItem)tabLayout.getTabAt(i).getTag();
                if(menuItem.key.equals(key)){
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Returns the position of the first sort option equal to the key, or -1 when none matches; an
     * exception during the scan is swallowed and also gives -1.
     */
    public int indexOfBrand(String findKey){
        int nIndex = -1;

        try{
            for(int i=0; i<brandList.size(); i++){
                if(brandList.get(i).getSort().equals(findKey)){
                    nIndex = i;
                    break;
                }
            }
        }
        catch (Exception e){
        }
        return nIndex;
    }

    /**
     * Returns the title of the first sort option whose sort equals the key, or an empty string for
     * an empty key or no match.
     */
    public String findBrandValue(String findKey){
        String value = "";
        if(!TextUtils.isEmpty(findKey)){
            for(SortChoice code : brandList){
                if(findKey.equals(code.getSort())){
                    value = code.getSortTitle();
                    break;
                }
            }
        }
        return value;
    }

    /**
     * Selects the tab at currentTabIndex; onCreate posts it so the start tab is chosen after
     * layout.
     */
    private void scrollToCurrentTab(){
        tabLayout.getTabAt(currentTabIndex).select();
    }

    /**
     * Called by the more-menu dialog with a tab position; selecting it runs the tab listener.
     */
    private void selectTabAt(int index){
        tabLayout.getTabAt(index).select();
    }

    /**
     * Returns the shared list itself, which onStart may still be filling when the fetch completes.
     */
    public List<SortChoice> getBrandList() {
        return brandList;
    }


}
