package app.model;

import s4.a_2;
import s4.c_2;

/**
 * Inherits key, title, limit and order from FilterGroup. Each of the six slots below is its own
 * OptionFilter with its own key, title and content list.
 */
public class BasicFilterGroup extends FilterGroup {
    @a_2
    @c_2("gender")
    private OptionFilter gender;

    @a_2
    @c_2("top")
    private OptionFilter top;

    @a_2
    @c_2("bottom")
    private OptionFilter bottom;

    @a_2
    @c_2("shoes")
    private OptionFilter shoes;

    @a_2
    @c_2("season2")
    private OptionFilter season2;

    @a_2
    @c_2("etc")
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
