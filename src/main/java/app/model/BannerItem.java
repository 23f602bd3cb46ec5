package app.model;

import s4.a_2;
import s4.c_2;

/**
 * Every field is a String with no default, so any getter may return null.
 */
public class BannerItem {
    @a_2
    @c_2("title")
    private String title;

    @a_2
    @c_2("img_url")
    private String imgUrl;

    @a_2
    @c_2("url")
    private String url;

    @a_2
    @c_2("direct_url")
    private String directUrl;

    @a_2
    @c_2("type")
    private String type;

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * directUrl and url are separate fields; neither getter falls back to the other.
     */
    public String getDirectUrl() {
        return directUrl;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
