/*
 * Handles the three outcomes of SessionManager's login check after a favorite tap on one product
 * row. On failure it shows an information dialog, and for a guest it opens LoginActivity with the
 * login URL. For a logged-in user it sends a toggleWish request for the product. The listener,
 * product and adapter position are captured at construction, and RequestResultCallback later reads
 * them to update that row when the request returns SUCCESS.
 */
package com.valrera.v2.view;

import android.content.Intent;

import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.dialog.OKAlertDialog;

import app.model2.ProductInfo;
import app.network2.ApiClient;
import app.util.AppLog;
import app.util.SessionManager;

class LoginFlowCallback implements SessionManager.LoginStateCallback {
    final ProductItemListener listener;
    final ProductInfo productInfo;
    final int position;

    @Override
    public void onFailure() {
        try {
            // Any exception while building or showing the dialog is only logged, so it never
            // reaches SessionManager.
            OKAlertDialog.builder(listener.activity.context)
                    .setTitle(listener.activity.getString(R.string.informationTitle))
                    .setMessage(listener.activity.getString(R.string.networkWarring))
                    .build()
                    .show();
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    @Override
    public void onGuest() {
        try {
            Intent signIntent = new Intent(listener.activity.context, LoginActivity.class);
            signIntent.putExtra("sSupportRequestUrl", UrlConfig.loginUrl);
            // Request code 101 is the same code ProductItemListener uses for its own login and
            // adult-check launches.
            listener.activity.startActivityForResult(signIntent, 101);
            listener.activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        } catch (Exception e) {
            AppLog.error(e.getMessage());
        }
    }

    @Override
    public void onLogin() {
        try {
            // The wish request names the product by its title text; this callback is handed to
            // RequestResultCallback so the result can reach the captured position.
            ApiClient.getInstance(listener.activity.context).getRepository().toggleWish(
                    productInfo.getTitleText(),
                    new RequestResultCallback(LoginFlowCallback.this)
            );
        } catch (Exception e) {
            AppLog.error(e.getMessage());
        }
    }

    LoginFlowCallback(ProductItemListener listener, ProductInfo productInfo, int position) {
        this.listener = listener;
        this.productInfo = productInfo;
        this.position = position;
    }
}
