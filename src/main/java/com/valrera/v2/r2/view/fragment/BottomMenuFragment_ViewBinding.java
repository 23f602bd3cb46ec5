package com.valrera.v2.r2.view.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valrera.v2.R;

import f.b_2;
import f.c_2;

/**
 * Connects the five tab icons and tab click areas of the bottom menu layout to BottomMenuFragment.
 * unbind clears each of them in turn.
 */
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

    target.ivSearch = c_2.c(source, R.id.menu_search_iv, "field 'ivSearch'", ImageView.class);
    target.ivSize = c_2.c(source, R.id.menu_size_iv, "field 'ivSize'", ImageView.class);
    target.ivHome = c_2.c(source, R.id.menu_home_iv, "field 'ivHome'", ImageView.class);
    target.ivWish = c_2.c(source, R.id.menu_wish_iv, "field 'ivWish'", ImageView.class);
    target.ivMy = c_2.c(source, R.id.menu_my_iv, "field 'ivMy'", ImageView.class);

    // Each tab area gets its own listener that forwards to the matching onMenu method. The area
    // views are kept so unbind can detach them.
    searchView = c_2.b(source, R.id.menu_search, "method 'onMenuSearch'");
    searchView.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onMenuSearch();
      }
    });

    sizeView = c_2.b(source, R.id.menu_size, "method 'onMenuSize'");
    sizeView.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onMenuSize();
      }
    });

    homeView = c_2.b(source, R.id.menu_home, "method 'onMenuHome'");
    homeView.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onMenuHome();
      }
    });

    wishView = c_2.b(source, R.id.menu_wish, "method 'onMenuWish'");
    wishView.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onMenuWish();
      }
    });

    myView = c_2.b(source, R.id.menu_my, "method 'onMenuMy'");
    myView.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onMenuMy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomMenuFragment target = this.target;
    // target is nulled straight after this check, so calling unbind twice always throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, the fragment's icon fields stay null until it is bound again.
    target.ivSearch = null;
    target.ivSize = null;
    target.ivHome = null;
    target.ivWish = null;
    target.ivMy = null;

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
