/*
 * Adapts a Retrofit Callback of any body type to the untyped ApiClient.ResultCallback, so callers
 * need not handle Response themselves.
 */
package app.shop.api;

import app.network2.ApiClient;
import app.util.AppLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands a successful response's body to the callback as it is. An error response is reported with
 * code() and a failed call with -1, as in the requests ShopApiClient writes out.
 */
class BasketCallback {
    static <T> Callback<T> of(ApiClient.ResultCallback callback) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // isSuccessful means a 2xx status. A body that Retrofit leaves null, as for 204,
                // is passed on as null.
                if (response.isSuccessful()) {
                    callback.onResult(response.body());
                } else {
                    callback.onFailure(response.code());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // -1 is never an HTTP status, so it marks a call that failed without any response.
                // The error is reported only after the callback has run.
                callback.onFailure(-1);
                AppLog.reportError(t);
            }
        };
    }
}
