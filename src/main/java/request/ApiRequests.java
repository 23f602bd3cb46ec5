package request;

/**
 * The query values ShopApiClient.sendDeviceInfo sends to app/reg_token, in its order: token (the
 * device id), member id, FCM token, ad and info push flags, device model, OS version and app
 * version. A value the caller does not give stays null and is left out of the query.
 */
public class ApiRequests {
    private final String token, memberId, fcmToken, pushAd, pushInfo, deviceModel, osVersion, appVersion;

    private ApiRequests(String token, String memberId, String fcmToken, String pushAd, String pushInfo,
                        String deviceModel, String osVersion, String appVersion) {
        this.token = token;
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

    public static ApiRequests create() {
        return empty();
    }

    public static ApiRequests create(String deviceId, String memberId, String fcmToken, String pushAd, String pushInfo) {
        return new ApiRequests(deviceId, memberId, fcmToken, pushAd, pushInfo, null, null, null);
    }

    public static ApiRequests buildRegistration(String deviceId, String memberId, String fcmToken, String pushAd, String pushInfo) {
        return create(deviceId, memberId, fcmToken, pushAd, pushInfo);
    }

    public static ApiRequests ofPushToken(String deviceId, String memberId, String fcmToken, String pushAd, String pushInfo,
                                          String deviceModel, String osVersion, String appVersion) {
        return new ApiRequests(deviceId, memberId, fcmToken, pushAd, pushInfo, deviceModel, osVersion, appVersion);
    }

    public static ApiRequests deviceInfo(String deviceId, String memberId, String fcmToken) {
        return create(deviceId, memberId, fcmToken, null, null);
    }

    public static ApiRequests registerFcmToken(String deviceId, String memberId, String fcmToken) {
        return deviceInfo(deviceId, memberId, fcmToken);
    }

    public boolean isEmpty() {
        return token == null;
    }

    // The getter names are the ones ShopApiClient.sendDeviceInfo calls; each reads the value named.
    public String getCustomerId() { return token; }
    public String getAddress() { return memberId; }
    public String getName() { return fcmToken; }
    public String getCallPhone1() { return pushAd; }
    public String getCallPhone2() { return pushInfo; }
    public String getHandPhone1() { return deviceModel; }
    public String getHandPhone2() { return osVersion; }
    public String getPlayerId() { return appVersion; }
}
