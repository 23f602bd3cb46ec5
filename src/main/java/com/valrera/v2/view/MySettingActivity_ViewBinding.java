/*
 * Binds MySettingActivity's four view fields from the inflated layout and wires two click
 * handlers. A tap on the hint text calls onMoveGooglePlay, and a tap on the back layout calls
 * onBack. The constructor is marked for the UI thread. unbind clears everything once; a second
 * call throws.
 */
package com.valrera.v2.view;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrera.v2.R;

public class MySettingActivity_ViewBinding implements Unbinder {
    private MySettingActivity target;

    private View hintClickView;
    private View backClickView;

    @UiThread
    public MySettingActivity_ViewBinding(MySettingActivity target, View source) {
        this.target = target;

        View view;

        // findRequiredViewAsType fails with the quoted description if the id is missing or the
        // view has another type.
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'tvVersion'", TextView.class);

        // One lookup serves both the field and the click listener, so the description names both.
        view = Utils.findRequiredView(source, R.id.textView5, "field 'tvVersionHint' and method 'onMoveGooglePlay'");
        target.tvVersionHint = Utils.castView(view, R.id.textView5, "field 'tvVersionHint'", TextView.class);
        this.hintClickView = view;
        // The debouncing listener drops rapid repeat taps, so the store intent is not started
        // twice by one double tap.
        this.hintClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onMoveGooglePlay();
            }
        });

        target.swEvent = Utils.findRequiredViewAsType(source, R.id.setting_alarm_event_sw, "field 'swEvent'", Switch.class);
        target.swPayment = Utils.findRequiredViewAsType(source, R.id.setting_alarm_payment_sw, "field 'swPayment'", Switch.class);

        view = Utils.findRequiredView(source, R.id.setting_back_ly, "method 'onBack'");
        this.backClickView = view;
        this.backClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target first marks the binding as released, so any later unbind hits this
        // guard.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

        MySettingActivity target = this.target;
        this.target = null;

        target.tvVersion = null;
        target.tvVersionHint = null;
        target.swEvent = null;
        target.swPayment = null;

        // Removing the listeners stops the views from keeping the activity reachable through the
        // anonymous classes.
        this.hintClickView.setOnClickListener(null);
        this.hintClickView = null;

        this.backClickView.setOnClickListener(null);
        this.backClickView = null;
    }
}
