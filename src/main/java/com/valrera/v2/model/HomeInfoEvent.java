/*
 * Event entry holding a number, a title, an image path and two URLs, filled through setters or
 * from one JSON object.
 */
package com.valrera.v2.model;

import org.json.JSONObject;

public class HomeInfoEvent {
    private int num;

    private String title;
    private String imagePath;
    private String landingUrl;
    private String directUrl;

    public HomeInfoEvent() {
    }

    public String getDirectUrl() {
        return directUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public int getNum() {
        return num;
    }

    public String getTitle() {
        return title;
    }

    public void setDirectUrl(String directUrl) {
        this.directUrl = directUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Reads NUM, TITLE, IMG_URL, URL and DIRECT_URL. Absent keys give 0 for num and empty strings
     * for the rest. A null jsonObject throws NullPointerException at the first read, which is what
     * HomeInfo reaches for a non-object array element.
     */
    public HomeInfoEvent(JSONObject jsonObject) {
        num = jsonObject.optInt("NUM");
        title = jsonObject.optString("TITLE");
        imagePath = jsonObject.optString("IMG_URL");
        landingUrl = jsonObject.optString("URL");
        directUrl = jsonObject.optString("DIRECT_URL");
    }
}
