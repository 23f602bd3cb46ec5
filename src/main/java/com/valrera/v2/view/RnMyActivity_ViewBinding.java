/*
 * Connects RnMyActivity's views and click handlers to a root view and later disconnects them. The
 * constructor finds the WebView, the chat-bot layout and the close button and stores them in the
 * activity's fields. It then attaches debounced click listeners that call closeChatBot, onBack and
 * openChatBot. unbind reverses each step by nulling the fields and removing the listeners.
 */
package com.valrera.v2.view;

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

public class RnMyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees null and throws.
   */
  private RnMyActivity activity;

  private View chatBotCloseView;
  private View backView;
  private View openChatBotView;

  @UiThread
  public RnMyActivity_ViewBinding(RnMyActivity target, View source) {
    this.activity = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.chatBotLayout = Utils.findRequiredViewAsType(source, R.id.chat_bot_layout, "field 'chatBotLayout'", ConstraintLayout.class);

    // The close button is found once, kept for removing its listener later, and cast into the
    // activity's ImageView field.
    chatBotCloseView = Utils.findRequiredView(source, R.id.chat_bot_close, "field 'chatBotClose' and method 'closeChatBot'");
    target.chatBotClose = Utils.castView(chatBotCloseView, R.id.chat_bot_close, "field 'chatBotClose'", ImageView.class);

    chatBotCloseView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.closeChatBot();
      }
    });

    backView = Utils.findRequiredView(source, R.id.my_back_ly, "method 'onBack'");
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBack();
      }
    });

    openChatBotView = Utils.findRequiredView(source, R.id.chat_bot_fab, "method 'openChatBot'");
    openChatBotView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.openChatBot();
      }
    });
  }

  /**
   * Clears the activity reference first, then the bound fields, then each listener, so the views
   * no longer hold the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    RnMyActivity target = activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    activity = null;

    target.webView = null;
    target.chatBotLayout = null;
    target.chatBotClose = null;

    this.chatBotCloseView.setOnClickListener(null);
    this.chatBotCloseView = null;

    this.backView.setOnClickListener(null);
    this.backView = null;

    this.openChatBotView.setOnClickListener(null);
    this.openChatBotView = null;
  }
}
