package com.valrera.v2.network.response.item;

import java.util.List;

import k4.a_2;
import k4.c_2;

public class FilterPricePartItem {

    /**
     * A boxed Integer list, so the list or any entry may be null and unboxing needs a check.
     */
    @a_2
    @c_2("code")
    private List<Integer>           codes;

    @a_2
    @c_2("name")
    private String                  name;

    public List<Integer> getCodes() {
        return codes;
    }

    public String getName() {
        return name;
    }

    public void setCodes(List<Integer> codes) {
        this.codes = codes;
    }

    public void setName(String name) {
        this.name = name;
    }
}
