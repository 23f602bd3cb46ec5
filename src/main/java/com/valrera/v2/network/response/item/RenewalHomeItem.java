/*
 * Gson-mapped holder for one home entry: a background image URL, a link, a phrase and a list of
 * text-image URLs. Only getPhrase normalizes its value; the other getters return null when their
 * key was absent.
 */
package com.valrera.v2.network.response.item;

import android.text.TextUtils;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RenewalHomeItem {
    @Expose
    @SerializedName("img_main")
    private String backgroundUrl;
    @Expose
    @SerializedName("link")
    private String loadUrl;
    @Expose
    @SerializedName("txt")
    private String phrase;
    @Expose
    @SerializedName("img_txt")
    private List<String> textUrls;

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getLoadUrl() {
        return loadUrl;
    }

    /**
     * TextUtils.isEmpty is true for null or length 0, so a missing phrase reads as "", while a
     * value of "  " is returned unchanged.
     */
    public String getPhrase() {
        return TextUtils.isEmpty(phrase) ? "" : phrase;
    }

    public List<String> getTextUrls() {
        return textUrls;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setLoadUrl(String loadUrl) {
        this.loadUrl = loadUrl;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public void setTextUrls(List<String> textUrls) {
        this.textUrls = textUrls;
    }
}
