package com.valrera.v2.network.response;

import com.valrera.v2.network.response.item.OptionNewItem;

import java.util.List;

import k4.a_2;
import k4.c_2;

/**
 * Carries its own code and message. The list stays null until set and is stored by reference
 * without copying.
 */
public class OptionNewInfo {

    @a_2
    @c_2("code")
    private String                  code;

    @a_2
    @c_2("data")
    private List<OptionNewItem>     dataList;

    @a_2
    @c_2("msg")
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
