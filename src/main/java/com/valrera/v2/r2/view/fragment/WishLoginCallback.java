/*
 * Receives the login check for a wish tap and keeps the row's item and position for the follow-up
 * request. A network failure shows an information alert, a guest is sent to the login screen, and
 * a logged-in member starts a wish toggle whose reply goes to WishResultCallback.
 */
package com.valrera.v2.r2.view.fragment;

import android.content.Intent;

import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.dialog.OKAlertDialog;
import com.valrera.v2.view.LoginActivity;

import app.util.AppLog;
import app.util.SessionManager;

import app.model2.ProductInfo;

import app.network2.ApiClient;

class WishLoginCallback implements SessionManager.LoginStateCallback {

    final ProductEventHandler handler;
    final ProductInfo item;
    final int position;

    @Override
    public void onFailure() {
        try {
            OKAlertDialog.builder(handler.fragment.activity)
                .setTitle(handler.fragment.activity.getString(R.string.informationTitle))
                .setMessage(handler.fragment.activity.getString(R.string.networkWarring))
                .build()
                .show();
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }
    @Override
    public void onGuest() {
        try {
            final Intent intent = new Intent(handler.fragment.activity, LoginActivity.class);
            intent.putExtra("sSupportRequestUrl", UrlConfig.loginUrl);
            handler.fragment.activity.startActivityForResult(intent, 101);
            handler.fragment.activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        }
        catch (Exception e) {
            AppLog.error(e.getMessage());
        }
    }

    @Override
    public void onLogin() {
        // 위시 담기
        try {
            ApiClient.getInstance(handler.fragment.activity)
                    .getRepository()
                    .toggleWish(item.getTitleText(), new WishResultCallback(this));
        }
        catch (Exception e){
            AppLog.error(e.getMessage());
        }
    }

    WishLoginCallback(ProductEventHandler handler, ProductInfo item, int position) {
        this.handler = handler;
        this.item = item;
        this.position = position;
    }
}
