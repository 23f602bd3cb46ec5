package app.model2;

import app.annotation.ExportField;
import app.annotation.FieldKey;

import java.util.List;

public class Group {

    @ExportField
    @FieldKey("name")
    private String name;

    /**
     * Each entry of the "list" key is decoded as a LinkItem.
     */
    @ExportField
    @FieldKey("list")
    private List<LinkItem> list;
    /**
     * Carries no FieldKey, so it is not part of the mapped keys and is only set by callers.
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
