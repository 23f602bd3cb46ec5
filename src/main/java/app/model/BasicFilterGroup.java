/*
 * Basic filter group whose JSON holds six sub-filters: gender, top, bottom, shoes, season2 and
 * etc. Each is an OptionFilter with its own key, title, limit, order and option list. The group
 * also inherits those same header fields from FilterGroup for itself.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BasicFilterGroup extends FilterGroup {
    @Expose
    @SerializedName("gender")
    private OptionFilter gender;

    @Expose
    @SerializedName("top")
    private OptionFilter top;

    @Expose
    @SerializedName("bottom")
    private OptionFilter bottom;

    @Expose
    @SerializedName("shoes")
    private OptionFilter shoes;

    @Expose
    @SerializedName("season2")
    private OptionFilter season2;

    @Expose
    @SerializedName("etc")
    private OptionFilter etc;

    public OptionFilter getBottom() {
        return bottom;
    }

    public OptionFilter getEtc() {
        return etc;
    }

    public OptionFilter getGender() {
        return gender;
    }

    public OptionFilter getSeason2() {
        return season2;
    }

    public OptionFilter getShoes() {
        return shoes;
    }

    public OptionFilter getTop() {
        return top;
    }
}
