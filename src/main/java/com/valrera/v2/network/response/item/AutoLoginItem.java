package com.valrera.v2.network.response.item;

import k4.a_2;
import k4.c_2;

/**
 * Holds the three values exactly as set. This class does no encoding, decoding or checking, and
 * each value may be null.
 */
public class AutoLoginItem {

    @a_2
    @c_2("enc_id")
    private String                  encId;

    @a_2
    @c_2("enc_name")
    private String                  encName;

    @a_2
    @c_2("enc_pw")
    private String                  encPw;

    public String getEncId() {
        return encId;
    }

    public String getEncName() {
        return encName;
    }

    public String getEncPw() {
        return encPw;
    }

    public void setEncId(String encId) {
        this.encId = encId;
    }

    public void setEncName(String encName) {
        this.encName = encName;
    }

    public void setEncPw(String encPw) {
        this.encPw = encPw;
    }
}
