/*
 * A row with a name, a code, an attached object and a selected flag, whose equality depends only
 * on code and name.
 */
package com.valrera.v2.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ExpandRow {
    private String name;
    private String code;
    private Object obj;

    private boolean selected;

    public ExpandRow() {
    }

    /**
     * Copies the fields into an existing target instead of returning a new object. obj is assigned
     * by reference, so both rows then point at the same object. A null target throws
     * CloneNotSupportedException.
     */
    public void clone(@NonNull ExpandRow target) throws CloneNotSupportedException {
        if (target == null) {
            throw new CloneNotSupportedException("Target Class is empty and cannot be duplicated.");
        }

        target.setName(this.name);
        target.setCode(this.code);
        target.setSelected(this.selected);
        target.setObj(this.obj);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Compares code first and then name, ignoring selected and obj, so two rows with the same
        // code and name are equal whatever their selection.
        return code.equals(((ExpandRow) obj).getCode()) && name.equals(((ExpandRow) obj).getName());
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public Object getObj() {
        return obj;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public void setSelected(boolean flag) {
        this.selected = flag;
    }

    public ExpandRow(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public ExpandRow(String name, String code, Object obj) {
        this.name = name;
        this.code = code;
        this.obj = obj;
    }
}
