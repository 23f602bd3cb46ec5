package com.valrera.v2.network.response;

import com.valrera.v2.network.response.item.NaverUser;

import k4.a_2;
import k4.c_2;

/**
 * resultCode and message are plain strings. user is null whenever no response object was set, so
 * check it before reading.
 */
public class SocialNaver {

    @a_2
    @c_2("message")
    private String                  message;

    @a_2
    @c_2("resultcode")
    private String                  resultCode;

    @a_2
    @c_2("response")
    private NaverUser               user;

    public String getMessage() {
        return message;
    }

    public String getResultCode() {
        return resultCode;
    }

    public NaverUser getUser() {
        return user;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setUser(NaverUser user) {
        this.user = user;
    }
}
