/*
 * Describes one active filter: its group code and group name, the filter's own code and name, an
 * extra etc value, and its position and view type.
 */
package com.valrera.v2.model;

public class FilterOn {
    private String group;
    private String code;
    private String name;
    private String etc;
    private String groupName;
    private int position;
    private int viewType;

    public FilterOn() {
    }

    public String getCode() {
        return code;
    }

    public String getEtc() {
        return etc;
    }

    public String getGroup() {
        return group;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public int getViewType() {
        return viewType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEtc(String etc) {
        this.etc = etc;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Copy constructor that takes each of the seven fields from filterOn. Later setters on the
     * copy leave the source unchanged. The strings are shared, which does not matter because
     * String is immutable. A null filterOn throws NullPointerException.
     */
    public FilterOn(FilterOn filterOn) {
        this.group = filterOn.getGroup();
        this.code = filterOn.getCode();
        this.name = filterOn.getName();
        this.etc = filterOn.getEtc();
        this.groupName = filterOn.getGroupName();
        this.position = filterOn.getPosition();
        this.viewType = filterOn.getViewType();
    }
}
