/*
 * Binding for TargetServerDialog that looks up the required RadioGroup by id in the source view.
 * If the view is missing or of another type, the lookup throws an exception that names the field.
 */
package com.valrera.v2.dialog;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.Utils;

public class TargetServerDialog_ViewBinding implements Unbinder {
    @UiThread
    public TargetServerDialog_ViewBinding(final TargetServerDialog target, final View source) {
        final RadioGroup serverGroup = Utils.findRequiredViewAsType(source, R.id.serverGroup, "field 'serverGroup'", RadioGroup.class);
        throw null;
    }

    @CallSuper
    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
