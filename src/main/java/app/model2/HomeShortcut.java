package app.model2;

import s4.a_2;
import s4.c_2;

/**
 * There are no setters or constructor, so every field stays null until something populates it from
 * outside.
 */
public class HomeShortcut {
    @c_2("icon")
    @a_2
    private String iconUrl;
    @c_2("title")
    @a_2
    private String title;
    @c_2("directions")
    @a_2
    private String directions;
    @c_2("link")
    @a_2
    private ActionLink link;
    @c_2("banner")
    @a_2
    private ActionLink banner;

    public ActionLink getBanner() {
        return banner;
    }

    public String getDirections() {
        return directions;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public ActionLink getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }
}
