package app.model;

import s4.a_2;
import s4.c_2;

public class MenuItem {
    @a_2
    @c_2("title")
    private String title;

    @a_2
    @c_2("url")
    private String url;

    @a_2
    @c_2("key")
    private String key;

    @a_2
    @c_2("mark")
    private String mark;

    @a_2
    @c_2("icon")
    private String icon;

    public String getIcon() {
        return icon;
    }

    public String getKey() {
        return key;
    }

    public String getMark() {
        return mark;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // The label printed is "IntroMenuItem", not this class's name, so search logs for that
        // text. Null fields print as 'null' through string concatenation.
        return "IntroMenuItem{" +
                "title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", key='" + key + '\'' +
                ", mark='" + mark + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }
}
