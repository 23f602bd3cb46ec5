package com.valrera.v2.network.response;

import com.valrera.v2.network.response.item.VersionItem;

import k4.a_2;
import k4.c_2;

/**
 * Unlike AnimationInfo there is no message field here, and data is null until setData is called.
 */
public class VersionInfo {

    @a_2
    @c_2("code")
    private String                  code;

    @a_2
    @c_2("data")
    private VersionItem             data;

    public String getCode() {
        return code;
    }

    public VersionItem getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(VersionItem data) {
        this.data = data;
    }
}
