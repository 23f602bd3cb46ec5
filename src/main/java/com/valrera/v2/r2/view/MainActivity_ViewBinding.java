/*
 * Binds MainActivity's header, board, vertical pager and bottom-menu views from a layout root, and
 * clears them again on unbind. The constructor finds each required id under source, casts it,
 * assigns it to the activity field, and attaches debouncing click listeners for the logo and for
 * the search, cart and menu header layouts. The four views that carry listeners are also kept
 * here, so that unbind can detach them after nulling the activity's fields. The logo tap goes to
 * onBrandLogoClick.
 */
package com.valrera.v2.r2.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.valrera.v2.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A second unbind sees that null and throws.
   */
  private MainActivity target;

  /**
   * Kept so that unbind can remove the logo's listener. The next three fields hold the
   * listener-only header layouts for the same reason.
   */
  private View valreraLogoView;

  private View headerSearchLayoutView;

  private View headerCartLayoutView;

  private View headerMenuLayoutView;

  /**
   * Must be called on the UI thread. Each lookup throws if its id is missing from source or has an
   * unexpected type, and the quoted text names the field or method in that error.
   */
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.main_appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsingToolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    View view;
    // The view is looked up once and used twice: it is cast into the activity's logo field, and it
    // is kept untyped for removing the listener.
    view = Utils.findRequiredView(source, R.id.valreraLogo, "field 'valreraLogo' and method 'onBrandLogoClick'");
    target.valreraLogo = Utils.castView(view, R.id.valreraLogo, "field 'valreraLogo'", ImageView.class);
    this.valreraLogoView = view;
    // Rapid repeated taps are suppressed, so onBrandLogoClick runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBrandLogoClick();
      }
    });
    target.headerMenu = Utils.findRequiredViewAsType(source, R.id.headerMenu, "field 'headerMenu'", ImageView.class);
    target.headerSearch = Utils.findRequiredViewAsType(source, R.id.headerSearch, "field 'headerSearch'", ImageView.class);
    target.headerCart = Utils.findRequiredViewAsType(source, R.id.headerCart, "field 'headerCart'", ImageView.class);
    target.boardLayout = Utils.findRequiredViewAsType(source, R.id.boardLayout, "field 'boardLayout'", ConstraintLayout.class);
    target.boardPager = Utils.findRequiredViewAsType(source, R.id.boardPager, "field 'boardPager'", ViewPager2.class);
    target.lyBadgeView = Utils.findRequiredViewAsType(source, R.id.badgeView, "field 'lyBadgeView'", ConstraintLayout.class);
    target.tvBadgeValue = Utils.findRequiredViewAsType(source, R.id.badgeValue, "field 'tvBadgeValue'", TextView.class);
    // Both vertical views must exist in the layout, because a missing one throws during binding.
    target.verticalPager = Utils.findRequiredViewAsType(source, R.id.verticalPager, "field 'verticalPager'", ViewPager2.class);
    target.verticalIndicator = Utils.findRequiredViewAsType(source, R.id.verticalIndicator, "field 'verticalIndicator'", RecyclerView.class);
    target.bottomMenuLayout = Utils.findRequiredViewAsType(source, R.id.navigationMenuLayout, "field 'bottomMenuLayout'", ConstraintLayout.class);
    // These three header layouts are bound only for their clicks and get no activity field.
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

  /**
   * The activity's fields are cleared before the listeners are removed. Overrides must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared before anything else, so a failure further down still leaves this binder
    // marked as used.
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
    target.verticalPager = null;
    target.verticalIndicator = null;
    target.bottomMenuLayout = null;

    // Detaching each listener releases its reference to the activity.
    this.valreraLogoView.setOnClickListener(null);
    this.valreraLogoView = null;
    this.headerSearchLayoutView.setOnClickListener(null);
    this.headerSearchLayoutView = null;
    this.headerCartLayoutView.setOnClickListener(null);
    this.headerCartLayoutView = null;
    this.headerMenuLayoutView.setOnClickListener(null);
    this.headerMenuLayoutView = null;
  }
}
