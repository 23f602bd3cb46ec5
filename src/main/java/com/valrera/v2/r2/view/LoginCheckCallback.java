/*
 * Handles the result of the login-state check that starts when a product's favorite control is
 * tapped. A failed check shows an information alert. A guest is sent to the login screen. A
 * logged-in user has the item's wish mark toggled on the server. For that toggle it hands itself
 * to a WishResultCallback, which reads back this object's handler, item and position to update the
 * matching grid cell once the server answers.
 */
package com.valrera.v2.r2.view;

import android.content.Intent;

import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.dialog.OKAlertDialog;
import com.valrera.v2.view.LoginActivity;

import app.model2.ProductInfo;
import app.network2.ApiClient;
import app.util.AppLog;
import app.util.SessionManager;

class LoginCheckCallback implements SessionManager.LoginStateCallback {
    final ProductEventHandler handler;
    final ProductInfo item;
    final int position;

    @Override
    public void onFailure() {
        // Any exception while building or showing the alert is only logged as a warning, so a
        // check failure never ends in a crash.
        try {
            OKAlertDialog.builder(handler.activity.context)
                    .setTitle(handler.activity.getString(R.string.informationTitle))
                    .setMessage(handler.activity.getString(R.string.networkWarring)).build().show();
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    @Override
    public void onGuest() {
        try {
            Intent intent = new Intent(handler.activity.context, LoginActivity.class);
            intent.putExtra("sSupportRequestUrl", UrlConfig.loginUrl);
            // Request code 101 returns to ProductListActivity.onActivityResult, which reloads the
            // product list when the result is RESULT_OK.
            handler.activity.startActivityForResult(intent, 101);
            handler.activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
    }

    @Override
    public void onLogin() {
        try {
            // The server identifies the item by its title text. The position stays on this object
            // so WishResultCallback can update the right adapter cell.
            ApiClient.getInstance(handler.activity.context).getRepository().toggleWish(item.getTitleText(), new WishResultCallback(this));
        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
    }

    LoginCheckCallback(ProductEventHandler handler, ProductInfo item, int position) {
        this.handler = handler;
        this.item = item;
        this.position = position;
    }
}
