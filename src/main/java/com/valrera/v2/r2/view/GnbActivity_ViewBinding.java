/*
 * Wires the GnbActivity's views and click handlers to a layout root, and later takes that wiring
 * apart. The constructor looks up each required view under source by id, casts it to the field's
 * declared type and writes it straight into the activity's fields. It then attaches click
 * listeners that forward taps to the activity's handler methods. Every view that carries a
 * listener is also kept in this object's own fields, so that unbind can detach it. The constructor
 * must run before the activity reads any bound field, and unbind may succeed only once.
 */
package com.valrera.v2.r2.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.valrera.v2.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GnbActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private GnbActivity target;

  /**
   * Kept only so that unbind can remove this view's click listener. The other View fields below
   * serve the same purpose.
   */
  private View valreraLogoView;

  private View navigatorShareView;

  private View navigatorTopView;

  private View mainMenuMoreView;

  private View headerSearchLayoutView;

  private View headerCartLayoutView;

  private View headerMenuLayoutView;

  /**
   * Runs on the UI thread, with source as the root that holds every id used below. If an id is
   * missing, or its view has the wrong type, the lookup throws. The quoted description names the
   * field or method in that error, so the layout and these bindings must change together.
   */
  @UiThread
  public GnbActivity_ViewBinding(final GnbActivity target, View source) {
    this.target = target;

    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.main_appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsingToolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    // One local is reused for each view that needs both a field and a listener, or a listener
    // alone.
    View view;
    // The lookup and the cast are done as separate steps because the view is needed twice: as a
    // typed ImageView for the activity field, and as a plain View kept for removing the listener.
    view = Utils.findRequiredView(source, R.id.valreraLogo, "field 'valreraLogo' and method 'onLogoEvent'");
    target.valreraLogo = Utils.castView(view, R.id.valreraLogo, "field 'valreraLogo'", ImageView.class);
    this.valreraLogoView = view;
    // DebouncingOnClickListener suppresses clicks that arrive in rapid succession, so a quick
    // double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogoEvent();
      }
    });
    target.headerMenu = Utils.findRequiredViewAsType(source, R.id.headerMenu, "field 'headerMenu'", ImageView.class);
    target.headerSearch = Utils.findRequiredViewAsType(source, R.id.headerSearch, "field 'headerSearch'", ImageView.class);
    target.headerCart = Utils.findRequiredViewAsType(source, R.id.headerCart, "field 'headerCart'", ImageView.class);
    target.boardLayout = Utils.findRequiredViewAsType(source, R.id.boardLayout, "field 'boardLayout'", ConstraintLayout.class);
    target.boardPager = Utils.findRequiredViewAsType(source, R.id.boardPager, "field 'boardPager'", ViewPager2.class);
    target.lyBadgeView = Utils.findRequiredViewAsType(source, R.id.badgeView, "field 'lyBadgeView'", ConstraintLayout.class);
    target.tvBadgeValue = Utils.findRequiredViewAsType(source, R.id.badgeValue, "field 'tvBadgeValue'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.main_nav, "field 'tabLayout'", TabLayout.class);
    target.mainFrame = Utils.findRequiredViewAsType(source, R.id.mainFrame, "field 'mainFrame'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.navigator_share, "field 'navigatorShare' and method 'onNavigatorShare'");
    target.navigatorShare = Utils.castView(view, R.id.navigator_share, "field 'navigatorShare'", ImageView.class);
    this.navigatorShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigatorShare();
      }
    });
    target.navigatorCount = Utils.findRequiredViewAsType(source, R.id.navigator_count, "field 'navigatorCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.navigator_top, "field 'navigatorTop' and method 'onNavigatorTop'");
    target.navigatorTop = Utils.castView(view, R.id.navigator_top, "field 'navigatorTop'", ImageView.class);
    this.navigatorTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigatorTop();
      }
    });
    target.navigatorMySize = Utils.findRequiredViewAsType(source, R.id.navigator_my_size, "field 'navigatorMySize'", TextView.class);
    target.bottomMenuLayout = Utils.findRequiredViewAsType(source, R.id.navigationMenuLayout, "field 'bottomMenuLayout'", ConstraintLayout.class);
    // This id is bound only for its click, so no activity field is set. The same holds for the
    // three header layouts below.
    view = Utils.findRequiredView(source, R.id.main_menu_more, "method 'showMenuMore'");
    this.mainMenuMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showMenuMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.headerSearchLayout, "method 'onHeaderSearch'");
    this.headerSearchLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeaderSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.headerCartLayout, "method 'onHeaderCart'");
    this.headerCartLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeaderCart();
      }
    });
    view = Utils.findRequiredView(source, R.id.headerMenuLayout, "method 'onShowHeaderMenu'");
    this.headerMenuLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowHeaderMenu();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GnbActivity target = this.target;
    // A second call throws here instead of dereferencing the already-nulled View fields further
    // down.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.appBarLayout = null;
    target.collapsingToolbar = null;
    target.valreraLogo = null;
    target.headerMenu = null;
    target.headerSearch = null;
    target.headerCart = null;
    target.boardLayout = null;
    target.boardPager = null;
    target.lyBadgeView = null;
    target.tvBadgeValue = null;
    target.tabLayout = null;
    target.mainFrame = null;
    target.navigatorShare = null;
    target.navigatorCount = null;
    target.navigatorTop = null;
    target.navigatorMySize = null;
    target.bottomMenuLayout = null;

    // Removing the listener releases the anonymous listener, and with it the activity it captured,
    // from views that may outlive the activity.
    this.valreraLogoView.setOnClickListener(null);
    this.valreraLogoView = null;
    this.navigatorShareView.setOnClickListener(null);
    this.navigatorShareView = null;
    this.navigatorTopView.setOnClickListener(null);
    this.navigatorTopView = null;
    this.mainMenuMoreView.setOnClickListener(null);
    this.mainMenuMoreView = null;
    this.headerSearchLayoutView.setOnClickListener(null);
    this.headerSearchLayoutView = null;
    this.headerCartLayoutView.setOnClickListener(null);
    this.headerCartLayoutView = null;
    this.headerMenuLayoutView.setOnClickListener(null);
    this.headerMenuLayoutView = null;
  }
}
