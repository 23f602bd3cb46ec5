package com.valrera.v2.network.response;

import com.valrera.v2.network.response.item.AnimationItem;

import k4.a_2;
import k4.c_2;

/**
 * Holds code, item and msg itself rather than extending another class. Every field stays null
 * until its setter runs.
 */
public class AnimationInfo {

    @a_2
    @c_2("code")
    private String                  code;

    @a_2
    @c_2("data")
    private AnimationItem           item;

    @a_2
    @c_2("msg")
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
