package app.model2;

import app.annotation.ExportField;
import app.annotation.FieldKey;

/**
 * The "menu_name" key maps to menuName, and "name" maps to name.
 */
public class MenuEntry {


    @ExportField
    @FieldKey("name")
    private String name;

    @ExportField
    @FieldKey("menu_name")
    private String menuName;

    public String getName() {
        return name;
    }

    public String getMenuName() {
        return menuName;
    }
}
