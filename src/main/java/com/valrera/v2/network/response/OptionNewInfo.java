/*
 * Holds a code, a message and a list of OptionNewItem read from the data array, with no logic of
 * its own; absent keys leave null.
 */
package com.valrera.v2.network.response;

import com.valrera.v2.network.response.item.OptionNewItem;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OptionNewInfo {

    @Expose
    @SerializedName("code")
    private String                  code;

    @Expose
    @SerializedName("data")
    private List<OptionNewItem>     dataList;

    /**
     * The JSON key is msg but the Java name is message; the field can be renamed only while
     * SerializedName still says msg.
     */
    @Expose
    @SerializedName("msg")
    private String                  message;

    public String getCode() {
        return code;
    }

    public List<OptionNewItem> getDataList() {
        return dataList;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDataList(List<OptionNewItem> dataList) {
        this.dataList = dataList;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
