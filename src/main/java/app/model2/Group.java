package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Group {

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Each entry of the "list" key is decoded as a LinkItem.
     */
    @Expose
    @SerializedName("list")
    private List<LinkItem> list;
    /**
     * Carries no SerializedName, so it is not part of the mapped keys and is only set by callers.
     */
    private int count;

    public List<LinkItem> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
