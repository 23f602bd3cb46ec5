/*
 * Binds ChatBotActivity's header layout and web view fields from a root view when ButterKnife.bind
 * runs, and clears them again on unbind. The target reference is the only state, and it allows
 * exactly one unbind.
 */
package com.valrera.v2.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrera.v2.R;
import com.valrera.v2.widget.ScrollWebView;

public class ChatBotActivity_ViewBinding implements Unbinder {
  private ChatBotActivity target;

  @UiThread
  public ChatBotActivity_ViewBinding(ChatBotActivity target, View source) {
    this.target = target;

    // The lookup fails with an error that names the field if the view is missing or has the wrong
    // type, so the layout must contain both ids.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.support_header, "field 'headerLayout'", ConstraintLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ScrollWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatBotActivity target = this.target;
    // A second unbind throws, because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.webView = null;
  }
}
