/*
 * Splash settings from JSON: a type, three image strings and splash_time as an int. Getters exist
 * only for default_img, splash_time and type, and a missing splash_time reads as 0.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SplashConfig {
    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("default_img")
    private String defaultImg;

    @Expose
    @SerializedName("stop_img")
    private String stopImg;

    @Expose
    @SerializedName("animate_img")
    private String animateImg;

    @Expose
    @SerializedName("splash_time")
    private int splashTime;

    public String getDefaultImg() {
        return defaultImg;
    }

    public int getSplashTime() {
        return splashTime;
    }

    public String getType() { return type; }
}
