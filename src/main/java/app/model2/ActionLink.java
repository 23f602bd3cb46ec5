package app.model2;

import s4.a_2;
import s4.c_2;

/**
 * Read-only pair of url and type. Both stay null until populated.
 */
public class ActionLink {
    @c_2("url")
    @a_2
    private String url;
    @c_2("type")
    @a_2
    private String type;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
