/*
 * Brand tile built from the JSON keys NAME and IMG_DEFAULT, with its link derived from
 * UrlConfig.brandLinkUrl.
 */
package com.valrera.v2.model;

import android.text.TextUtils;

import com.valrera.v2.UrlConfig;

import org.json.JSONObject;

public class HomeInfoBrand {
    private String name;
    private String imgUrl;
    private String linkUrl;

    public HomeInfoBrand() { }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public HomeInfoBrand(JSONObject jsonObject) {
        name = jsonObject.optString("NAME");
        imgUrl = jsonObject.optString("IMG_DEFAULT");
        imgUrl = TextUtils.isEmpty(imgUrl) ? "" : "https:" + imgUrl;
        // The brand name is appended to UrlConfig.brandLinkUrl as read.
        linkUrl = UrlConfig.brandLinkUrl + name;
    }
}
