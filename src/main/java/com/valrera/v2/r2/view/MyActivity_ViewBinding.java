/*
 * Connects MyActivity's WebView, chatbot layout and close icon to a layout root, and routes taps
 * on three views to the activity's closeChatBot, onBack and openChatBot methods. Each listener's
 * view is kept here, so that unbind can detach it after clearing the activity's fields. A second
 * unbind throws.
 */
package com.valrera.v2.r2.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MyActivity_ViewBinding implements Unbinder {
  private MyActivity target;

  private View chatBotCloseView;

  private View backLayoutView;

  private View chatBotFabView;

  /**
   * Must run on the UI thread. Each required id that is absent from source throws, with the quoted
   * text naming what was being bound.
   */
  @UiThread
  public MyActivity_ViewBinding(final MyActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.chatBotLayout = Utils.findRequiredViewAsType(source, R.id.chat_bot_layout, "field 'chatBotLayout'", ConstraintLayout.class);
    View view;
    // The close icon is both a field and a click target. It is looked up once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.chat_bot_close, "field 'chatBotClose' and method 'closeChatBot'");
    target.chatBotClose = Utils.castView(view, R.id.chat_bot_close, "field 'chatBotClose'", ImageView.class);
    this.chatBotCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeChatBot();
      }
    });
    // my_back_ly and chat_bot_fab are bound only for their clicks.
    view = Utils.findRequiredView(source, R.id.my_back_ly, "method 'onBack'");
    this.backLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_bot_fab, "method 'openChatBot'");
    this.chatBotFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openChatBot();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first marks this binder as used, so the next call throws.
    MyActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.webView = null;
    target.chatBotLayout = null;
    target.chatBotClose = null;

    this.chatBotCloseView.setOnClickListener(null);
    this.chatBotCloseView = null;
    this.backLayoutView.setOnClickListener(null);
    this.backLayoutView = null;
    this.chatBotFabView.setOnClickListener(null);
    this.chatBotFabView = null;
  }
}
