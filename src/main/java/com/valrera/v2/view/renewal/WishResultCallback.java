package com.valrera.v2.view.renewal;

import app.network2.ApiClient;

import app.dto.ObjectResponse;

/**
 * On SUCCESS, sets the row's wish mark to the opposite of item.isLoaded() (the wish mark) at the moment of the
 * reply. Failures and cancels change nothing.
 */
class WishResultCallback implements ApiClient.ResultCallback {

    final LoginCallback loginCallback;

    @Override
    public void onResult(Object result) {
        if (result instanceof ObjectResponse) {
            ObjectResponse response = ((ObjectResponse) result);
            if ("SUCCESS".equals(response.getCode())) {
                loginCallback.listener.fragment.productAdapter.updateSelected(
                        loginCallback.position, !loginCallback.item.isLoaded());
            }
        }
    }

    @Override
    public void onFailure(int errorCode) {

    }

    @Override
    public void onCancel() {

    }

    WishResultCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }
}
