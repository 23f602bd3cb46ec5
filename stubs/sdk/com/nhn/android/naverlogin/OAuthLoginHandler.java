// Stand-in for com.nhn.android.naverlogin.OAuthLoginHandler (Naver login SDK, not served to this
// build): told whether the login succeeded.
package com.nhn.android.naverlogin;

public abstract class OAuthLoginHandler {
    public abstract void run(boolean success);
}
