package com.valrera.v2.network.response.item;

import k4.a_2;
import k4.c_2;

/**
 * Three separate image URL strings plus a type. Each may be null on its own, and nothing here
 * chooses one over another.
 */
public class AnimationItem {

    @a_2
    @c_2("animate_img")
    private String                  animationImgUrl;

    @a_2
    @c_2("default_img")
    private String                  defaultImgUrl;

    /**
     * This is a primitive int, so an unset duration reads 0 rather than null.
     */
    @a_2
    @c_2("splash_time")
    private int                     duration;

    @a_2
    @c_2("stop_img")
    private String                  stopImgUrl;

    /**
     * Kept as a raw string, and no set of allowed values is enforced.
     */
    @a_2
    @c_2("type")
    private String                  type;

    public String getAnimationImgUrl() {
        return animationImgUrl;
    }

    public String getDefaultImgUrl() {
        return defaultImgUrl;
    }

    public int getDuration() {
        return duration;
    }

    public String getStopImgUrl() {
        return stopImgUrl;
    }

    public String getType() {
        return type;
    }

    public void setAnimationImgUrl(String animationImgUrl) {
        this.animationImgUrl = animationImgUrl;
    }

    public void setDefaultImgUrl(String defaultImgUrl) {
        this.defaultImgUrl = defaultImgUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setStopImgUrl(String stopImgUrl) {
        this.stopImgUrl = stopImgUrl;
    }

    public void setType(String type) {
        this.type = type;
    }
}
