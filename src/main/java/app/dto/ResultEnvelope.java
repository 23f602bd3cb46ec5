/*
 * Envelope with key names unlike BaseResponse: "resultcode", "message", and a UserInfo under
 * "response". The camel-case Java names are tied to those keys only through @SerializedName.
 */
package app.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import app.model.UserInfo;

public class ResultEnvelope {
    @SerializedName("resultcode") @Expose private String resultCode;
    @SerializedName("message") @Expose private String message;
    @SerializedName("response") @Expose private UserInfo response;

    public String getMessage() { return message; }
    public String getResultCode() { return resultCode; }
    public UserInfo getResponse() { return response; }
}
