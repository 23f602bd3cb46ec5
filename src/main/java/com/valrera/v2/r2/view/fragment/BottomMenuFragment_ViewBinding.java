/*
 * Binds BottomMenuFragment's five menu icon fields and routes clicks on the five menu areas to the
 * matching onMenu handlers; unbind clears the fields and removes the listeners.
 */
package com.valrera.v2.r2.view.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BottomMenuFragment_ViewBinding implements Unbinder {

  private BottomMenuFragment target;

  private View searchView;
  private View sizeView;
  private View homeView;
  private View wishView;
  private View myView;

  @UiThread
  public BottomMenuFragment_ViewBinding(final BottomMenuFragment target, View source) {
    this.target = target;

    // Icons and clickable areas are separate views; each lookup throws if its id is missing or,
    // for an icon, is not an ImageView, so the layout must provide all ten.
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.menu_search_iv, "field 'ivSearch'", ImageView.class);
    target.ivSize = Utils.findRequiredViewAsType(source, R.id.menu_size_iv, "field 'ivSize'", ImageView.class);
    target.ivHome = Utils.findRequiredViewAsType(source, R.id.menu_home_iv, "field 'ivHome'", ImageView.class);
    target.ivWish = Utils.findRequiredViewAsType(source, R.id.menu_wish_iv, "field 'ivWish'", ImageView.class);
    target.ivMy = Utils.findRequiredViewAsType(source, R.id.menu_my_iv, "field 'ivMy'", ImageView.class);

    searchView = Utils.findRequiredView(source, R.id.menu_search, "method 'onMenuSearch'");
    // The debouncing listener ignores rapid repeated taps, so one tap cannot start a tab screen
    // twice.
    searchView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuSearch();
      }
    });

    sizeView = Utils.findRequiredView(source, R.id.menu_size, "method 'onMenuSize'");
    sizeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuSize();
      }
    });

    homeView = Utils.findRequiredView(source, R.id.menu_home, "method 'onMenuHome'");
    homeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuHome();
      }
    });

    wishView = Utils.findRequiredView(source, R.id.menu_wish, "method 'onMenuWish'");
    wishView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuWish();
      }
    });

    myView = Utils.findRequiredView(source, R.id.menu_my, "method 'onMenuMy'");
    myView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuMy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomMenuFragment target = this.target;
    // Unbinding a second time fails here, so each binding can be unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once cleared, a refreshMenuIcons call hits null icons, and its exception handler reports
    // that.
    target.ivSearch = null;
    target.ivSize = null;
    target.ivHome = null;
    target.ivWish = null;
    target.ivMy = null;

    // Removing the listeners stops the views from calling back into an unbound fragment.
    searchView.setOnClickListener(null);
    searchView = null;
    sizeView.setOnClickListener(null);
    sizeView = null;
    homeView.setOnClickListener(null);
    homeView = null;
    wishView.setOnClickListener(null);
    wishView = null;
    myView.setOnClickListener(null);
    myView = null;
  }
}
