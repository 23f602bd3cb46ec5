/*
 * Gson-mapped menu section holding a name and its list of CategoryMenuItem2 entries, read from the
 * JSON keys name and list.
 */
package com.valrera.v2.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryMenu2 {
    @Expose
    @SerializedName("list")
    private List<CategoryMenuItem2> list;
    @Expose
    @SerializedName("name")
    private String name;

    public List<CategoryMenuItem2> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public void setList(List<CategoryMenuItem2> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }
}
