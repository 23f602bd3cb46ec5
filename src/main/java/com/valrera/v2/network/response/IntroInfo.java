package com.valrera.v2.network.response;

import com.valrera.v2.network.response.item.IntroBaseItem;

import java.util.List;

import k4.a_2;
import k4.c_2;

public class IntroInfo {

    @a_2
    @c_2("data")
    private List<IntroBaseItem> data = null;

    public List<IntroBaseItem> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference, and null is accepted and stored.
     */
    public void setData(List<IntroBaseItem> data) {
        this.data = data;
    }
}
