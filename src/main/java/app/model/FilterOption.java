/*
 * Single selectable option in a filter list. code, name, group and value come from JSON, and all
 * of them also have setters. count and sortOrder have no @Expose or SerializedName, so a Gson that
 * excludes unexposed fields leaves them at 0; in that case only setCount and setSortOrder fill
 * them.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FilterOption {
    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("group")
    private String group;

    @Expose
    @SerializedName("value")
    private String value;

    private int count;

    private int sortOrder;

    public String getCode() {
        return code;
    }

    public String getGroup() {
        return group;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getValue() {
        return value;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
