/*
 * Runs a Naver or Kakao SDK login chosen by the sSocialType extra, fetches the user's profile, and
 * posts it together with sSocialLoginRequest to the app server, handing the server's URL back to
 * LoginActivity. Naver goes through naverLoginHandler and then requestNaverProfile against the
 * Naver open API; Kakao tries KakaoTalk first, falls back to Kakao account login, then calls
 * fetchKakaoUser. Both paths end in sendSocialLogin, which finishes with RESULT_OK and
 * sSocialLoginAccessUrl on success. A failed provider login returns RESULT_OK with an empty URL, a
 * failed server login finishes with no data, and a failed profile lookup only shows a message or
 * logs and leaves the screen open.
 */
package com.valrera.v2.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.kakao.sdk.auth.model.OAuthToken;
import com.kakao.sdk.user.UserApiClient;
import com.kakao.sdk.user.model.Account;
import com.kakao.sdk.user.model.User;
import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;
import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;

import app.network2.ApiClient;
import app.dto.ResultEnvelope;
import app.network.NidService;
import app.util.AppLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

/**
 * 로그인 페이지 SNS
 */
public class LoginSocialActivity extends ValreRaBaseActivity {
    /**
     * Taken unchanged from the sSocialLoginRequest extra and sent as the first value of the server
     * login request.
     */
    private String loginRequest;
    private String requestedType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        loginRequest = getIntent().getStringExtra("sSocialLoginRequest");
        requestedType = getIntent().getStringExtra("sSocialType");

        if ("naver".equals(requestedType)) {
            naverLogin = OAuthLogin.getInstance();
            naverLogin.init(context, "YOUR_NAVER_CLIENT_ID", "YOUR_NAVER_CLIENT_SECRET", getString(R.string.naver_client_name));
            // naverLogin must be assigned before this call, because naverLoginHandler reads the
            // tokens from that field when the SDK reports back.
            naverLogin.startOauthLoginActivity(this, naverLoginHandler);

        } else if ("kakao".equals(requestedType)) {
            // KakaoTalk login is tried only when the app reports it is available; otherwise
            // account login starts directly.
            if (UserApiClient.getInstance().isKakaoTalkLoginAvailable(context)) {
                // 카카오톡으로 로그인
                UserApiClient.getInstance().loginWithKakaoTalk(context, this::onKakaoTokenReceived);
            } else {
                startKakaoLogin();
            }

        } else {
            // An unknown or missing type finishes without a result, so LoginActivity receives null
            // data and finishes too.
            finish();
        }
    }

    /**
     * 네트워크 전송 및 성공여부 체크
     */
    private void sendSocialLogin(String socialType, String userId, String userName, String userEmail, String mobile, String accessToken) {
        ApiClient.getInstance(context).getRepository().requestSocialLogin(
                loginRequest, socialType, userId, userName, userEmail, mobile, accessToken,
                new ApiClient.ResultCallback() {
                    @Override
                    public void onResult(Object responseData) {
                        try {
                            JSONObject object = new JSONObject(String.valueOf(responseData));
                            // optBoolean defaults to false, so a reply without a success value
                            // counts as a failure.
                            boolean isSuccess = object.optBoolean("success", false);

                            if (isSuccess) {
                                // The server's url is appended to UrlConfig.baseUrl, so a url of
                                // /a/b becomes baseUrl followed by /a/b; a missing url yields
                                // baseUrl alone.
                                String loginAccess = UrlConfig.baseUrl + object.optString("url");
                                Intent intent = new Intent();

                                intent.putExtra("sSocialLoginAccessUrl", loginAccess);

                                setResult(RESULT_OK, intent);
                                finish();
                                // The return keeps the finish below from running a second time
                                // after a success.
                                return;
                            }

                        } catch (Exception e) {
                            AppLog.warnAndReport(e.getMessage());
                        }

                        // 서버 응답 값으로 성공값이 넘어오지 않으면 결과 없이 종료한다.
                        finish();
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        // The screen finishes without a result, so LoginActivity gets null data
                        // and closes as well.
                        Toast.makeText(context, "로그인 실패", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    private OAuthLogin naverLogin;

    @SuppressLint("HandlerLeak")
    OAuthLoginHandler naverLoginHandler = new OAuthLoginHandler() {
        @Override
        public void run(boolean success) {
            // The access token is only used to read the profile; the refresh token is what
            // sendSocialLogin later posts as its accessToken value.
            if (success) {
                String accessToken = naverLogin.getAccessToken(context);
                String refreshToken = naverLogin.getRefreshToken(context);

                requestNaverProfile(accessToken, refreshToken);

            } else {
                Intent intent = new Intent();

                // An empty URL tells LoginActivity to stay on its current page instead of loading
                // a result page.
                intent.putExtra("sSocialLoginAccessUrl", "");

                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    /**
     * 네이버 회원 프로필을 조회한다.
     */
    private void requestNaverProfile(String accessToken, String refreshToken) {
        okhttp3.logging.HttpLoggingInterceptor logging = new okhttp3.logging.HttpLoggingInterceptor();
        // Level NONE makes the logging interceptor pass every request through without writing
        // anything.
        logging.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.NONE);

        try {
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .addInterceptor(logging)
                    .addInterceptor(chain -> authInterceptor(accessToken, chain))
                    .build();

            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://openapi.naver.com/")
                    .client(client)
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson))
                    .build();

            NidService service = retrofit.create(NidService.class);

            service.getNidMe().enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull retrofit2.Response<JsonObject> response) {
                    try {
                        // A null body becomes the text null, which is not empty, so Gson returns
                        // null and the getResultCode call throws, ending in the catch below.
                        String bodyString = String.valueOf(response.body());

                        if (!TextUtils.isEmpty(bodyString)) {
                            Gson gson = new Gson();
                            ResultEnvelope result = gson.fromJson(bodyString, ResultEnvelope.class);

                            // Only resultcode 00 proceeds to the server login; otherwise the API
                            // message is shown and the screen stays open.
                            if ("00".equals(result.getResultCode())) {
                                sendSocialLogin("naver", result.getResponse().getId(),
                                        result.getResponse().getName(), result.getResponse().getEmail(),
                                        result.getResponse().getMobile(), refreshToken);

                            } else {
                                Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    } catch (Exception e) {
                        AppLog.warn(e.getMessage());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    // A network failure is only reported, leaving this screen open with no result.
                    AppLog.reportError(t);
                }
            });

        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    /**
     * Authentication Interceptor
     */
    private static Response authInterceptor(String oAuthToken, Interceptor.Chain chain) throws IOException {
        // Formats the header as Bearer followed by a space and the token.
        String token = "Bearer " + oAuthToken;
        Request request = chain.request().newBuilder().addHeader("Authorization", token).build();

        return chain.proceed(request);
    }

    private kotlin.Unit onKakaoUser(String accessToken, User user, Throwable throwable) {
        // A null user, or a user without a Kakao account, ends here with a toast of the error; if
        // throwable is also null that call throws and is only logged.
        Account account = user != null ? user.getKakaoAccount() : null;

        if (account == null) {
            try {
                Toast.makeText(context, throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                AppLog.warn(e.getMessage());
            }
            return null;
        }

        String userId = String.valueOf(user.getId());
        String userNick = account.getName();

        sendSocialLogin("kakao", userId, userNick, account.getEmail(), account.getPhoneNumber(), accessToken);
        // Returning null satisfies the Kotlin function type that the Kakao SDK callbacks expect.
        return null;
    }

    private void fetchKakaoUser(String accessToken) {
        UserApiClient.getInstance().me((user, error) -> onKakaoUser(accessToken, user, error));
    }

    private kotlin.Unit onKakaoLoginDone(OAuthToken oAuthToken, Throwable error) {
        // A failed account login is the last Kakao attempt, so it returns RESULT_OK with an empty
        // URL instead of trying again.
        if (error != null) {
            Toast.makeText(context, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();

            Intent intent = new Intent();

            intent.putExtra("sSocialLoginAccessUrl", "");

            setResult(RESULT_OK, intent);

            finish();

        } else {
            // 유저 정보
            fetchKakaoUser(oAuthToken.getAccessToken());
        }

        return null;
    }

    private kotlin.Unit onKakaoTokenReceived(OAuthToken oAuthToken, Throwable error) {
        // A KakaoTalk error falls back to account login once, and that path ends in
        // onKakaoLoginDone, which does not retry.
        if (error != null) {
            // 카카오톡 로그인에 실패하면 카카오 계정 로그인을 진행한다.
            startKakaoLogin();

        } else {
            // 유저 정보
            fetchKakaoUser(oAuthToken.getAccessToken());
        }

        return null;
    }

    private void startKakaoLogin() {
        UserApiClient.getInstance().loginWithKakaoAccount(context, this::onKakaoLoginDone);
    }

    @Override
    protected void onSessionCleared() { }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
