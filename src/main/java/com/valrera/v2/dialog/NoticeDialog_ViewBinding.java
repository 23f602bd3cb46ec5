/*
 * Assigns the view with id dialog_notice_frame to NoticeDialog.webView. The lookup fails at bind
 * time if the view is missing or is not a ScrollWebView. unbind() clears the field again.
 */
package com.valrera.v2.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valrera.v2.R;
import com.valrera.v2.widget.ScrollWebView;

import butterknife.internal.Utils;

public class NoticeDialog_ViewBinding implements Unbinder {
  private NoticeDialog target;

  @UiThread
  public NoticeDialog_ViewBinding(NoticeDialog target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.dialog_notice_frame, "field 'webView'", ScrollWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind() throw instead of silently doing nothing.
    this.target = null;

    target.webView = null;
  }
}
