/*
 * Hosts a vertical ViewPager2 of home pages, with a RecyclerView of indicator items beside it.
 * Page 0 is a native fragment and every later page is a web fragment built from the application's
 * notices list. Each page the adapter creates is recorded in fragmentMap so that the scroll
 * callback and resetHome can reach it. Indicator taps go through goToPage. When a scroll settles,
 * the callback moves the indicator, starts the current page's swiper and decides whether the pager
 * may take drag input, which for a web page depends on it being scrolled to the bottom. createView
 * then opens either an expired-password web page or a notice dialog.
 */
package com.valrera.v2.view.renewal;

import app.model.ContentCard;
import app.model2.BannerList;
import app.util.ActivityIntents;
import app.util.AppLog;
import app.util.NoticeManager;
import app.util.PrefsUtils;

import android.content.Intent;
import android.os.Bundle;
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

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.BaseFragment;

@Deprecated
public class RnHomeFragment extends BaseFragment {
    @BindView(R.id.verticalPager)
    ViewPager2 homeVerticalPager;
    @BindView(R.id.verticalIndicator)
    RecyclerView rvIndicator;

    private Unbinder unbinder;
    private RnMainActivity mainActivity;
    /**
     * Keyed by pager position and filled only in createFragment, so positions the adapter has not
     * yet created map to null; it is created in onCreate, before createView can use it.
     */
    private Map<Integer, Fragment> fragmentMap;
    private HomePagerAdapter pagerAdapter;
    private IndicatorAdapter indicatorAdapter;
    /**
     * Routes indicator clicks to goToPage through the private listener interface.
     */
    private OnIndicatorClickListener indicatorListener = this::goToPage;

    /**
     * Selecting page 0 expands the app bar, while selecting another page from page 0 first marks
     * the first fragment's progress as complete. Moving forward, for example from 1 to 3,
     * collapses the bottom menu; moving back resets it; re-selecting the current page leaves the
     * menu alone. The indicator is updated before the pager jumps.
     */
    private void goToPage(int selectedIndex) {
        if (selectedIndex == 0) {
            mainActivity.setAppBarExpanded(true);
        }
        else if (homeVerticalPager.getCurrentItem() == 0) {
            RnHomeFirstFragment firstFragment = ((RnHomeFirstFragment) findFragment(0));
            firstFragment.setProgressComplete();
        }

        if (homeVerticalPager.getCurrentItem() != selectedIndex) {
            if (homeVerticalPager.getCurrentItem() < selectedIndex) {
                mainActivity.collapseBottomMenu();
            }
            else {
                mainActivity.resetBottomMenu();
            }
        }

        indicatorAdapter.selectItem(selectedIndex);
        homeVerticalPager.setCurrentItem(selectedIndex);
    }

    @Override
    public void handleBack() {
        // Back from any later page jumps to page 0; on page 0 it does nothing.
        if (homeVerticalPager.getCurrentItem() > 0) {
            homeVerticalPager.setCurrentItem(0);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rn_home, container, false);

        // Many methods below call into the host, so this cast requires the fragment to live in
        // RnMainActivity.
        mainActivity = (RnMainActivity) getActivity();
        unbinder = ButterKnife.bind(this, rootView);

        pagerAdapter = new HomePagerAdapter(mainActivity);
        // A limit equal to the page count keeps every page alive around the current one, so
        // findFragment and fragmentMap keep finding pages that are off screen.
        homeVerticalPager.setOffscreenPageLimit(ValreRaApplication.notices.size());
        homeVerticalPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // The scroll has settled, so the current item is the final page and the
                        // indicator can follow it.
                        int selectedIndex = homeVerticalPager.getCurrentItem();
                        indicatorAdapter.selectItem(selectedIndex);

                        Fragment currentFragment = fragmentMap.get(selectedIndex);
                        if (currentFragment instanceof RnHomeWebFragment) {
                            RnHomeWebFragment webFragment = (RnHomeWebFragment) currentFragment;
                            boolean isAtBottom = webFragment.isAtBottom();
                            // A web page lets the pager take drags only when it is scrolled to the
                            // bottom; otherwise drags scroll its content until the web fragment
                            // re-enables paging on a vertical swipe.
                            setPagingEnabled(isAtBottom);
                        }

                        // 첫번째 목록만 swiper 없음
                        if (selectedIndex != 0) {
                            // 현재 화면의 swiper'만' 시작
                            if (findFragment(selectedIndex) instanceof RnHomeWebFragment) {
                                ((RnHomeWebFragment) findFragment(selectedIndex)).startSwiper();
                            }
                        }

                        // The native page, and any position missing from fragmentMap (null fails
                        // instanceof), always allow paging.
                        if (!(fragmentMap.get(selectedIndex) instanceof RnHomeWebFragment)) {
                            setPagingEnabled(true);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // Dragging has begun, so the swiper of the page being left is stopped; the
                        // next idle state starts the swiper of the page that was reached.
                        selectedIndex = homeVerticalPager.getCurrentItem();
                        if (findFragment(selectedIndex) instanceof RnHomeWebFragment) {
                            ((RnHomeWebFragment) findFragment(selectedIndex)).stopSwiper();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // The callback is registered before the adapter is attached, so it is in place before the
        // first page arrives.
        homeVerticalPager.setAdapter(pagerAdapter);

        indicatorAdapter = new IndicatorAdapter();
        indicatorAdapter.setListener(indicatorListener);

        rvIndicator.setLayoutManager(new LinearLayoutManager(mainActivity));
        rvIndicator.setAdapter(indicatorAdapter);

        mainActivity.updateBanners(View.VISIBLE);
        mainActivity.resetBottomMenu();

        // The expired-password web page and the notice dialog exclude each other; the notice is
        // shown only when the flag is false.
        boolean expired = PrefsUtils.getBooleanPref(mainActivity, "bExpiredPassword");
        if (expired) {
            String expiredUrl = PrefsUtils.getStringPref(mainActivity, "sExpiredUrl");
            // A stored value such as "/pw/change" becomes UrlConfig.baseUrl + "/pw/change", while
            // a value starting with "https" is used unchanged.
            if (!expiredUrl.startsWith("https")) {
                expiredUrl = UrlConfig.baseUrl + expiredUrl;
            }

            Intent intent = ActivityIntents.supportWebBuilder(mainActivity)
                    .setHeaderUse(true)
                    .setUrl(expiredUrl)
                    .setShowProgress(false).build();

            mainActivity.startActivityForResult(intent, 10404);
            // The slide animation is applied right after the start call, so it runs for this
            // transition.
            mainActivity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        }
        else {
            showNotice();
        }

        return rootView;
    }

    /**
     * Writes only on a change, so the frequent calls from touch handling and scroll callbacks cost
     * little.
     */
    public void setPagingEnabled(boolean enabled) {
        if (homeVerticalPager.isUserInputEnabled() != enabled) {
            homeVerticalPager.setUserInputEnabled(enabled);
        }
    }

    /**
     * Fetches notice 211 from NoticeManager; a missing notice or a failed lookup ends the method,
     * and only the failure is reported.
     */
    public void showNotice() {
        BannerList.Banner banner;

        try {
            banner = NoticeManager.getInstance().getNotice(211);
            if (banner == null) {
                return;
            }
        }
        catch (Exception e) {
            AppLog.reportError(e);
            return;
        }

        try {
            NoticeDialog dlg = NoticeDialog.newBuilder(mainActivity)
                    .setNotice(banner)
                    .setListener(new NoticeDialog.NoticeDialogListener() {
                        @Override
                        public void onSkip() {
                        }

                        @Override
                        public void onGoApp() {
                            Calendar calendar = Calendar.getInstance();
                            // Only the "go app" choice stamps the notice with the current time and
                            // saves it back; skipping leaves it unchanged.
                            banner.setShownAt(calendar.getTimeInMillis());

                            try {
                                NoticeManager.getInstance().updateNotice(banner);
                            }
                            catch (Exception e) {
                                AppLog.warnAndReport(e.getMessage());
                            }
                        }

                        @Override
                        public void onResult(boolean data) {

                        }
                    })
                    .build();
            // Any exception from building or showing the dialog is swallowed, so the home screen
            // still opens.
            dlg.show();
        }
        catch (Exception ignore) {
        }
    }

    /**
     * Advances one page unless the current page is the last, e.g. from 2 to 3 of 5 pages; on the
     * last page it stays put, but the app bar and bottom menu still collapse.
     */
    public void moveToNextPage() {
        if (homeVerticalPager != null) {
            int currentIndex = homeVerticalPager.getCurrentItem();
            int nextIndex = currentIndex + 1;
            if (nextIndex < pagerAdapter.getItemCount()) {
                homeVerticalPager.setCurrentItem(nextIndex);
            }
        }

        mainActivity.setAppBarExpanded(false);
        mainActivity.collapseBottomMenu();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<ContentCard> notices = ValreRaApplication.notices;
        // With no notices the pager would have no pages, so the app is restarted and creation
        // stops here; if the restart throws, creation continues.
        if (notices == null || notices.size() < 1) {
            try {
                ValreRaApplication.restartApp();
                return;
            }
            catch (Exception ignore) {
            }
        }

        if (getArguments() != null) {
            argsKey = getArguments().getString("argsKey");
        }

        fragmentMap = new HashMap<>();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the pager and indicator references bound in createView.
        unbinder.unbind();
    }

    private interface OnIndicatorClickListener {
        void onIndicatorSelected(int selectedIndex);
    }

    /**
     * Shows six indicator items and keeps track of which one is selected, marked by a visible edge
     * image.
     */
    public class IndicatorAdapter extends RecyclerView.Adapter<IndicatorAdapter.IndicatorHolder> {
        private OnIndicatorClickListener listener;
        private boolean[] edgeFlags;

        public IndicatorAdapter() {
            // Six entries fix the item count at six; index 0 starts selected, matching the first
            // pager page.
            edgeFlags = new boolean[] { true, false, false, false, false, false };
        }

        private void onItemClick(int position, View v) {
            if (listener != null) {
                listener.onIndicatorSelected(position);
            }
        }

        @NonNull
        @Override
        public IndicatorAdapter.IndicatorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rn_home_indicator, parent, false);
            return new IndicatorHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull IndicatorAdapter.IndicatorHolder holder, int position) {
            // Recycled holders may still show a previous edge, so each bind hides it before
            // applying this position's flag.
            holder.ivIndicatorEdge.setVisibility(View.INVISIBLE);

            if (edgeFlags[position]) {
                holder.ivIndicatorEdge.setVisibility(View.VISIBLE);
            }

            // The click passes the position captured at bind time to the listener.
            holder.itemView.setOnClickListener(v -> onItemClick(position, v));
        }

        @Override
        public int getItemCount() {
            return edgeFlags.length;
        }

        /**
         * Clears the first set flag and sets the new one, then notifies both rows so only they
         * rebind. Example: flag at 0, select 2, so rows 0 and 2 change. Exceptions are logged, not
         * thrown.
         */
        public void selectItem(int position) {
            try {
                int currentlySelectedIndex = -1;
                for (int i = 0; i < edgeFlags.length; i++) {
                    if (edgeFlags[i]) {
                        currentlySelectedIndex = i;
                        break;
                    }
                }

                edgeFlags[currentlySelectedIndex] = false;
                notifyItemChanged(currentlySelectedIndex);

                edgeFlags[position] = true;
                notifyItemChanged(position);
            }
            catch (Exception e) {
                AppLog.warn(e.getMessage());
            }
        }

        public void setListener(OnIndicatorClickListener listener) {
            this.listener = listener;
        }

        public class IndicatorHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.indicator_edge)
            ImageView ivIndicatorEdge;

            public IndicatorHolder(View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * The page count follows the notices list; position 0 is native and every other position loads
     * the link of the notice at that same index.
     */
    public class HomePagerAdapter extends FragmentStateAdapter {

        public HomePagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            BaseFragment fragment;
            if (position == 0) {
                // native
                fragment = RnHomeFirstFragment.newInstance();
            }
            else {
                // web
                ContentCard content = ValreRaApplication.notices.get(position);
                fragment = RnHomeWebFragment.newInstance(position, content.getLink());
            }

            // Recording each created page lets the scroll callback and resetHome reach it by
            // position; a recreated page replaces the old entry.
            fragmentMap.put(position, fragment);
            return fragment;
        }

        @Override
        public int getItemCount() {
            return ValreRaApplication.notices.size();
        }
    }

    /**
     * Completes the first page's progress and re-enables paging, only when page 0 exists as the
     * native fragment; failures are logged.
     */
    public void resetFirstPage() {
        try {
            if (findFragment(0) instanceof RnHomeFirstFragment) {
                RnHomeFirstFragment firstFragment = ((RnHomeFirstFragment) findFragment(0));
                firstFragment.setProgressComplete();

                setPagingEnabled(true);
            }
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    public void resetHome() {
        // The loading dialog is shown and dismissed within this same call on the UI thread.
        mainActivity.showLoadingDialog();

        for (int i = 0; i < pagerAdapter.getItemCount(); i++) {
            // Web pages reload in place; the native page and positions not yet created are instead
            // reported to the adapter as changed.
            if (fragmentMap.get(i) instanceof RnHomeWebFragment) {
                ((RnHomeWebFragment) fragmentMap.get(i)).reloadPage();
            }
            else {
                pagerAdapter.notifyItemChanged(i);
            }
        }

        mainActivity.setAppBarExpanded(true);
        mainActivity.resetBottomMenu();

        // Indicator and pager both return to page 0, along with the app bar and bottom menu state
        // used for that page.
        indicatorAdapter.selectItem(0);
        homeVerticalPager.setCurrentItem(0);

        try {
            ((RnHomeFirstFragment) findFragment(0)).showTextLayout();
        }
        catch (Exception ignore) {

        }

        // Paging is re-enabled unconditionally, so a web page's earlier lock on pager drags is
        // released.
        setPagingEnabled(true);

        mainActivity.dismissLoadingDialog();
    }

    private Fragment findFragment(int position) {
        // FragmentStateAdapter tags each page fragment "f" followed by its item id, which by
        // default equals the position, so this finds pages the ViewPager2 has already added.
        return mainActivity.getSupportFragmentManager().findFragmentByTag("f" + position);
    }
}
