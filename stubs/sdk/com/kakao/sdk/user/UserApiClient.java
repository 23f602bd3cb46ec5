// Stand-in for com.kakao.sdk.user.UserApiClient (Kakao SDK user API, not served to this build).
// Kakao sign-in is not available here: every call answers as not signed in, through its callback.
package com.kakao.sdk.user;

import android.content.Context;

import com.kakao.sdk.auth.model.OAuthToken;
import com.kakao.sdk.user.model.User;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class UserApiClient {
    private static final UserApiClient instance = new UserApiClient();

    public static UserApiClient getInstance() {
        return instance;
    }

    public boolean isKakaoTalkLoginAvailable(Context context) {
        // A fixed false here; the SDK answers by checking whether the KakaoTalk app is installed.
        return false;
    }

    public void loginWithKakaoTalk(Context context, Function2<? super OAuthToken, ? super Throwable, Unit> callback) {
        callback.invoke(null, new IllegalStateException("Kakao login is not available"));
    }

    public void loginWithKakaoAccount(Context context, Function2<? super OAuthToken, ? super Throwable, Unit> callback) {
        callback.invoke(null, new IllegalStateException("Kakao login is not available"));
    }

    public void me(Function2<? super User, ? super Throwable, Unit> callback) {
        callback.invoke(null, new IllegalStateException("Not signed in to Kakao"));
    }

    public void logout(Function1<? super Throwable, Unit> callback) {
        callback.invoke(new IllegalStateException("Not signed in to Kakao"));
    }
}
