/*
 * Carries a CSRF token, member id, session id and token from one JSON object, with nothing here
 * linking the four values. Gson matches keys exactly and these keys mix naming styles, so each
 * SerializedName must keep its spelling; a missing key leaves its field null.
 */
package com.valrera.v2.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CSRFSessionInfo {

    @Expose
    @SerializedName("csrftoken")
    private String                                          csrfToken;

    /**
     * The key memberID has a capital ID, so a JSON key spelled memberId would not fill this field.
     */
    @Expose
    @SerializedName("memberID")
    private String                                          memberId;

    @Expose
    @SerializedName("session_id")
    private String                                          sessionId;

    @Expose
    @SerializedName("token")
    private String                                          token;

    public String getCsrfToken() {
        return csrfToken;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getToken() {
        return token;
    }

    public void setCsrfToken(String csrfToken) {
        this.csrfToken = csrfToken;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
