/*
 * Binds the main screen's header, locale and smishing bars, banners, app bar, bottom navigator and
 * chat bot views onto the activity, and attaches thirteen click handlers. The constructor resolves
 * each id in order and stops with an exception at the first missing or mistyped view, leaving
 * earlier fields already set. Clicks reach the activity's handler methods through debouncing
 * listeners, which drop rapid repeat taps. unbind may run only once: it nulls every activity field
 * it set and detaches all listeners held in this class.
 */
package com.valrera.v2.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.valrera.v2.R;

public class RnMainActivity_ViewBinding implements Unbinder {
  private RnMainActivity target;

  /**
   * Each of these view references exists so unbind can remove its listener. Seven of them also
   * back an activity field, and the other six have none.
   */
  private View headerLocaleView;

  private View headerSmishingView;

  private View bannerWooriView;

  private View valreraLogoView;

  private View navigatorShareView;

  private View navigatorTopView;

  private View chatBotCloseView;

  private View menuMoreView;

  private View headerSearchLayoutView;

  private View headerCartLayoutView;

  private View headerMenuLayoutView;

  private View chatBotFabView;

  private View smishingCloseView;

  @UiThread
  public RnMainActivity_ViewBinding(final RnMainActivity target, View source) {
    this.target = target;

    View view;
    target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.bannerLayout, "field 'bannerLayout'", ConstraintLayout.class);
    // A view that is both a field and a click target is found once, cast to the field's type, then
    // given the listener, so the field and the listener share one instance.
    view = Utils.findRequiredView(source, R.id.header_locale, "field 'lyGlobalUnit' and method 'onShowLocale'");
    target.lyGlobalUnit = Utils.castView(view, R.id.header_locale, "field 'lyGlobalUnit'", ConstraintLayout.class);
    headerLocaleView = view;
    // Each listener captures the final target parameter, so it keeps the activity reachable until
    // unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowLocale();
      }
    });
    // Plain fields only; these views get no listener and need nothing but nulling in unbind.
    target.tvHeaderDelivery = Utils.findRequiredViewAsType(source, R.id.locale_delivery_tv, "field 'tvHeaderDelivery'", TextView.class);
    target.tvHeaderCurrency = Utils.findRequiredViewAsType(source, R.id.locale_currency_tv, "field 'tvHeaderCurrency'", TextView.class);
    view = Utils.findRequiredView(source, R.id.header_smishing, "field 'lySmishing' and method 'onShowSmishing'");
    target.lySmishing = Utils.castView(view, R.id.header_smishing, "field 'lySmishing'", ConstraintLayout.class);
    headerSmishingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowSmishing();
      }
    });
    target.tvSmishing = Utils.findRequiredViewAsType(source, R.id.smishingMessage, "field 'tvSmishing'", TextView.class);
    view = Utils.findRequiredView(source, R.id.banner_woori, "field 'bannerWoori' and method 'onShowWooriBanner'");
    target.bannerWoori = Utils.castView(view, R.id.banner_woori, "field 'bannerWoori'", ConstraintLayout.class);
    bannerWooriView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowWooriBanner();
      }
    });
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.main_appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsingToolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    view = Utils.findRequiredView(source, R.id.valreraLogo, "field 'valreraLogo' and method 'onLogoEvent'");
    target.valreraLogo = Utils.castView(view, R.id.valreraLogo, "field 'valreraLogo'", ImageView.class);
    valreraLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogoEvent();
      }
    });
    // The header icons are bound as plain fields. Their clicks are handled on the surrounding
    // headerMenuLayout, headerSearchLayout and headerCartLayout bound further down, not on the
    // icons.
    target.headerMenu = Utils.findRequiredViewAsType(source, R.id.headerMenu, "field 'headerMenu'", ImageView.class);
    target.headerSearch = Utils.findRequiredViewAsType(source, R.id.headerSearch, "field 'headerSearch'", ImageView.class);
    target.headerCart = Utils.findRequiredViewAsType(source, R.id.headerCart, "field 'headerCart'", ImageView.class);
    target.lyBadgeView = Utils.findRequiredViewAsType(source, R.id.badgeView, "field 'lyBadgeView'", ConstraintLayout.class);
    target.tvBadgeValue = Utils.findRequiredViewAsType(source, R.id.badgeValue, "field 'tvBadgeValue'", TextView.class);
    target.headerNavGnb = Utils.findRequiredViewAsType(source, R.id.header_nav_gnb, "field 'headerNavGnb'", ConstraintLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.main_nav, "field 'tabLayout'", TabLayout.class);
    target.mainFrame = Utils.findRequiredViewAsType(source, R.id.mainFrame, "field 'mainFrame'", FrameLayout.class);
    target.ivArrowDown = Utils.findRequiredViewAsType(source, R.id.homeArrowDown, "field 'ivArrowDown'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.main_navigator_share, "field 'ivNavigatorShare' and method 'onNavigatorShare'");
    target.ivNavigatorShare = Utils.castView(view, R.id.main_navigator_share, "field 'ivNavigatorShare'", ImageView.class);
    navigatorShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigatorShare();
      }
    });
    target.tvPagingCount = Utils.findRequiredViewAsType(source, R.id.main_navigator_count, "field 'tvPagingCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_navigator_top, "field 'ivNavigatorTop' and method 'onNavigatorTop'");
    target.ivNavigatorTop = Utils.castView(view, R.id.main_navigator_top, "field 'ivNavigatorTop'", ImageView.class);
    navigatorTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigatorTop();
      }
    });
    target.tvNavigatorMySize = Utils.findRequiredViewAsType(source, R.id.main_navigator_my_size, "field 'tvNavigatorMySize'", TextView.class);
    target.bottomMenuLayout = Utils.findRequiredViewAsType(source, R.id.navigationMenuLayout, "field 'bottomMenuLayout'", ConstraintLayout.class);
    target.chatBotLayout = Utils.findRequiredViewAsType(source, R.id.chat_bot_layout, "field 'chatBotLayout'", ConstraintLayout.class);
    // Closing the chat bot is wired on this close icon, while opening it is wired on the separate
    // floating button bound below.
    view = Utils.findRequiredView(source, R.id.chat_bot_close, "field 'chatBotClose' and method 'closeChatBot'");
    target.chatBotClose = Utils.castView(view, R.id.chat_bot_close, "field 'chatBotClose'", ImageView.class);
    chatBotCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeChatBot();
      }
    });
    // From here on the views are click targets only, with no matching activity field.
    view = Utils.findRequiredView(source, R.id.main_menu_more, "method 'showMenuMore'");
    menuMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showMenuMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.headerSearchLayout, "method 'onHeaderSearch'");
    headerSearchLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeaderSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.headerCartLayout, "method 'onHeaderCart'");
    headerCartLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeaderCart();
      }
    });
    view = Utils.findRequiredView(source, R.id.headerMenuLayout, "method 'onShowHeaderMenu'");
    headerMenuLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowHeaderMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_bot_fab, "method 'openChatBot'");
    chatBotFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openChatBot();
      }
    });
    // The smishing bar has two handlers: the bar itself calls onShowSmishing, and this close view
    // calls onSmishingClose.
    view = Utils.findRequiredView(source, R.id.smishingClose, "method 'onSmishingClose'");
    smishingCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSmishingClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RnMainActivity target = this.target;
    // Reading and nulling target before anything else makes a second call fail here without
    // touching views already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the order they were bound, so afterwards the activity holds no
    // references to the bound views.
    target.bannerLayout = null;
    target.lyGlobalUnit = null;
    target.tvHeaderDelivery = null;
    target.tvHeaderCurrency = null;
    target.lySmishing = null;
    target.tvSmishing = null;
    target.bannerWoori = null;
    target.appBarLayout = null;
    target.collapsingToolbar = null;
    target.valreraLogo = null;
    target.headerMenu = null;
    target.headerSearch = null;
    target.headerCart = null;
    target.lyBadgeView = null;
    target.tvBadgeValue = null;
    target.headerNavGnb = null;
    target.tabLayout = null;
    target.mainFrame = null;
    target.ivArrowDown = null;
    target.ivNavigatorShare = null;
    target.tvPagingCount = null;
    target.ivNavigatorTop = null;
    target.tvNavigatorMySize = null;
    target.bottomMenuLayout = null;
    target.chatBotLayout = null;
    target.chatBotClose = null;

    // Removing each listener drops the view's reference to the listener that captured the
    // activity; nulling the field then releases the view from this class.
    headerLocaleView.setOnClickListener(null);
    headerLocaleView = null;
    headerSmishingView.setOnClickListener(null);
    headerSmishingView = null;
    bannerWooriView.setOnClickListener(null);
    bannerWooriView = null;
    valreraLogoView.setOnClickListener(null);
    valreraLogoView = null;
    navigatorShareView.setOnClickListener(null);
    navigatorShareView = null;
    navigatorTopView.setOnClickListener(null);
    navigatorTopView = null;
    chatBotCloseView.setOnClickListener(null);
    chatBotCloseView = null;
    menuMoreView.setOnClickListener(null);
    menuMoreView = null;
    headerSearchLayoutView.setOnClickListener(null);
    headerSearchLayoutView = null;
    headerCartLayoutView.setOnClickListener(null);
    headerCartLayoutView = null;
    headerMenuLayoutView.setOnClickListener(null);
    headerMenuLayoutView = null;
    chatBotFabView.setOnClickListener(null);
    chatBotFabView = null;
    smishingCloseView.setOnClickListener(null);
    smishingCloseView = null;
  }
}
