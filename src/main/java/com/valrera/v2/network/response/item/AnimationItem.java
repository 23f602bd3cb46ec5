/*
 * Holds three image URLs for one animation (animated, default and stop), a type string and an
 * integer duration read from splash_time, with no logic between them.
 */
package com.valrera.v2.network.response.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnimationItem {

    @Expose
    @SerializedName("animate_img")
    private String                  animationImgUrl;

    @Expose
    @SerializedName("default_img")
    private String                  defaultImgUrl;

    /**
     * splash_time is read as an int with no unit stated here; a missing key leaves 0 and a
     * fractional value fails the parse.
     */
    @Expose
    @SerializedName("splash_time")
    private int                     duration;

    @Expose
    @SerializedName("stop_img")
    private String                  stopImgUrl;

    /**
     * type is kept as free text; this class does not restrict its values.
     */
    @Expose
    @SerializedName("type")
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
