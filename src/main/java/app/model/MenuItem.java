/*
 * Menu entry read from the JSON keys title, url, key, mark and icon, all strings with getters and
 * no setters.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MenuItem {
    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("key")
    private String key;

    @Expose
    @SerializedName("mark")
    private String mark;

    @Expose
    @SerializedName("icon")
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

    /**
     * Prints all five fields, each in single quotes, under the label IntroMenuItem rather than the
     * class name. Null fields print as the text null, as in IntroMenuItem{title='Home',
     * url='null', ...}.
     */
    @Override
    public String toString() {
        return "IntroMenuItem{" +
                "title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", key='" + key + '\'' +
                ", mark='" + mark + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }
}
