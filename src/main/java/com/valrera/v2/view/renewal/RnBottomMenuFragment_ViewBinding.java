/*
 * Connects RnBottomMenuFragment to its layout. It looks up the five icon views into the fragment's
 * fields and attaches a debouncing click listener to each of the five menu containers, which calls
 * the matching onMenu handler. unbind undoes both and may run only once per instance.
 */
package com.valrera.v2.view.renewal;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrera.v2.R;

public class RnBottomMenuFragment_ViewBinding implements Unbinder {
  private RnBottomMenuFragment target;

  /**
   * The clickable containers are kept, with the four fields below, so that unbind can remove their
   * listeners.
   */
  private View searchView;

  private View sizeView;

  private View homeView;

  private View wishView;

  private View myView;

  @UiThread
  public RnBottomMenuFragment_ViewBinding(final RnBottomMenuFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view is not an ImageView. The quoted text
    // names the field in that error.
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.menu_search_iv, "field 'ivSearch'", ImageView.class);
    target.ivSize = Utils.findRequiredViewAsType(source, R.id.menu_size_iv, "field 'ivSize'", ImageView.class);
    target.ivHome = Utils.findRequiredViewAsType(source, R.id.menu_home_iv, "field 'ivHome'", ImageView.class);
    target.ivWish = Utils.findRequiredViewAsType(source, R.id.menu_wish_iv, "field 'ivWish'", ImageView.class);
    target.ivMy = Utils.findRequiredViewAsType(source, R.id.menu_my_iv, "field 'ivMy'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.menu_search, "method 'onMenuSearch'");
    searchView = view;
    // The debouncing listener ignores a click that arrives before clicks are enabled again on the
    // main thread, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_size, "method 'onMenuSize'");
    sizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuSize();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_home, "method 'onMenuHome'");
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuHome();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_wish, "method 'onMenuWish'");
    wishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuWish();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_my, "method 'onMenuMy'");
    myView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuMy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RnBottomMenuFragment target = this.target;
    // A second call fails here, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSearch = null;
    target.ivSize = null;
    target.ivHome = null;
    target.ivWish = null;
    target.ivMy = null;

    // Removing the listeners stops the containers from calling into a fragment whose bindings are
    // gone.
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
