/*
 * Binds the dialog's WebView field to the readme_web view of the inflated layout and clears it on
 * unbind; the lookup fails if the view is missing or is not a WebView, and a second unbind throws.
 */
package com.valrera.v2.dialog;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrera.v2.R;

public class WebHintDialog_ViewBinding implements Unbinder {
    private WebHintDialog target;

    @UiThread
    public WebHintDialog_ViewBinding(WebHintDialog target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.readme_web, "field 'webView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebHintDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
    }
}
