package com.valrera.v2.network.response.item;

import k4.a_2;
import k4.c_2;

public class FavoriteItem {

    /**
     * Raw string that is not parsed here.
     */
    @a_2
    @c_2("wish_data")
    private String                  data;

    /**
     * Both counts are strings, so callers must parse them and handle null or non-numeric text.
     */
    @a_2
    @c_2("wish_count")
    private String                  dataCount;

    @a_2
    @c_2("wish_total_cnt")
    private String                  withCount;

    public String getData() {
        return data;
    }

    public String getDataCount() {
        return dataCount;
    }

    public String getWithCount() {
        return withCount;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDataCount(String dataCount) {
        this.dataCount = dataCount;
    }

    public void setWithCount(String withCount) {
        this.withCount = withCount;
    }
}
