// Stand-in for com.nhn.android.naverlogin.OAuthLogin (Naver login SDK, not served to this build).
// Naver sign-in is not available here: login reports failure and there are no tokens.
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;

public class OAuthLogin {
    private static final OAuthLogin instance = new OAuthLogin();

    public static OAuthLogin getInstance() {
        return instance;
    }

    public void init(Context context, String clientId, String clientSecret, String clientName) {
    }

    public void startOauthLoginActivity(Activity activity, OAuthLoginHandler handler) {
        // Fails at once; the SDK first opens its login activity and reports afterwards.
        handler.run(false);
    }

    public String getAccessToken(Context context) {
        return null;
    }

    public String getRefreshToken(Context context) {
        return null;
    }

    public void logout(Context context) {
    }
}
