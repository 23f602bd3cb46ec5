/*
 * Holds a name and a menu_name string that Gson fills from JSON keys of those names, exposed
 * through plain getters.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MenuEntry {


    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("menu_name")
    private String menuName;

    public String getName() {
        return name;
    }

    public String getMenuName() {
        return menuName;
    }
}
