/*
 * Connects LoginActivity's two view fields and its two click handlers to views in the inflated
 * layout, and undoes that wiring in unbind. The constructor assigns the fields and attaches
 * DebouncingOnClickListeners that forward to onBack and onMoveToHome; unbind clears the target and
 * every reference the constructor set.
 */
package com.valrera.v2.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * LoginActivity 의 뷰 바인딩.
 */
public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View viewBack;
    private View viewHome;

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or has another view type, naming the
        // field in the message.
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.login_header_title, "field 'tvHeaderTitle'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);

        View view;

        view = Utils.findRequiredView(source, R.id.login_back_ly, "method 'onBack'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBack();
            }
        });

        view = Utils.findRequiredView(source, R.id.login_header_home, "method 'onMoveToHome'");
        viewHome = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onMoveToHome();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) {
            // A second unbind throws, which is why LoginActivity wraps its call in a try/catch.
            throw new IllegalStateException("Bindings already cleared.");
        }

        // target is cleared first so the null check above catches any repeated call.
        this.target = null;

        target.tvHeaderTitle = null;
        target.webView = null;

        viewBack.setOnClickListener(null);
        viewBack = null;

        viewHome.setOnClickListener(null);
        viewHome = null;
    }
}
