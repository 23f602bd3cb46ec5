package com.valrera.v2.r2.view;

import app.dto.ObjectResponse;
import app.network2.ApiClient;

class WishResultCallback implements ApiClient.ResultCallback {
    final LoginCheckCallback loginCheck;

    @Override
    public void onCancel() {

    }

    @Override
    public void onFailure(int err) {

    }

    @Override
    public void onResult(Object response) {
        // Only SUCCESS updates the cell, setting it to the opposite of the item's wish mark;
        // failure and cancel change nothing.
        if (response instanceof ObjectResponse && "SUCCESS".equals(ObjectResponse.class.cast(response).getCode())) {
            loginCheck.handler.activity.productAdapter.updateSelected(loginCheck.position, !loginCheck.item.isLoaded());
        }

    }

    WishResultCallback(LoginCheckCallback loginCheck) {
        this.loginCheck = loginCheck;
    }
}
