package app.model;

import s4.a_2;
import s4.c_2;

/**
 * Any field may be null.
 */
public class Banner {
    @a_2
    @c_2("IMG_URL")
    private String imgUrl;

    @a_2
    @c_2("URL")
    private String url;

    /**
     * titleUrl and url are distinct fields; getTitleUrl never falls back to url.
     */
    @a_2
    @c_2("TITLE_URL")
    private String titleUrl;

    @a_2
    @c_2("TITLE")
    private String title;

    @a_2
    @c_2("TEXT")
    private String text;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public String getTitle() {
        return title;
    }
}
