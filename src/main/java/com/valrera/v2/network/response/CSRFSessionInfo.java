package com.valrera.v2.network.response;

import k4.a_2;
import k4.c_2;

/**
 * Four independent strings. None is checked or required, so any may be null and callers must test
 * each one before use.
 */
public class CSRFSessionInfo {

    @a_2
    @c_2("csrftoken")
    private String                                          csrfToken;

    @a_2
    @c_2("memberID")
    private String                                          memberId;

    @a_2
    @c_2("session_id")
    private String                                          sessionId;

    @a_2
    @c_2("token")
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

    /**
     * Stored as given, with no trimming or validation.
     */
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
