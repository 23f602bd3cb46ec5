/*
 * Binds the keyword text and symbol views of a keyword row's ViewHolder and releases them on
 * unbind, which may run only once.
 */
package com.valrera.v2.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrera.v2.R;

public class RnProductListActivity$KeywordAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RnProductListActivity.KeywordAdapter.ViewHolder target;

    @UiThread
    public RnProductListActivity$KeywordAdapter$ViewHolder_ViewBinding(RnProductListActivity.KeywordAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvKeyword = Utils.findRequiredViewAsType(source, R.id.item_keyword_value, "field 'tvKeyword'", TextView.class);
        target.ivSymbol = Utils.findRequiredViewAsType(source, R.id.item_keyword_symbol, "field 'ivSymbol'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        var target = this.target;
        // target doubles as the bound flag: null means unbind already ran, so a repeat call throws
        // instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvKeyword = null;
        target.ivSymbol = null;
    }
}
