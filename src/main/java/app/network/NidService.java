package app.network;

import retrofit2.http.GET;

import com.google.gson.JsonObject;

import retrofit2.Call;

/**
 * This is a single endpoint that takes no arguments. Its reply comes back as JsonObject, as in
 * ApiService.
 */
public interface NidService {
    @GET("v1/nid/me")
    Call<JsonObject> getNidMe();
}
