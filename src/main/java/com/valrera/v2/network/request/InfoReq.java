/*
 * Request body for device, member and push settings, built only through static factories because
 * every constructor is private. Each factory fills a different subset of the nine fields and sets
 * the rest to empty strings, while newInstance leaves all of them null so they can be filled by
 * setters. isEmpty then reports whether anything was set.
 */
package com.valrera.v2.network.request;

import android.text.TextUtils;

public class InfoReq {
    private String uuid;
    private String memberId;
    private String token;
    private String adPush;
    private String infoPush;
    private String model;
    private String osVersion;
    private String appVersion;
    private String etcInfo;

    private InfoReq() {
    }

    /**
     * Starting point for building a request with setters; every field is null, so isEmpty returns
     * true until one is set.
     */
    public static InfoReq newInstance() {
        return new InfoReq();
    }

    /**
     * Despite its name, this creates a new object rather than changing an existing one; etcInfo is
     * always "" here.
     */
    public static InfoReq setDeviceAndToken(String uuid, String memberId, String token, String adPush, String infoPush, String model, String osVersion, String appVersion) {
        return new InfoReq(uuid, memberId, token, adPush, infoPush, model, osVersion, appVersion, "");
    }

    /**
     * Sets only uuid, memberId and token; the other six fields become "".
     */
    public static InfoReq setFcmToken(String uuid, String memberId, String token) {
        return new InfoReq(uuid, memberId, token);
    }

    /**
     * Sets the two push values along with the ids, while model, osVersion, appVersion and etcInfo
     * become "".
     */
    public static InfoReq setPushAndToken(String uuid, String memberId, String token, String adPush, String infoPush) {
        return new InfoReq(uuid, memberId, token, adPush, infoPush);
    }

    public String getAdPush() {
        return adPush;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getEtcInfo() {
        return etcInfo;
    }

    public String getInfoPush() {
        return infoPush;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getModel() {
        return model;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getToken() {
        return token;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * True only when all nine fields are null or "", as checked by TextUtils.isEmpty. For example,
     * setFcmToken("", "", "") gives true, but any one non-empty field, such as token "t", makes it
     * false.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(uuid) && TextUtils.isEmpty(memberId) && TextUtils.isEmpty(token) && TextUtils.isEmpty(adPush) && TextUtils.isEmpty(infoPush) && TextUtils.isEmpty(model) && TextUtils.isEmpty(osVersion) && TextUtils.isEmpty(appVersion) && TextUtils.isEmpty(etcInfo);
    }

    public void setAdPush(String adPush) {
        this.adPush = adPush;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setEtcInfo(String etcInfo) {
        this.etcInfo = etcInfo;
    }

    public void setInfoPush(String infoPush) {
        this.infoPush = infoPush;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    private InfoReq(String uuid, String memberId, String token) {
        this(uuid, memberId, token, "", "", "", "", "", "");
    }

    private InfoReq(String uuid, String memberId, String token, String adPush, String infoPush) {
        this(uuid, memberId, token, adPush, infoPush, "", "", "", "");
    }

    /**
     * Every other constructor delegates here, so all field assignment happens in this one place.
     */
    private InfoReq(String uuid, String memberId, String token, String adPush, String infoPush, String model, String osVersion, String appVersion, String etcInfo) {
        this.uuid = uuid;
        this.memberId = memberId;
        this.token = token;
        this.adPush = adPush;
        this.infoPush = infoPush;
        this.model = model;
        this.osVersion = osVersion;
        this.appVersion = appVersion;
        this.etcInfo = etcInfo;
    }
}
