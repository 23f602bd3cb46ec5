package com.valrera.v2.model;

import java.util.List;

import k4.a_2;
import k4.c_2;

/**
 * Holds a group name and its CategoryMenuItem2 list. Both stay null until set.
 */
public class CategoryMenu2 {
    @a_2
    @c_2("list")
    private List<CategoryMenuItem2> list;
    @a_2
    @c_2("name")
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
