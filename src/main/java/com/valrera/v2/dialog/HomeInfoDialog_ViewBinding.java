/*
 * Connects HomeInfoDialog's icon, WebView, spinner and link button fields to their views. It
 * attaches debouncing click listeners that send taps on buttonLink to onDirect and taps on
 * buttonDismiss to onDismiss. Each lookup requires its id to be present and throws otherwise.
 * unbind clears the four fields and both listeners, and throws if called a second time.
 */
package com.valrera.v2.dialog;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HomeInfoDialog_ViewBinding implements Unbinder {
  private HomeInfoDialog target;

  private View linkView;

  private View dismissView;

  @UiThread
  public HomeInfoDialog_ViewBinding(HomeInfoDialog target, View source) {
    this.target = target;

    View view;
    target.ivSymbol = Utils.findRequiredViewAsType(source, R.id.symbol, "field 'ivSymbol'", ImageView.class);
    // This is the WebView that HomeInfoDialog.dismiss later destroys and sets to null.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // buttonLink is both the tvLinkMove field and the onDirect target, and onDirect reads its
    // visibility to decide whether a tap counts.
    view = Utils.findRequiredView(source, R.id.buttonLink, "field 'tvLinkMove' and method 'onDirect'");
    target.tvLinkMove = Utils.castView(view, R.id.buttonLink, "field 'tvLinkMove'", TextView.class);
    linkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDirect();
      }
    });
    // buttonDismiss is not stored in a dialog field. It is kept only in dismissView so that unbind
    // can remove its listener.
    view = Utils.findRequiredView(source, R.id.buttonDismiss, "method 'onDismiss'");
    dismissView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDismiss();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeInfoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSymbol = null;
    // Only drops the reference; destroying the WebView is left to the dialog's dismiss.
    target.webView = null;
    target.progressBar = null;
    target.tvLinkMove = null;

    linkView.setOnClickListener(null);
    linkView = null;
    dismissView.setOnClickListener(null);
    dismissView = null;
  }
}
