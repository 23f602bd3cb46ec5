package com.valrera.v2.view;

import app.dto.ObjectResponse;
import app.network2.ApiClient;

// Updates the favorite state in the product list once the request succeeds
class RequestResultCallback implements ApiClient.ResultCallback {
    final LoginFlowCallback loginFlowCallback;

    @Override
    public void onResult(Object result) {
        // Only a "SUCCESS" ObjectResponse flips the row. Cancels and failures leave it as it was.
        if (result instanceof ObjectResponse) {
            ObjectResponse response = ObjectResponse.class.cast(result);
            if ("SUCCESS".equals(response.getCode())) {
                // Flips the wish mark captured at tap time, at the tap-time position.
                loginFlowCallback.listener.activity.productAdapter.updateSelected(loginFlowCallback.position,
                        !loginFlowCallback.productInfo.isLoaded());
            }
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onFailure(int httpCode) {

    }

    RequestResultCallback(LoginFlowCallback loginFlowCallback) {
        this.loginFlowCallback = loginFlowCallback;
    }
}
