/*
 * Deprecated Dialog subclass with only a protected no-argument constructor.
 */
package com.valrera.v2.dialog;

import android.app.Dialog;

@Deprecated
public class ProductCountDialog extends Dialog {
    protected ProductCountDialog() {
        super(null);
    }
}
