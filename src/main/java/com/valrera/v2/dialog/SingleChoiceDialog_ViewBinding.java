/*
 * Connects a SingleChoiceDialog to its layout. The constructor finds the list by id and stores it
 * in rvSingleContainer, then finds the button view and gives it a debouncing click listener that
 * calls onDismiss. unbind clears the field and the listener, and a second call throws
 * IllegalStateException. If a required view is missing or of another type, the constructor throws,
 * naming the field or method.
 */
package com.valrera.v2.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SingleChoiceDialog_ViewBinding implements Unbinder {
    private View buttonView;
    private SingleChoiceDialog target;

    @UiThread
    public SingleChoiceDialog_ViewBinding(SingleChoiceDialog target, View source) {
        this.target = target;
        target.rvSingleContainer = Utils.findRequiredViewAsType(source, R.id.dialog_list, "field 'rvSingleContainer'", RecyclerView.class);
        // source is reused for the button view, which is kept in buttonView so unbind can remove
        // its listener.
        source = Utils.findRequiredView(source, R.id.dialog_button, "method 'onDismiss'");
        this.buttonView = source;
        source.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDismiss();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SingleChoiceDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rvSingleContainer = null;
        this.buttonView.setOnClickListener(null);
        this.buttonView = null;
    }
}
