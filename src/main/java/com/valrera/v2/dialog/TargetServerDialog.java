/*
 * Dialog subclass that declares only a protected no-argument constructor.
 */
package com.valrera.v2.dialog;

import android.app.Dialog;

public class TargetServerDialog extends Dialog {
    protected TargetServerDialog() {
        super(null);
    }
}
