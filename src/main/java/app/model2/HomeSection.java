package app.model2;

import java.util.List;
import s4.a_2;
import s4.c_2;

public class HomeSection {
    @c_2("icon")
    @a_2
    private String iconUrl;
    @c_2("title")
    @a_2
    private String title;
    @c_2("content")
    @a_2
    private List<ActionInfo> content;

    /**
     * Returns the stored list itself. It is null when content was never populated.
     */
    public List<ActionInfo> getContent() {
        return content;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
