/*
 * Envelope with a code, a message and a SplashConfig payload under "data"; only the payload has a
 * getter.
 */
package app.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import app.model.SplashConfig;

public class ApiResponse {

    @SerializedName("code") @Expose
    private String code;

    @SerializedName("msg") @Expose
    private String msg;

    @SerializedName("data") @Expose
    private SplashConfig data;

    public SplashConfig getData() { return data; }
}
