/*
 * Binds the header layout, title text, refresh layout and web view of a SupportWebActivity from a
 * root view, and wires the back area to onBack through a debouncing click listener. unbind nulls
 * those fields and removes the click listener; it works once, and a second call throws because the
 * target was already cleared.
 */
package com.valrera.v2.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SupportWebActivity_ViewBinding implements Unbinder
{
  private SupportWebActivity target;
  private View backView;
  
  @UiThread
  public SupportWebActivity_ViewBinding(SupportWebActivity paramSupportWebActivity, View paramView)
  {
    this.target = paramSupportWebActivity;
    
    paramSupportWebActivity.lyHeader = Utils.findRequiredViewAsType(paramView, R.id.support_header, "field 'lyHeader'", ConstraintLayout.class);
    paramSupportWebActivity.tvHeader = Utils.findRequiredViewAsType(paramView, R.id.support_header_tv, "field 'tvHeader'", TextView.class);
    paramSupportWebActivity.swipeRefresh = Utils.findRequiredViewAsType(paramView, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    paramSupportWebActivity.webView = Utils.findRequiredViewAsType(paramView, R.id.webView, "field 'webView'", WebView.class);
    
    // The root parameter is reused to hold the back view; the lookup throws, naming onBack, when
    // support_back_ly is missing.
    paramView = Utils.findRequiredView(paramView, R.id.support_back_ly, "method 'onBack'");
    this.backView = paramView;
    // DebouncingOnClickListener ignores rapid repeated taps, so one tap leads to one call of
    // onBack.
    paramView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramAnonymousView)
      {
        paramSupportWebActivity.onBack();
      }
    });
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    SupportWebActivity localSupportWebActivity = this.target;
    
    if (localSupportWebActivity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    
    localSupportWebActivity.lyHeader = null;
    localSupportWebActivity.tvHeader = null;
    localSupportWebActivity.swipeRefresh = null;
    localSupportWebActivity.webView = null;
    
    // The listener is removed before the reference is dropped, so the view no longer calls back
    // into the activity.
    this.backView.setOnClickListener(null);
    this.backView = null;
  }
}
