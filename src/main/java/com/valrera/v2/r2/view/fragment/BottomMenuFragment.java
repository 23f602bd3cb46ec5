/*
 * Drives a bottom navigation bar shared by several screens: each of five icons opens its screen
 * unless that tab is already current, and TabManager's current tab also decides whether the host
 * is finished. Opening wish first checks login; a guest goes to login and, on success, to an
 * optional support page and then the wish screen, chained through onActivityResult by request
 * code. refreshMenuIcons redraws which icon is lit from the current tab, and hostActivity is held
 * only between onAttach and onDetach.
 */
package com.valrera.v2.r2.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.r2.view.GnbActivity;
import com.valrera.v2.r2.view.MainActivity;
import com.valrera.v2.r2.view.MyActivity;
import com.valrera.v2.r2.view.MySizeActivity;
import com.valrera.v2.r2.view.ProductListActivity;
import com.valrera.v2.r2.view.SearchActivity;
import com.valrera.v2.r2.view.WishActivity;
import com.valrera.v2.view.LoginActivity;

import app.util.ActivityIntents;
import app.util.AppLog;
import app.util.SessionManager;
import app.util.TabManager;

import base.BaseFragment;

public class BottomMenuFragment extends BaseFragment {

    @BindView(R.id.menu_search_iv) ImageView ivSearch;
    @BindView(R.id.menu_size_iv) ImageView ivSize;
    @BindView(R.id.menu_home_iv) ImageView ivHome;
    @BindView(R.id.menu_wish_iv) ImageView ivWish;
    @BindView(R.id.menu_my_iv) ImageView ivMy;

    /**
     * Only non-null between onAttach and onDetach, which is why the click handlers test it before
     * use.
     */
    private Activity hostActivity;

    @OnClick
    void onMenuSearch() {
        if(hostActivity == null) { return; }

        // On the main screen refreshIntroPage runs before any navigation, even when search is
        // already current.
        if(hostActivity instanceof MainActivity) {
            ((MainActivity)hostActivity).refreshIntroPage();
        }

        // CLEAR_TOP with SINGLE_TOP brings back an existing search screen instead of stacking a
        // new one. A host on one of the four tab pages is finished so tab pages replace each
        // other, while a host on home or no tab is kept.
        if(!TabManager.getInstance().isCurrentTab(TabManager.Tab.search)) {
            Intent searchIntent = new Intent(hostActivity, SearchActivity.class);
            searchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(searchIntent);
            if(isSubPageActive()) {
                hostActivity.finish();
            }
            hostActivity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        }
    }

    @OnClick
    void onMenuSize() {
        if(hostActivity == null) { return; }

        if(hostActivity instanceof MainActivity) {
            ((MainActivity)hostActivity).refreshIntroPage();
        }

        if(!TabManager.getInstance().isCurrentTab(TabManager.Tab.size)) {
            Intent mySizeIntent = new Intent(hostActivity, MySizeActivity.class);
            mySizeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Started for result with 10700 so that, when the size screen returns,
            // onActivityResult refreshes the product list of a GnbActivity or ProductListActivity
            // host.
            this.startActivityForResult(mySizeIntent, 10700);
            if(isSubPageActive()) {
                hostActivity.finish();
            }
            hostActivity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        }
    }

    @OnClick
    void onMenuHome() {
        // Tapping home while on home reloads the main page and refetches the cart count instead of
        // navigating; from another tab the main screen is brought forward with "bReloadHome" and
        // the host is always finished, unlike the other tabs.
        if(TabManager.getInstance().isCurrentTab(TabManager.Tab.home)) {
            if(hostActivity == null ) { return; }
            if(hostActivity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity)hostActivity;
                mainActivity.reloadHome();
                mainActivity.fetchCartCount();
            }
        } else {
            Intent homeIntent = new Intent(hostActivity, MainActivity.class);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            homeIntent.putExtra("bReloadHome", true);
            startActivity(homeIntent);
            try {
                hostActivity.finish();
            } catch (Exception e) {
                AppLog.reportError(e);
            }
        }
    }

    @OnClick
    void onMenuWish() {
        if(hostActivity == null) { return; }
        if(hostActivity instanceof MainActivity) {
            ((MainActivity)hostActivity).refreshIntroPage();
        }

        if(!TabManager.getInstance().isCurrentTab(TabManager.Tab.wish)) {
            // A guest is sent to login with request 101 and a logged-in user to the wish screen
            // with request 10503; a failed check does nothing.
            SessionManager.checkLoginState(hostActivity, new SessionManager.LoginStateCallback() {

                @Override
                public void onFailure() { }

                @Override
                public void onGuest() {
                    // The callback may arrive after the fragment detached, so the host is checked
                    // again.
                    if(hostActivity == null) { return; }
                    if(hostActivity instanceof MainActivity) {
                        ((MainActivity)hostActivity).refreshIntroPage();
                    }
                    try {
                        Intent loginIntent = new Intent(hostActivity, LoginActivity.class);
                        loginIntent.putExtra("sSupportRequestUrl", UrlConfig.loginUrl);
                        // This is the fragment's startActivityForResult, so the login result
                        // returns to this fragment's onActivityResult under 101.
                        startActivityForResult(loginIntent, 101);
                        hostActivity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                    } catch (Exception e) {
                        AppLog.reportError(e);
                    }
                }

                @Override
                public void onLogin() {
                    if(hostActivity == null) { return; }
                    Intent wishIntent = new Intent(hostActivity, WishActivity.class);
                    wishIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    wishIntent.putExtra("sSupportTitle", hostActivity.getString(R.string.navWishTitle));
                    wishIntent.putExtra("sSupportRequestUrl", UrlConfig.wishUrl);

                    startActivityForResult(wishIntent, 10503);
                    if(isSubPageActive()) {
                        hostActivity.finish();
                    }
                    hostActivity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                }
            });
        }
    }

    @OnClick
    void onMenuMy() {
        if(hostActivity == null) { return; }
        if(hostActivity instanceof MainActivity) {
            ((MainActivity)hostActivity).refreshIntroPage();
        }

        if(!TabManager.getInstance().isCurrentTab(TabManager.Tab.my)) {
            Intent myIntent = new Intent(hostActivity, MyActivity.class);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(myIntent);
            if(isSubPageActive()) {
                hostActivity.finish();
            }
            hostActivity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        }
    }

    /**
     * True when the current tab is search, size, wish or my; home and the no-tab state give false.
     * Hosts such as WishActivity set the tab in onResume.
     */
    private boolean isSubPageActive() {
        return TabManager.getInstance().isCurrentTab(TabManager.Tab.search) || TabManager.getInstance().isCurrentTab(TabManager.Tab.size) ||
               TabManager.getInstance().isCurrentTab(TabManager.Tab.wish) || TabManager.getInstance().isCurrentTab(TabManager.Tab.my);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
            case 101: {
                // Login continues to the wish page only if wish is not already current. A returned
                // "sSupportRequestUrl" is shown first, and case 10404 opens the wish screen after
                // it; otherwise the wish screen opens directly, without a result callback.
                if(Activity.RESULT_OK == resultCode && !TabManager.getInstance().isCurrentTab(TabManager.Tab.wish)) {
                    boolean bMainView = TabManager.getInstance().isCurrentTab(TabManager.Tab.none);
                    String sRequestUrl = data.getStringExtra("sSupportRequestUrl");
                    if(!TextUtils.isEmpty(sRequestUrl)) {
                        Intent supportIntent = ActivityIntents.supportWebBuilder(hostActivity)
                                .setHeaderUse(true)
                                .setUrl(sRequestUrl)
                                .setShowProgress(false)
                                .build();
                        startActivityForResult(supportIntent, 10404);
                    } else {
                        Intent wishIntent = new Intent(hostActivity, WishActivity.class);
                        wishIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        wishIntent.putExtra("sSupportTitle", hostActivity.getString(R.string.navWishTitle));
                        wishIntent.putExtra("sSupportRequestUrl", UrlConfig.wishUrl);
                        startActivity(wishIntent);
                    }
                    // Here the host is finished only on the no-tab state, not on the tab pages
                    // isSubPageActive checks.
                    if(bMainView) {
                        hostActivity.finish();
                    }
                    hostActivity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                }
            }
            break;
            case 10404: {
                // Runs whatever the support page returned, so the wish screen always follows it.
                boolean bMainView = TabManager.getInstance().isCurrentTab(TabManager.Tab.none);
                Intent wishIntent = new Intent(hostActivity, WishActivity.class);
                wishIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                wishIntent.putExtra("sSupportTitle", hostActivity.getString(R.string.navWishTitle));
                wishIntent.putExtra("sSupportRequestUrl", UrlConfig.wishUrl);
                startActivity(wishIntent);
                if(bMainView) {
                    hostActivity.finish();
                }
                hostActivity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            }
            break;
            case 10503: {
                if(hostActivity instanceof ProductListActivity) {
                    ((ProductListActivity)hostActivity).loadBrandStatus();
                }
            }
            break;
            case 10700: {
                // Only these two host types react to the size screen closing; other hosts ignore
                // 10700.
                if(hostActivity instanceof GnbActivity) {
                    ((GnbActivity)hostActivity).refreshProductFragment();
                } else if(hostActivity instanceof ProductListActivity) {
                    ((ProductListActivity)hostActivity).refreshOnLogin();
                }
            }
            break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rn_bottom_menu, null, false);
        // Binding fills the five icon fields and the tab click handlers from this layout.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    public void refreshMenuIcons() {
        // Skipped while the fragment is not added, since the drawables are loaded through
        // hostActivity.
        if(!this.isAdded()) {
            return;
        }

        try {
            // All five icons are reset to off, then at most one is lit from the current tab value.
            // For example, 303 lights only the size icon, and a value outside 301 to 305 leaves
            // every icon off.
            ivSearch.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.ic_bottom_search_off));
            ivSize.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.ic_bottom_size_off));
            ivHome.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.ic_bottom_home_off));
            ivWish.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.ic_bottom_wish_off));
            ivMy.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.ic_bottom_my_off));
            switch (TabManager.getInstance().getCurrentTabValue()) {
                case 301: ivHome.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.ic_bottom_home_on)); break;
                case 302: ivSearch.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.ic_bottom_search_on)); break;
                case 303: ivSize.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.ic_bottom_size_on)); break;
                case 304: ivWish.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.ic_bottom_wish_on)); break;
                case 305: ivMy.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.ic_bottom_my_on)); break;
                default:
                    break;
            }
        } catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // hostActivity is set only for an Activity context; otherwise it stays null and the null
        // checks make the handlers return.
        if (context instanceof Activity) {
            hostActivity = (Activity)context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        hostActivity = null;
    }
}
