/*
 * Runs the home screen and keeps the host RnMainActivity's chrome in step with the vertical pager.
 * createView binds views, configures the activity, and then opens either the expired-password page
 * or the notice dialog. It also posts setupPager, which runs after createView returns and creates
 * both adapters and the page-change callback. When a scroll settles, that callback syncs the
 * indicator marks, the intro banner timer, the web page swipers, the header theme and swipe input.
 * PagerAdapter.createFragment fills the fragments map, and the callback and resetToFirstPage use
 * it to reach page instances by position.
 */
package com.valrera.v2.view.r1;

import app.model.MainPage;
import app.model2.BannerList;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valrera.v2.ValreRaApplication;
import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.dialog.NoticeDialog;
import com.valrera.v2.view.RnMainActivity;
import com.valrera.v2.view.renewal.RnHomeWebFragment;

import base.BaseFragment;
import app.util.ActivityIntents;
import app.util.AppLog;
import app.util.NoticeManager;
import app.util.PrefsUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home screen built as a vertical pager over ValreRaApplication.promoItems. Page 0 is always
 * R1HomeIntroFragment and every other page is an RnHomeWebFragment. A side indicator list mirrors
 * the current page and can also select it.
 */
public class R1HomeFragment extends BaseFragment {
    /**
     * Set in createView by a cast that throws if the host is not an RnMainActivity; every chrome
     * call below goes through it.
     */
    private RnMainActivity activity;
    private Unbinder unbinder;
    private PagerAdapter pagerAdapter;
    private IndicatorAdapter indicatorAdapter;

    /**
     * Page instances keyed by pager position, filled as createFragment runs; creating a position
     * again replaces its entry, and a position not yet created maps to null.
     */
    private Map<Integer, Fragment> fragments;

    @BindView(R.id.verticalPager)
    ViewPager2 homeVerticalPager;
    @BindView(R.id.verticalIndicator)
    RecyclerView rvIndicator;

    /**
     * Indicator taps arrive here and take the same path as any other page change.
     */
    private IndicatorListener indicatorListener = index -> selectPage(index);
    private interface IndicatorListener {
        void onIndexSelected(int index);
    }

    /**
     * Adjusts chrome before moving. Going down, for example from page 1 to page 3, collapses the
     * bottom menu; going up resets it; the same page leaves it alone; page 0 always expands the
     * app bar.
     */
    private void selectPage(int index) {
        if (index == 0) {
            activity.setAppBarExpanded(true);
        }

        if (homeVerticalPager.getCurrentItem() != index) {
            if (homeVerticalPager.getCurrentItem() < index)
                activity.collapseBottomMenu();
            else
                activity.resetBottomMenu();
        }

        // The mark moves right away instead of waiting for the idle callback, which marks the same
        // row again once scrolling settles.
        indicatorAdapter.selectItem(index);

        homeVerticalPager.setCurrentItem(index);
    }

    /**
     *
     * Indicator Adapter
     */
    public class IndicatorAdapter extends RecyclerView.Adapter<IndicatorAdapter.IndicatorHolder> {
        /**
         * One visibility flag per indicator row, with row 0 marked at start; selectItem keeps a
         * single entry true. The array length fixes the row count at five, whatever the page
         * count.
         */
        private boolean[] selected = new boolean[]{true, false, false, false, false};
        private IndicatorListener listener;

        public class IndicatorHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.indicator_edge)
            ImageView ivIndicatorEdge;

            public IndicatorHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

        private void onItemClicked(int position, View itemView) {
            if (listener != null)
                listener.onIndexSelected(position);
        }

        @Override
        public void onBindViewHolder(@NonNull IndicatorHolder holder, int position) {
            // Reset to hidden before checking the flag, because a recycled holder keeps the
            // previous row's visibility.
            holder.ivIndicatorEdge.setVisibility(View.INVISIBLE);
            if (selected[position])
                holder.ivIndicatorEdge.setVisibility(View.VISIBLE);
            // The position captured here is the one at bind time; this adapter never inserts or
            // removes rows, so it stays correct.
            holder.itemView.setOnClickListener(view -> onItemClicked(position, view));
        }

        @NonNull
        @Override
        public IndicatorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_rn_home_indicator, parent, false);
            return new IndicatorHolder(itemView);
        }

        /**
         * Clears the first marked flag, marks index, and notifies only those two rows. Example:
         * with row 2 marked, selectItem(4) clears 2 and marks 4. For an index outside 0 to 4, the
         * write throws after the old row was cleared, leaving no row marked. The exception is only
         * logged. Later calls then find selectedIndex -1, throw before marking, and are also only
         * logged.
         */
        public void selectItem(int index) {
            try {
                int selectedIndex = -1;
                for(int i = 0; i < selected.length; i++) {
                    if (selected[i]) {
                        selectedIndex = i;
                        break;
                    }
                }
                selected[selectedIndex] = false;
                notifyItemChanged(selectedIndex);

                selected[index] = true;
                notifyItemChanged(index);
            } catch (Exception e) {
                AppLog.warn(e.getMessage());
            }
        }

        public void setListener(IndicatorListener listener) {
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return selected.length;
        }
    }

    /**
     *
     * Fragment PagerAdapter
     */
    public class PagerAdapter extends FragmentStateAdapter {

        /**
         * Built on the activity, so page fragments live in the activity's fragment manager, where
         * getFragmentAt searches.
         */
        public PagerAdapter(FragmentActivity fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int index) {
            // Non-zero positions pass both the position and that promo item's link, so the link of
            // promoItems entry 0 is never read here.
            BaseFragment fragment;
            if (index != 0) {
                fragment = RnHomeWebFragment.newInstance(index, ValreRaApplication.promoItems.get(index).getLink());
            }
            else {
                fragment = R1HomeIntroFragment.newInstance();
            }

            // Recorded so the page-change callback and resetToFirstPage can reach the instance by
            // position.
            fragments.put(index, fragment);

            return fragment;
        }

        @Override
        public int getItemCount() {
            // Reads the list size each time the pager asks; onCreate restarts the app when the
            // list is null or empty.
            return ValreRaApplication.promoItems.size();
        }
    }

    /**
     * The key goes into the arguments under "argsKey", and onCreate reads it back.
     */
    public static R1HomeFragment newInstance(String key) {
        R1HomeFragment fragment = new R1HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("argsKey", key);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onBackToTop() {
        // Only jumps when past page 0; the one-argument setCurrentItem scrolls smoothly.
        if (homeVerticalPager.getCurrentItem() > 0) {
            homeVerticalPager.setCurrentItem(0);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_r1_home, container, false);

        // Must come before the activity calls below, which all use this reference.
        activity = (RnMainActivity) getActivity();
        // The returned Unbinder is released in onDetach.
        unbinder = ButterKnife.bind(this, rootView);

        activity.setArrowDownVisibility(View.GONE);
        activity.updateBanners(View.VISIBLE);
        activity.setTopButtonVisibility(View.GONE);

        activity.showPagingCount(false);
        activity.updateMySizeBanner(false);
        activity.resetBottomMenu();
        activity.hideChatBot();
        activity.setGnbVisibility(View.GONE);
        activity.toggleLanguage();
        activity.applyHeaderTheme(true);
        activity.setShareVisibility(View.GONE);

        // 비밀번호 변경대상이면, 작업 진행하는 동안 공지사항을 진행하지 않는다.
        boolean bExpiredPwd = PrefsUtils.getBooleanPref(activity, "bExpiredPassword");
        // Flag and URL come from shared preferences; when the flag is set, the expired-password
        // page opens in place of the notice dialog.
        if (bExpiredPwd) {
            String expiredUrl = PrefsUtils.getStringPref(activity, "sExpiredUrl");

            // Only a value beginning with "https" is used as it stands; anything else is treated
            // as a path under UrlConfig.baseUrl.
            if(!expiredUrl.startsWith("https")) {
                expiredUrl = UrlConfig.baseUrl + expiredUrl;
            }

            Intent intent = ActivityIntents.supportWebBuilder(activity)
                    .setHeaderUse(true)
                    .setUrl(expiredUrl)
                    .setShowProgress(false)
                    .build();
            // Started from the activity with request code 10404, so the result is delivered to the
            // activity, not to this fragment.
            activity.startActivityForResult(intent, 10404);
            activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        } else
            showNoticeDialog();

        // set up the pager on the next main-loop turn
        new Handler(Looper.getMainLooper()).post(() -> setupPager());

        return rootView;
    }

    /**
     * Runs one main-loop turn after createView. Until it runs, pagerAdapter and indicatorAdapter
     * are null, so selectPage, resetToFirstPage and the callback depend on it having run first.
     */
    private void setupPager() {
        // create pager adapter
        pagerAdapter = new PagerAdapter(activity);

        // A limit equal to the page count keeps every page within that distance of the current one
        // alive, which here means all pages once created.
        homeVerticalPager.setOffscreenPageLimit(ValreRaApplication.promoItems.size());
        homeVerticalPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                switch(state) {
                    case ViewPager2.SCROLL_STATE_IDLE:
                        // Once scrolling settles, everything is re-synced to the page the pager
                        // landed on.
                        int currentIndex = homeVerticalPager.getCurrentItem();

                        indicatorAdapter.selectItem(currentIndex);

                        // Read from the map. For a position not yet created this is null, so only
                        // the intro timer stop below acts, and swipe input ends up enabled.
                        Fragment fragment = fragments.get(currentIndex);
                        if (fragment instanceof R1HomeIntroFragment)
                            ((R1HomeIntroFragment)fragment).startAutoScroll();
                        else {
                            //set web pager swipe status whether webpage is scrolled to bottom
                            if (fragment instanceof RnHomeWebFragment) {
                                // The pager may be swiped only when the web page is scrolled to
                                // its bottom, so earlier vertical drags scroll the page itself.
                                boolean bAtBottom = ((RnHomeWebFragment)fragment).isAtBottom();
                                setPagerInputEnabled(bAtBottom);
                            }
                            // Leaving page 0 stops the intro banner timer.
                            if (fragments.get(0) instanceof R1HomeIntroFragment)
                                ((R1HomeIntroFragment)fragments.get(0)).stopAutoScroll();
                        }

                        if (currentIndex == 0) {
                            activity.applyHeaderTheme(true);
                        } else {
                            activity.applyHeaderTheme(false);
                            // Looked up here by fragment manager tag rather than through the map.
                            fragment = getFragmentAt(currentIndex);
                            if (fragment instanceof RnHomeWebFragment)
                                ((RnHomeWebFragment)fragment).startSwiper();
                            activity.setAppBarExpanded(true);
                        }

                        // Any non-web page, or one not yet created, gets swipe input back in case
                        // a web page turned it off.
                        if (!(fragments.get(currentIndex) instanceof RnHomeWebFragment))
                            setPagerInputEnabled(true);
                        break;

                    case ViewPager2.SCROLL_STATE_DRAGGING:
                        currentIndex = homeVerticalPager.getCurrentItem();

                        // Dragging pauses the current web page's swiper. The idle branch restarts
                        // it on the landing page unless that page is 0.
                        fragment = getFragmentAt(currentIndex);
                        if (fragment instanceof RnHomeWebFragment)
                            ((RnHomeWebFragment)fragment).stopSwiper();
                        break;
                }
            }
        });
        homeVerticalPager.setAdapter(pagerAdapter);

        // create indicator adapter & connect indicator recyclerview
        indicatorAdapter = new IndicatorAdapter();
        // Indicator taps go through indicatorListener to selectPage.
        indicatorAdapter.setListener(indicatorListener);
        rvIndicator.setLayoutManager(new LinearLayoutManager(activity));
        rvIndicator.setAdapter(indicatorAdapter);
    }

    public void setPagerInputEnabled(boolean enable) {
        // Writes only on a change, so calls that keep the state leave the pager untouched.
        if (homeVerticalPager.isUserInputEnabled() != enable)
            homeVerticalPager.setUserInputEnabled(enable);
    }

    public void showNoticeDialog() {

        BannerList.Banner notice;
        try {
            // A failure while fetching is reported and no dialog is shown; a null notice also ends
            // here quietly.
            notice = NoticeManager.getInstance().getNotice(211);
        } catch (Exception e) {
            AppLog.reportError(e);
            return;
        }

        if (notice == null)
            return;

        try {
            NoticeDialog dialog = NoticeDialog.newBuilder(activity)
                    .setNotice(notice)
                    .setListener(new NoticeDialog.NoticeDialogListener() {
                        @Override
                        public void onGoApp() {
                            // Choosing go-app stamps the notice with the current time and saves it
                            // through NoticeManager; a failed save is only logged and reported.
                            notice.setShownAt(Calendar.getInstance().getTimeInMillis());
                            try {
                                NoticeManager.getInstance().updateNotice(notice);
                            } catch (Exception e) {
                                AppLog.warnAndReport(e.getMessage());
                            }
                        }

                        @Override
                        public void onSkip() {

                        }

                        @Override
                        public void onResult(boolean result) {

                        }
                    })
                    .build();

            // Any exception while building or showing the dialog is dropped without logging.
            dialog.show();
        } catch (Exception e) { }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<MainPage> promoItems = ValreRaApplication.promoItems;
        // With a null or empty list the pager would have no pages, so the app is restarted and
        // onCreate returns before the fragments map exists. If restartApp throws, setup goes on
        // with the empty list.
        if (promoItems == null || promoItems.size() < 1) {
            try {
                ValreRaApplication.restartApp();
                return;
            } catch (Exception e) { }
        }

        if (getArguments() != null)
            argument = getArguments().getString("argsKey");

        // init : create fragment pool map
        fragments = new HashMap<>();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the ButterKnife bindings; a second unbind throws IllegalStateException.
        unbinder.unbind();
    }

    public void resumeIntroBanner() {
        try {
            // Finds the current page by fragment manager tag, and acts only when it is the intro
            // page. Errors, such as a call before the views are bound, are logged and reported.
            if (getFragmentAt(homeVerticalPager.getCurrentItem()) instanceof R1HomeIntroFragment)
                ((R1HomeIntroFragment) getFragmentAt(homeVerticalPager.getCurrentItem())).startAutoScroll();
        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
    }

    public void pauseIntroBanner() {
        try {
            // Same lookup as resumeIntroBanner, but stops the timer instead.
            if (getFragmentAt(homeVerticalPager.getCurrentItem()) instanceof R1HomeIntroFragment)
                ((R1HomeIntroFragment) getFragmentAt(homeVerticalPager.getCurrentItem())).stopAutoScroll();
        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
    }

    public void resetToFirstPage() {
        activity.showLoadingDialog();
        // Web pages reload their content in place. Every other position, including page 0 and
        // positions never created, is rebound through the adapter.
        for (int i = 0; i < pagerAdapter.getItemCount(); i++) {
            if (fragments.get(i) instanceof RnHomeWebFragment) {
                ((RnHomeWebFragment) fragments.get(i)).reloadPage();
            }
            else {
                pagerAdapter.notifyItemChanged(i);
            }
        }

        activity.setAppBarExpanded(true);
        activity.resetBottomMenu();
        // Indicator, chrome and pager are reset to page 0 after the reloads are requested.
        indicatorAdapter.selectItem(0);
        homeVerticalPager.setCurrentItem(0);
    }

    private Fragment getFragmentAt(int index) {
       // FragmentStateAdapter tags each page "f" plus its item id, which here is the position, so
       // page 2 is "f2". Returns null if no such fragment is attached.
       return activity.getSupportFragmentManager().findFragmentByTag("f" + index);
    }

}
