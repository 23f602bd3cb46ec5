package app.model;

import s4.a_2;
import s4.c_2;

/**
 * The String fields stay null when never set.
 */
public class SplashConfig {
    @a_2
    @c_2("type")
    private String type;

    @a_2
    @c_2("default_img")
    private String defaultImg;

    @a_2
    @c_2("stop_img")
    private String stopImg;

    @a_2
    @c_2("animate_img")
    private String animateImg;

    /**
     * splashTime is an int, so it reads 0 when never set.
     */
    @a_2
    @c_2("splash_time")
    private int splashTime;

    public String getDefaultImg() {
        return defaultImg;
    }

    public int getSplashTime() {
        return splashTime;
    }

    public String getType() { return type; }
}
