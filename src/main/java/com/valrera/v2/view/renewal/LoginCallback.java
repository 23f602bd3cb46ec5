/*
 * Handles the result of a login-state check for one product row. For a guest, it opens the login
 * screen on the login URL with a slide-in transition. For a logged-in member, it sends a wish
 * toggle for the row's item and passes this object to WishResultCallback, so the reply can reach
 * the row's item and adapter position. If the check fails, it shows an information dialog with the
 * network warning text. Each branch catches its own exceptions and only logs them, so a failure
 * never reaches SessionManager.
 */
package com.valrera.v2.view.renewal;

import android.content.Intent;

import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.dialog.OKAlertDialog;
import com.valrera.v2.view.LoginActivity;

import app.network2.ApiClient;
import app.util.AppLog;
import app.util.SessionManager;

import app.model2.ProductInfo;

class LoginCallback implements SessionManager.LoginStateCallback {

    final ProductItemListener listener;
    final ProductInfo item;
    /**
     * Adapter position of the row. WishResultCallback uses it to update the wish mark of the row
     * that was tapped.
     */
    final int position;

    @Override
    public void onGuest() {
        try {
            Intent intent = new Intent(listener.fragment.activity, LoginActivity.class);
            intent.putExtra("sSupportRequestUrl", UrlConfig.loginUrl);
            listener.fragment.activity.startActivityForResult(intent, 101);
            listener.fragment.activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
    }

    @Override
    public void onLogin() {
        try {
            // The item's getTitleText value identifies the product for the toggle request. The
            // reply is handled by WishResultCallback, not here.
            ApiClient.getInstance(listener.fragment.activity).getRepository().toggleWish(item.getTitleText(), new WishResultCallback(this));
        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
    }

    @Override
    public void onFailure() {
        try {
            OKAlertDialog.builder(listener.fragment.activity)
                    .setTitle(listener.fragment.activity.getString(R.string.informationTitle))
                    .setMessage(listener.fragment.activity.getString(R.string.networkWarring))
                    .build().show();
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    LoginCallback(ProductItemListener listener, ProductInfo item, int position) {
        this.listener = listener;
        this.item = item;
        this.position = position;
    }
}
