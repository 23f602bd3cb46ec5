/*
 * Binds RnProductInfoActivity's views and click handlers under Butterknife's Unbinder contract.
 * The constructor finds each required view in source and stores it in the activity's field.
 * Clickable views also get a debounced listener that calls the matching activity method. Each
 * clickable view is also kept in this object's own fields so unbind can detach its listener.
 * unbind may run only once; it nulls the activity's bound fields, and a second call throws.
 */
package com.valrera.v2.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrera.v2.R;
import com.valrera.v2.widget.ScrollWebView;

public class RnProductInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null here means the bindings were already
     * released.
     */
    private RnProductInfoActivity target;

    // Views with click listeners, kept so the listeners can be removed on unbind
    private View viewNavigatorTop;
    private View viewWarehouse;
    private View viewChatBotClose;
    private View viewBack;
    private View viewHome;
    private View viewCart;
    private View viewShare;
    private View viewPay;
    private View viewWish;
    private View viewChatBotFab;

    @UiThread
    public RnProductInfoActivity_ViewBinding(RnProductInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is missing from source, and the description string
        // names the field in that error.
        target.headerViewBg = Utils.findRequiredView(source, R.id.info_header_bg, "field 'headerViewBg'");
        target.headerViewLine = Utils.findRequiredView(source, R.id.info_header_line, "field 'headerViewLine'");
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ScrollWebView.class);
        // navigatorTop is both a field and a click target, so the view is found once and then cast
        // to ImageView for the field.
        view = Utils.findRequiredView(source, R.id.info_navigator_top, "field 'navigatorTop' and method 'onScrollTop'");
        target.navigatorTop = Utils.castView(view, R.id.info_navigator_top, "field 'navigatorTop'", ImageView.class);
        viewNavigatorTop = view;
        // The debouncing listener drops further clicks until the main thread posts its reset, so a
        // fast double tap calls onScrollTop only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onScrollTop();
            }
        });
        target.ivWish = Utils.findRequiredViewAsType(source, R.id.info_wish_iv, "field 'ivWish'", ImageView.class);
        target.tvWishCount = Utils.findRequiredViewAsType(source, R.id.info_wish_count, "field 'tvWishCount'", TextView.class);
        target.lyBadgeView = Utils.findRequiredViewAsType(source, R.id.badgeView, "field 'lyBadgeView'", ConstraintLayout.class);
        target.tvBadgeValue = Utils.findRequiredViewAsType(source, R.id.badgeValue, "field 'tvBadgeValue'", TextView.class);
        // The warehouse layout is the field lyWarehouse and also the trigger for
        // showWarehouseDialog, while ivWarehouse below is bound only as a field.
        view = Utils.findRequiredView(source, R.id.info_warehouse_ly, "field 'lyWarehouse' and method 'showWarehouseDialog'");
        target.lyWarehouse = Utils.castView(view, R.id.info_warehouse_ly, "field 'lyWarehouse'", ConstraintLayout.class);
        viewWarehouse = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showWarehouseDialog();
            }
        });
        target.ivWarehouse = Utils.findRequiredViewAsType(source, R.id.info_warehouse_iv, "field 'ivWarehouse'", ImageView.class);
        target.chatBotLayout = Utils.findRequiredViewAsType(source, R.id.chat_bot_layout, "field 'chatBotLayout'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.chat_bot_close, "field 'chatBotClose' and method 'closeChatBot'");
        target.chatBotClose = Utils.castView(view, R.id.chat_bot_close, "field 'chatBotClose'", ImageView.class);
        viewChatBotClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeChatBot();
            }
        });
        target.botPayBtn = Utils.findRequiredViewAsType(source, R.id.botPayBtn, "field 'botPayBtn'", TextView.class);
        // These views carry only click handlers and have no field on the activity, so this
        // object's fields are the only reference kept to them.
        view = Utils.findRequiredView(source, R.id.info_back_ly, "method 'onBack'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.info_home_ly, "method 'goToHome'");
        viewHome = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goToHome();
            }
        });
        view = Utils.findRequiredView(source, R.id.info_cart_ly, "method 'moveToCart'");
        viewCart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.moveToCart();
            }
        });
        view = Utils.findRequiredView(source, R.id.navigatorShare, "method 'onShare'");
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShare();
            }
        });
        view = Utils.findRequiredView(source, R.id.info_pay_ly, "method 'showPayment'");
        viewPay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showPayment();
            }
        });
        // onWishToggle is wired to the layout around the wish icon, not to ivWish itself.
        view = Utils.findRequiredView(source, R.id.info_wish_ly, "method 'onWishToggle'");
        viewWish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWishToggle();
            }
        });
        view = Utils.findRequiredView(source, R.id.chat_bot_fab, "method 'openChatBot'");
        viewChatBotFab = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openChatBot();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        var target = this.target;
        // target doubles as the bound flag: a second call finds it null and throws instead of
        // clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field the constructor set on the activity is nulled so the activity stops holding
        // these views.
        target.headerViewBg = null;
        target.headerViewLine = null;
        target.webView = null;
        target.navigatorTop = null;
        target.ivWish = null;
        target.tvWishCount = null;
        target.lyBadgeView = null;
        target.tvBadgeValue = null;
        target.lyWarehouse = null;
        target.ivWarehouse = null;
        target.chatBotLayout = null;
        target.chatBotClose = null;
        target.botPayBtn = null;

        // Removing each listener drops its reference to the activity, whose methods it calls, and
        // then the stored view is released.
        viewNavigatorTop.setOnClickListener(null);
        viewNavigatorTop = null;
        viewWarehouse.setOnClickListener(null);
        viewWarehouse = null;
        viewChatBotClose.setOnClickListener(null);
        viewChatBotClose = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewHome.setOnClickListener(null);
        viewHome = null;
        viewCart.setOnClickListener(null);
        viewCart = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewPay.setOnClickListener(null);
        viewPay = null;
        viewWish.setOnClickListener(null);
        viewWish = null;
        viewChatBotFab.setOnClickListener(null);
        viewChatBotFab = null;
    }
}
