/*
 * Immutable value object for a device registration request. The private constructor makes callers
 * go through empty() or ofPushToken(), which pass the eight values through unchanged and in the
 * same order, and the getters hand them back as given.
 */
package request;

/**
 * The query values ShopApiClient.sendDeviceInfo sends to app/reg_token, in its order: the device id
 * (sent as token), member id, FCM token, ad and info push flags, device model, OS version and app
 * version. A value the caller does not give is null and is left out of the query.
 */
public class ApiRequests {
    private final String deviceId, memberId, fcmToken, pushAd, pushInfo, deviceModel, osVersion, appVersion;

    private ApiRequests(String deviceId, String memberId, String fcmToken, String pushAd, String pushInfo,
                        String deviceModel, String osVersion, String appVersion) {
        this.deviceId = deviceId;
        this.memberId = memberId;
        this.fcmToken = fcmToken;
        this.pushAd = pushAd;
        this.pushInfo = pushInfo;
        this.deviceModel = deviceModel;
        this.osVersion = osVersion;
        this.appVersion = appVersion;
    }

    /** Nothing to send; isEmpty() is true. */
    public static ApiRequests empty() {
        return new ApiRequests(null, null, null, null, null, null, null, null);
    }

    /**
     * Takes its arguments in the constructor's order, and any of them may be null; a null deviceId
     * makes the result read as empty.
     */
    public static ApiRequests ofPushToken(String deviceId, String memberId, String fcmToken, String pushAd, String pushInfo,
                                          String deviceModel, String osVersion, String appVersion) {
        return new ApiRequests(deviceId, memberId, fcmToken, pushAd, pushInfo, deviceModel, osVersion, appVersion);
    }

    /**
     * Looks only at deviceId, so a request built by ofPushToken with a null deviceId reports empty
     * even when its other values are set.
     */
    public boolean isEmpty() {
        return deviceId == null;
    }

    public String getDeviceId() { return deviceId; }
    public String getMemberId() { return memberId; }
    public String getFcmToken() { return fcmToken; }
    public String getPushAd() { return pushAd; }
    public String getPushInfo() { return pushInfo; }
    public String getDeviceModel() { return deviceModel; }
    public String getOsVersion() { return osVersion; }
    public String getAppVersion() { return appVersion; }
}
