/*
 * Carries splash screen settings: a type, three image URLs and a duration. It can be filled by
 * setters or parsed from a JSONObject whose lookups all fall back to defaults, so a missing key
 * does not throw.
 */
package com.valrera.v2.model;

import org.json.JSONObject;

public class SplashInfo {
    private String animationUrl;
    private String defaultUrl;
    private String stopUrl;
    private String type;
    private int duration;

    public SplashInfo() {
    }

    public String getAnimationUrl() {
        return animationUrl;
    }

    public String getDefaultUrl() {
        return defaultUrl;
    }

    public int getDuration() {
        return duration;
    }

    public String getStopUrl() {
        return stopUrl;
    }

    public String getType() {
        return type;
    }

    public void setAnimationUrl(String animationUrl) {
        this.animationUrl = animationUrl;
    }

    public void setDefaultUrl(String defaultUrl) {
        this.defaultUrl = defaultUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setStopUrl(String stopUrl) {
        this.stopUrl = stopUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Lists all five fields on one line, with the string values in quotes.
     */
    @Override
    public String toString() {
        return "SplashInfo{" +
                "type='" + type + '\'' +
                ", defaultUrl='" + defaultUrl + '\'' +
                ", stopUrl='" + stopUrl + '\'' +
                ", animationUrl='" + animationUrl + '\'' +
                ", duration=" + duration +
                '}';
    }

    /**
     * A missing "type" gives "1", missing image keys give "" from optString, and a missing or
     * non-numeric "splash_time" gives 0 from optInt. A null object throws NullPointerException.
     */
    public SplashInfo(JSONObject object) {
        this.type = object.optString("type", "1");
        this.defaultUrl = object.optString("default_img");
        this.stopUrl = object.optString("stop_img");
        this.animationUrl = object.optString("animate_img");
        this.duration = object.optInt("splash_time");
    }
}
