/*
 * Handles the wish toggle reply: only an ObjectResponse with code "SUCCESS" updates the tapped
 * row, setting its wish flag to the opposite of item.isLoaded(), so false gives true. Cancels and
 * failures change nothing.
 */
package com.valrera.v2.r2.view.fragment;

import app.network2.ApiClient;

import app.dto.ObjectResponse;

class WishResultCallback implements ApiClient.ResultCallback {

    final WishLoginCallback owner;

    @Override
    public void onCancel() {

    }

    @Override
    public void onResult(Object result) {

        if (result instanceof ObjectResponse) {
            final ObjectResponse response = ObjectResponse.class.cast(result);

            if ("SUCCESS".equals(response.getCode())) {
                owner.handler.fragment.productAdapter.updateSelected(owner.position, !owner.item.isLoaded());
            }
        }
    }

    @Override
    public void onFailure(int result) {

    }

    WishResultCallback(WishLoginCallback owner) {
        this.owner = owner;
    }
}
