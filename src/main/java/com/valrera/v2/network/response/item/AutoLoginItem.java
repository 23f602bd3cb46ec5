/*
 * Holds three strings read from the keys enc_id, enc_name and enc_pw and returns them unchanged;
 * the class itself does no encoding, decoding or validation. Absent keys leave null.
 */
package com.valrera.v2.network.response.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AutoLoginItem {

    @Expose
    @SerializedName("enc_id")
    private String                  encId;

    @Expose
    @SerializedName("enc_name")
    private String                  encName;

    @Expose
    @SerializedName("enc_pw")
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
