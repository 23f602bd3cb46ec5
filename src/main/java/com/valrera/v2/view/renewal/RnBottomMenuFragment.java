/*
 * Runs the app's bottom navigation bar with five icons: search, size, home, wish and my. A tap on
 * a tab other than the current one starts that tab's activity with single-top and clear-top flags.
 * It also calls back into the host activity when the host is a known type, and finishes the host
 * when the current tab is one of the sub-menu tabs. The wish tab first asks SessionManager for the
 * login state, and guests are sent to LoginActivity. Results of activities started for a result
 * come back to onActivityResult, which opens the wish list or a support web page, or notifies the
 * host. The host reference from onAttach and the wishPending guard are shared by every handler,
 * and updateMenuIcons reads the current tab from TabManager.
 */
package com.valrera.v2.view.renewal;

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
import com.valrera.v2.view.LoginActivity;
import com.valrera.v2.view.RnMainActivity;
import com.valrera.v2.view.RnMyActivity;
import com.valrera.v2.view.RnMySizeActivity;
import com.valrera.v2.view.RnProductListActivity;
import com.valrera.v2.view.RnSearchActivity;
import com.valrera.v2.view.RnWishActivity;

import app.util.ActivityIntents;
import app.util.AppLog;
import app.util.SessionManager;
import app.util.TabManager;

import base.BaseFragment;

public class RnBottomMenuFragment extends BaseFragment {

    /**
     * Filled in by the view binding class when createView binds this fragment. Each icon is
     * switched between its off and on drawable by updateMenuIcons.
     */
    @BindView(R.id.menu_search_iv) ImageView ivSearch;
    @BindView(R.id.menu_size_iv) ImageView ivSize;
    @BindView(R.id.menu_home_iv) ImageView ivHome;
    @BindView(R.id.menu_wish_iv) ImageView ivWish;
    @BindView(R.id.menu_my_iv) ImageView ivMy;

    /**
     * Set in onAttach only when the context is an Activity, and cleared in onDetach. The
     * navigation handlers return early while it is null, because they need it to build intents,
     * finish the host and run transitions.
     */
    private Activity activity;
    /**
     * Set when a wish tap starts the asynchronous login check and cleared in the callbacks, so
     * that further wish taps are ignored while a check is still running.
     */
    private boolean wishPending = false;

    /**
     * True when the current tab is search, size, wish or my. The click handlers then finish the
     * host after starting the next screen, so one sub-menu screen replaces another instead of
     * stacking on it. Home and none are not included.
     */
    private boolean hasSubMenuActive() {
        return TabManager.getInstance().isCurrentTab(TabManager.Tab.search)
                || TabManager.getInstance().isCurrentTab(TabManager.Tab.size)
                || TabManager.getInstance().isCurrentTab(TabManager.Tab.wish)
                || TabManager.getInstance().isCurrentTab(TabManager.Tab.my);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_ attributes are not resolved against the
        // container.
        rootView = inflater.inflate(R.layout.fragment_rn_bottom_menu, null, false);
        // Binds the icon fields and click handlers before the view is returned, so updateMenuIcons
        // and the handlers never see unbound fields once the view exists.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Does nothing unless the fragment is added, because the drawables are loaded through the
     * activity field. Any exception during the update is reported through AppLog and not rethrown.
     */
    public void updateMenuIcons() {
        if(isAdded()) {
            try {
                // Every icon is reset to off first, so at most one icon is on after the switch
                // below.
                ivSearch.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_bottom_search_off));
                ivSize.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_bottom_size_off));
                ivHome.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_bottom_home_off));
                ivWish.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_bottom_wish_off));
                ivMy.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_bottom_my_off));

                // The current tab value picks the icon to light. For example, 302 lights search
                // and 301 lights home. A value not listed here leaves all five icons off.
                switch (TabManager.getInstance().getCurrentTabValue()) {
                    case 302:
                        ivSearch.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_bottom_search_on));
                        break;
                    case 303:
                        ivSize.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_bottom_size_on));
                        break;
                    case 301:
                        ivHome.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_bottom_home_on));
                        break;
                    case 304:
                        ivWish.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_bottom_wish_on));
                        break;
                    case 305:
                        ivMy.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_bottom_my_on));
                        break;
                }
            }
            catch(Exception ex) {
                AppLog.reportError(ex);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Each request code matches a launch made from this fragment. 101 comes from the guest
        // branch of onMenuWish, 10404 from the branch below, 10503 from the logged-in branch of
        // onMenuWish, and 10700 from onMenuSize.
        switch(requestCode) {
            // returned from the login screen
            case 101: {
                // Acts only on a successful login, and only when the wish tab is not already
                // current.
                if ((Activity.RESULT_OK == resultCode) && !TabManager.getInstance().isCurrentTab(TabManager.Tab.wish)) {
                    // Read before the next screen starts. When no tab is current, the host is
                    // finished after the launch.
                    boolean isNone = TabManager.getInstance().isCurrentTab(TabManager.Tab.none);
                    String sSupportRequestUrl = data.getStringExtra("sSupportRequestUrl");
                    // If the login screen returned a follow-up URL, it opens in the support web
                    // screen under request 10404, and the wish list opens when that screen
                    // returns. Otherwise the wish list opens at once.
                    if (!TextUtils.isEmpty(sSupportRequestUrl)) {
                        Intent intent = ActivityIntents.supportWebBuilder(activity)
                                .setHeaderUse(true)
                                .setUrl(sSupportRequestUrl)
                                .setShowProgress(false)
                                .build();
                        startActivityForResult(intent, 10404);
                    } else {
                        Intent intent = new Intent(activity, RnWishActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("sSupportTitle", activity.getString(R.string.navWishTitle));
                        intent.putExtra("sSupportRequestUrl", UrlConfig.wishUrl);
                        startActivity(intent);
                    }

                    if (isNone) activity.finish();
                    activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                }
            }
            break;
            // returned from the page opened after login
            case 10404: {
                // Runs whatever the result code is. It repeats the direct wish-list launch of case
                // 101, including finishing the host when no tab is current.
                boolean isNone = TabManager.getInstance().isCurrentTab(TabManager.Tab.none);
                Intent intent = new Intent(activity, RnWishActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("sSupportTitle", activity.getString(R.string.navWishTitle));
                intent.putExtra("sSupportRequestUrl", UrlConfig.wishUrl);
                startActivity(intent);
                if (isNone) activity.finish();
                activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            }
            break;
            // returned from the wish list
            case 10503: {
                // Returning from the wish list refreshes the liked-brand state, but only when the
                // host is the product list.
                if(activity instanceof RnProductListActivity){
                    ((RnProductListActivity) activity).checkBrandLike();
                }
                break;
            }
            // returned from the size screen
            case 10700: {
                // Returning from the size screen updates the main host's size-based products or
                // prunes the product list's filters. Any other host gets no update.
                if(activity instanceof RnMainActivity) {
                    ((RnMainActivity) activity).updateProductMySize(true);
                } else if(activity instanceof RnProductListActivity){
                    ((RnProductListActivity) activity).pruneFilters();
                }
            }
            break;
        }

        // Called for every request code, including unknown ones, after the local handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        // A context that is not an Activity leaves the field null, which turns every navigation
        // handler into a no-op.
        if(context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    /**
     * A tap while home is already current reloads the home content of a main-activity host instead
     * of navigating. Any other host does nothing in that case.
     */
    @OnClick(R.id.menu_home) void onMenuHome() {
        if(TabManager.getInstance().isCurrentTab(TabManager.Tab.home)) {
            if(activity == null) return;

            // refreshR1Home is called before the reload calls in this branch, and before
            // navigation in the other branch.
            if(activity instanceof RnMainActivity) {
                ((RnMainActivity) activity).refreshR1Home();
            }
            if(activity instanceof RnMainActivity) {
                ((RnMainActivity) activity).reloadHomeData();
                ((RnMainActivity) activity).refreshHome(false, true);
                ((RnMainActivity) activity).loadBadgeCount();
            }
        } else {
            if(activity == null) return;

            if(activity instanceof RnMainActivity) {
                ((RnMainActivity) activity).refreshR1Home();
            }
            // A GnbActivity host is only finished and no new activity is started.
            if(activity instanceof GnbActivity) {
                activity.finish();
            } else {
                // The host is kept when the current tab is none or size. For example, a tap on
                // home from the my tab starts the main screen and finishes the my screen, while a
                // tap from the size tab leaves the size screen in place.
                boolean finish = !TabManager.getInstance().isCurrentTab(TabManager.Tab.none) && !TabManager.getInstance().isCurrentTab(TabManager.Tab.size);
                Intent intent = new Intent(activity, RnMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("bMoveHome", true);
                startActivity(intent);
                if (finish) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Ignored when my is already the current tab. The same pattern is used by onMenuSearch and
     * onMenuSize.
     */
    @OnClick(R.id.menu_my) void onMenuMy() {
        if(!TabManager.getInstance().isCurrentTab(TabManager.Tab.my)) {
            if(activity == null) return;

            if(activity instanceof RnMainActivity) {
                ((RnMainActivity) activity).refreshR1Home();
            }
            Intent intent = new Intent(activity, RnMyActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Finishing after startActivity and before overridePendingTransition lets the slide
            // animation apply to the change of screens.
            if (hasSubMenuActive()) activity.finish();
            activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        }
    }

    @OnClick(R.id.menu_search) void onMenuSearch() {
        if(!TabManager.getInstance().isCurrentTab(TabManager.Tab.search)) {
            if(activity == null) return;

            if(activity instanceof RnMainActivity) {
                ((RnMainActivity) activity).refreshR1Home();
            }
            Intent intent = new Intent(activity, RnSearchActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            if (hasSubMenuActive()) activity.finish();
            activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        }
    }

    @OnClick(R.id.menu_size) void onMenuSize() {
        if(!TabManager.getInstance().isCurrentTab(TabManager.Tab.size)) {
            if(activity == null) return;

            if(activity instanceof RnMainActivity) {
                ((RnMainActivity) activity).refreshR1Home();
            }
            Intent intent = new Intent(activity, RnMySizeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Started for a result so that its return reaches case 10700 of onActivityResult.
            startActivityForResult(intent, 10700);
            if (hasSubMenuActive()) activity.finish();
            activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        }
    }

    @OnClick(R.id.menu_wish) void onMenuWish() {
        // Drops the tap while an earlier login check has not answered yet.
        if(wishPending) return;

        wishPending = true;
        SessionManager.checkLoginState(activity, new SessionManager.LoginStateCallback() {
            @Override
            public void onGuest() {
                // The fragment may have been detached while the check was running, so the activity
                // is tested again here.
                if(activity == null) return;
                wishPending = false;

                if(activity instanceof RnMainActivity) {
                    ((RnMainActivity) activity).refreshR1Home();
                }

                try {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("sSupportRequestUrl", UrlConfig.loginUrl);
                    // Request code 101 routes the login result to the first case of
                    // onActivityResult, which then opens the wish list. A failure to start is
                    // reported, not rethrown.
                    startActivityForResult(intent, 101);
                    activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                } catch (Exception e) {
                    AppLog.reportError(e);
                }
            }

            @Override
            public void onLogin() {
                // Cleared before any early return, so later wish taps work again.
                wishPending = false;
                if (!TabManager.getInstance().isCurrentTab(TabManager.Tab.wish)) {
                    if(activity == null) return;

                    if(activity instanceof RnMainActivity) {
                        ((RnMainActivity) activity).refreshR1Home();
                    }

                    Intent intent = new Intent(activity, RnWishActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("sSupportTitle", activity.getString(R.string.navWishTitle));
                    intent.putExtra("sSupportRequestUrl", UrlConfig.wishUrl);
                    // Started with 10503 so that returning from the wish list refreshes the
                    // liked-brand state on a product-list host.
                    startActivityForResult(intent, 10503);
                    if (hasSubMenuActive()) activity.finish();
                    activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                }
            }

            @Override
            public void onFailure() {
                // A failed check only releases the guard. Nothing is shown and no screen is
                // opened.
                wishPending = false;
            }
        });
    }
}
