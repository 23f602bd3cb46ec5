/*
 * Binding for ProductCountDialog that looks up the required brand TextView by id in the source
 * view. If the view is missing or of another type, the lookup throws an exception that names the
 * field.
 */
package com.valrera.v2.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.Utils;

public class ProductCountDialog_ViewBinding implements Unbinder {
    @UiThread
    public ProductCountDialog_ViewBinding(final ProductCountDialog target, final View source) {
        final TextView productCountBrandShort = Utils.findRequiredViewAsType(source, R.id.product_count_brand_short, "field 'tvBrand'", TextView.class);
        throw null;
    }

    @CallSuper
    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
