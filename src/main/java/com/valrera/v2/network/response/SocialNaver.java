/*
 * Maps a reply holding message and resultcode strings plus a nested response object parsed into
 * UserInfo. The key resultcode is all lowercase while the field is resultCode, so only the
 * SerializedName links them; a missing response key leaves getUser null.
 */
package com.valrera.v2.network.response;

import app.model.UserInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SocialNaver {

    @Expose
    @SerializedName("message")
    private String                  message;

    @Expose
    @SerializedName("resultcode")
    private String                  resultCode;

    @Expose
    @SerializedName("response")
    private UserInfo               user;

    public String getMessage() {
        return message;
    }

    public String getResultCode() {
        return resultCode;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }
}
