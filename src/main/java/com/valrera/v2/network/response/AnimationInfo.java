/*
 * Wraps one animation reply: code and msg strings plus the data object parsed into an
 * AnimationItem. No method inspects code or msg, and a missing data key leaves getItem returning
 * null, so it has to be checked before use.
 */
package com.valrera.v2.network.response;

import com.valrera.v2.network.response.item.AnimationItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnimationInfo {

    @Expose
    @SerializedName("code")
    private String                  code;

    @Expose
    @SerializedName("data")
    private AnimationItem           item;

    @Expose
    @SerializedName("msg")
    private String                  msg;

    public String getCode() {
        return code;
    }

    public AnimationItem getItem() {
        return item;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setItem(AnimationItem item) {
        this.item = item;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
