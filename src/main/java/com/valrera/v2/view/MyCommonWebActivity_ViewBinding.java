/*
 * Wires MyCommonWebActivity's six annotated view fields and four click handlers to views found in
 * the source view. historyBack and chatBotClose are both fields and click targets, so each is
 * found once, cast to ImageView and given a debounced listener. The back area and the chat bot
 * button only get listeners. unbind nulls every field and listener reference, and a second call
 * throws IllegalStateException.
 */
package com.valrera.v2.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrera.v2.R;
import com.valrera.v2.widget.ScrollWebView;

public class MyCommonWebActivity_ViewBinding implements Unbinder {
  private MyCommonWebActivity target;

  /**
   * Views that carry click listeners are kept so unbind can detach them after the target's fields
   * are cleared.
   */
  private View viewHistoryBack;

  private View viewChatBotClose;

  private View viewBack;

  private View viewChatBotFab;

  @UiThread
  public MyCommonWebActivity_ViewBinding(final MyCommonWebActivity target, View source) {
    this.target = target;

    View view;
    target.lyHeader = Utils.findRequiredViewAsType(source, R.id.support_header, "field 'lyHeader'", ConstraintLayout.class);
    target.tvTitleHeader = Utils.findRequiredViewAsType(source, R.id.support_header_tv, "field 'tvTitleHeader'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ScrollWebView.class);
    // Found as a plain View first, so the same reference serves both the listener and, after
    // castView, the historyBack field.
    view = Utils.findRequiredView(source, R.id.support_history_back, "field 'historyBack' and method 'onHistoryBack'");
    target.historyBack = Utils.castView(view, R.id.support_history_back, "field 'historyBack'", ImageView.class);
    viewHistoryBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryBack();
      }
    });
    // The chat bot container is only a field with no listener; closeChatBot and the history
    // setting in onCreate change its visibility.
    target.chatBotLayout = Utils.findRequiredViewAsType(source, R.id.chat_bot_layout, "field 'chatBotLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.chat_bot_close, "field 'chatBotClose' and method 'closeChatBot'");
    target.chatBotClose = Utils.castView(view, R.id.chat_bot_close, "field 'chatBotClose'", ImageView.class);
    viewChatBotClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeChatBot();
      }
    });
    // The back area has no field and only forwards taps to onBack, which runs the activity's back
    // logic.
    view = Utils.findRequiredView(source, R.id.support_back_ly, "method 'onBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    // The chat bot button is likewise listener-only and opens ChatBotActivity through openChatBot.
    view = Utils.findRequiredView(source, R.id.chat_bot_fab, "method 'openChatBot'");
    viewChatBotFab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openChatBot();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCommonWebActivity target = this.target;
    // A null target means the bindings were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyHeader = null;
    target.tvTitleHeader = null;
    target.webView = null;
    target.historyBack = null;
    target.chatBotLayout = null;
    target.chatBotClose = null;

    viewHistoryBack.setOnClickListener(null);
    viewHistoryBack = null;
    viewChatBotClose.setOnClickListener(null);
    viewChatBotClose = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewChatBotFab.setOnClickListener(null);
    viewChatBotFab = null;
  }
}
