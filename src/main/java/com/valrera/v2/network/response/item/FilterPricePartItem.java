/*
 * One price entry: a name string and a list of Integer codes from the code array. A non-integer
 * number in that array fails the parse, and a missing code key leaves null rather than an empty
 * list.
 */
package com.valrera.v2.network.response.item;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FilterPricePartItem {

    @Expose
    @SerializedName("code")
    private List<Integer>           codes;

    @Expose
    @SerializedName("name")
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
