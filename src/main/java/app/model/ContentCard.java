package app.model;

import java.util.List;

import s4.a_2;
import s4.c_2;

/**
 * imgMain is a single String while imgTexts is a list; either may be null.
 */
public class ContentCard {
    @a_2
    @c_2("img_main")
    private String imgMain;

    @a_2
    @c_2("img_txt")
    private List<String> imgTexts;

    @a_2
    @c_2("txt")
    private String text;

    @a_2
    @c_2("link")
    private String link;

    public String getImgMain() {
        return imgMain;
    }

    public String getLink() {
        return link;
    }
}
