/*
 * Hosts the login web page in a WebView and turns page loads and router-delivered bundles into
 * activity results, new screens or in-page navigation. onCreate loads the URL passed as
 * sSupportRequestUrl, and webViewListener then reacts to finished pages and routed links: it
 * closes with RESULT_OK on identity-verification result pages, opens member and order screens, or
 * remembers a password-change URL. autoLoginIfNeeded refreshes the push token and menu data when a
 * stored auto-login key exists, and in both cases calls fetchSessionInfo, whose callback runs
 * finishWithResult to return redirectInfo and passwordChangeUrl. startSocialLogin and
 * onActivityResult form a round trip with LoginSocialActivity under request code 10801.
 */
package com.valrera.v2.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrera.v2.ValreRaApplication;
import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.dialog.ValreRaLoadingDialog;
import com.valrera.v2.r2.view.MainActivity;

import app.network2.ApiClient;
import app.dto.CountResult;
import request.ApiRequests;
import ui.CustomWebChromeClient;
import app.util.ActivityIntents;
import app.util.AppLog;
import app.util.DeviceUtils;
import app.util.MenuCache;
import app.util.MenuDataParser;
import app.util.PrefsUtils;
import app.util.SessionManager;
import app.util.UrlRouterClient;
import app.util.WebViewManager;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 로그인 페이지
 */
public class LoginActivity extends ValreRaBaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate and set back to null by the binding's unbind in
     * onDestroy, so both fields are only usable between those two calls.
     */
    @BindView(R.id.login_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.webView)
    WebView webView;

    /** 서비스 주소 */
    private String supportRequestUrl;
    /** 로그인 후 리다이렉션될 페이지 which a user should be redirected after the login */
    private String redirectInfo;
    /** 비밀번호 변경 주소 */
    private String passwordChangeUrl;

    /**
     * Holds the binding returned by ButterKnife.bind; onDestroy releases it and swallows the
     * exception if onCreate failed before bind ran and this is still null.
     */
    private Unbinder unbinder;
    /**
     * Built in onCreate and cancelled in onDestroy; the null check there covers onCreate failing
     * before this was built.
     */
    private ValreRaLoadingDialog.LoadingController loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind below, because the binding looks up
        // required views and throws when one is missing.
        setContentView(R.layout.activity_v2_login);

        // Any failure during setup is only reported; the activity stays open with whatever was
        // configured up to that point.
        try {
            // Assigned first because the dialog builder, WebViewManager, UrlRouterClient and the
            // listener all read this field.
            context = this;
            unbinder = ButterKnife.bind(this);
            loadingDialog = ValreRaLoadingDialog.builder(context).build();
            // Either extra may be absent and stay null; a null or empty redirectInfo is simply
            // left out of the result in finishWithResult.
            supportRequestUrl = getIntent().getStringExtra("sSupportRequestUrl");
            redirectInfo = getIntent().getStringExtra("sRedirectInfo");

            WebViewManager.create(context).configure(webView);
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            // webViewListener is a field initializer, so it already exists when onCreate runs;
            // every page event and routed link from here on goes through it.
            webView.setWebViewClient(new UrlRouterClient(context, webViewListener));
            // 웹뷰 크롬 제어
            webView.setWebChromeClient(new CustomWebChromeClient());
            webView.loadUrl(supportRequestUrl);

        } catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    /**
     * Callback object handed to UrlRouterClient: handlePageFinished reacts to ordinary page loads,
     * while deliverBundle receives links the router has turned into a Bundle keyed by bType,
     * bUrlPath, bRequestUrl and bTitle.
     */
    private UrlRouterClient.NavigationListener webViewListener = new UrlRouterClient.NavigationListener() {
        @Override
        public void handlePageStarted(String url, String loadedUrl) { }

        @Override
        public void handlePageFinished(String url, String loadedUrl) {
            // The adult-check page is matched on loadedUrl, not url, and is tested first. It therefore
            // never closes the screen, even if its URL matches a result path below.
            if (UrlConfig.adultCheckUrl.equals(loadedUrl)) {
                SessionManager.hideCommonElements(webView);

                // fix keyboard view for adult verification activity
                webView.postDelayed(() -> focusIdField(), 500L);

            } else if (url.contains("/kmcis/mobile/kmcisRes.jsp") || url.contains("/ajax/auth_ipin_result?pos=CERT_MOBILE")) {
                // 본인인증 결과 페이지에 도달하면 성공으로 종료한다.
                setResult(Activity.RESULT_OK);
                // The result paths are matched by substring, so the same path under any host or
                // with any query string also closes the screen with RESULT_OK.
                finish();

            } else if (url.contains("/members/login")) {
                // 로그인 폼에 deviceId 값을 채워 넣는다.
                try {
                    // The UUID is spliced into the script as a string literal and applied on
                    // jQuery's ready handler, so #device_id is filled once the page's form exists;
                    // this repeats on every finished page whose URL contains /members/login.
                    String script = "var addDeviceId = function() { $('#device_id').val('" + DeviceUtils.getDeviceUuid(context) + "'); }; $(function(){ addDeviceId(); });";
                    // The value returned by the page script is discarded, so a failure inside the
                    // script is not seen here and nothing is retried.
                    webView.evaluateJavascript(script, LoginActivity::ignoreScriptResult);
                } catch (Exception e) {
                    AppLog.reportError(e);
                }
            }
        }

        @Override
        public void handleError(int errorCode, String url) { }

        @Override
        public void deliverBundle(Bundle data) {
            // bType selects the branch; a missing or unknown type matches none of them and the
            // bundle is ignored.
            String sType = data.getString("bType");

            // sTypeClose: 페이지를 닫는다. bUrlPath=cert_success 일경우 액티비티를 RESULT_OK 으로 종료한다.
            if ("sTypeClose".equals(sType)) {
                String sUrlPath = data.getString("bUrlPath");
                if ("cert_success".equals(sUrlPath)) {
                    setResult(Activity.RESULT_OK);
                } else {
                    setResult(Activity.RESULT_CANCELED);
                }

                finish();

            } else if ("sTypeTop".equals(sType)) {
                // bUrlPath is compared exactly, so a path with a trailing slash or a query string
                // matches none of the branches below.
                String sUrlPath = data.getString("bUrlPath");

                // 가입하기/비밀번호 찾기 페이지는 회원 화면으로 연다.
                if ("/members/join".equals(sUrlPath) || "/members/find".equals(sUrlPath)) {
                    // Unlike the /mypage branches, this does not finish, so backing out of the
                    // member screen returns to the login page.
                    startActivity(buildMemberIntent(data));
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);

                } else if ("/members/login".equals(sUrlPath) || "/members/check_auth".equals(sUrlPath)) {
                    // Login and check_auth links are reloaded in this WebView instead of opening a
                    // new screen, keeping the flow inside this activity.
                    String sRequestUrl = data.getString("bRequestUrl");

                    // 현재 WebView 를 sRequestUrl 값으로 페이지 이동
                    if (!TextUtils.isEmpty(sRequestUrl) && webView != null) {
                        webView.loadUrl(sRequestUrl);
                    }

                } else if ("/mypage/afterbuy_list".equals(sUrlPath)) {
                    // 애프터바이 상품 목록
                    String sRequestUrl = data.getString("bRequestUrl");
                    String sTitle = data.getString("bTitle");

                    // The three /mypage branches open MyCommonWebActivity with the same two extras
                    // and then finish, dropping the login page from the back stack.
                    Intent intent = new Intent(context, MyCommonWebActivity.class);

                    intent.putExtra("sSupportTitle", sTitle);
                    intent.putExtra("sSupportRequestUrl", sRequestUrl);

                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                    // No setResult is made before finishing, so the caller receives the default
                    // RESULT_CANCELED.
                    finish();

                } else if ("/mypage/order_view".equals(sUrlPath)) {
                    // 주문 상세
                    String sRequestUrl = data.getString("bRequestUrl");
                    String sTitle = data.getString("bTitle");

                    Intent intent = new Intent(context, MyCommonWebActivity.class);

                    intent.putExtra("sSupportTitle", sTitle);
                    intent.putExtra("sSupportRequestUrl", sRequestUrl);

                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                    finish();

                } else if ("/mypage/order".equals(sUrlPath)) {
                    // 나의 주문
                    String sRequestUrl = data.getString("bRequestUrl");
                    String sTitle = data.getString("bTitle");

                    Intent intent = new Intent(context, MyCommonWebActivity.class);

                    intent.putExtra("sSupportTitle", sTitle);
                    intent.putExtra("sSupportRequestUrl", sRequestUrl);

                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                    finish();

                } else if ("/members/passwd_change".equals(sUrlPath)) {
                    // 로그인 완료 시 결과로 전달하기 위해 기억해 놓는다.
                    passwordChangeUrl = data.getString("bRequestUrl");
                }

            } else if ("sTypeSelf".equals(sType)) {
                // sTypeSelf: 지원 웹 화면에서 페이지를 연다.
                String sRequestUrl = data.getString("bRequestUrl");
                String sTitle = data.getString("bTitle");

                Intent intent = ActivityIntents.supportWebBuilder(context)
                        .setUrl(sRequestUrl)
                        .setTitle(sTitle)
                        .build();

                // This activity is not finished here, so backing out of the support web screen
                // returns to the login page.
                startActivity(intent);
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);

            } else if ("sTypeNewV2".equals(sType)) {
                try {
                    // A null bRequestUrl makes Uri.parse throw; the catch only logs the message
                    // and nothing opens.
                    String sRequestUrl = data.getString("bRequestUrl");
                    String sPath = Uri.parse(sRequestUrl).getPath();

                    if ("/mypage/order".equals(sPath)) {
                        // 나의 주문
                        String sTitle = data.getString("bTitle");

                        Intent intent = new Intent(context, MyCommonWebActivity.class);

                        intent.putExtra("sSupportTitle", sTitle);
                        intent.putExtra("sSupportRequestUrl", sRequestUrl);

                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                        finish();
                    }

                } catch (Exception e) {
                    AppLog.warn(e.getMessage());
                }
            }
        }
    };

    /**
     * Copies bTitle and bRequestUrl under the same extra names the MyCommonWebActivity branches
     * use; missing values are passed on as null.
     */
    private Intent buildMemberIntent(Bundle data) {
        String sTitle = data.getString("bTitle");
        String sRequestUrl = data.getString("bRequestUrl");

        Intent intent = new Intent(context, MemberActivity.class);

        intent.putExtra("sSupportTitle", sTitle);
        intent.putExtra("sSupportRequestUrl", sRequestUrl);
        return intent;
    }

    /** 스크립트 실행 결과는 사용하지 않는다. */
    private static void ignoreScriptResult(String result) { }

    /**
     * 아이디 항목에 포커스를 주고 키보드를 띄운다.
     */
    private void focusIdField() {
        try {
            // The callback runs after the page script has focused #txt_id, and then gives native
            // focus to the WebView and asks the input method to show the keyboard for it.
            webView.evaluateJavascript("$(function(){ $('#txt_id').focus(); });", (focus) -> {
                webView.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(webView, 0);
            });

        } catch (Exception ignored) { }
    }

    /**
     * 앱 정보를 조회하여 메뉴 데이터를 저장한다.
     */
    private void loadMenuData() {
        try  {
            // Locale.KOREA.getCountry() is KR, so sLangCode is always kr whatever the device
            // locale is.
            String sLangCode = Locale.KOREA.getCountry().toLowerCase();

            // The reply arrives asynchronously; failure and cancel are ignored, leaving any
            // previously stored menus in place.
            ApiClient.getInstance(context).getRepository().fetchAppConfig(
                    Build.MODEL,
                    sLangCode,
                    DeviceUtils.getAppSignatureHash(context),
                    "3.3.240613",
                    new ApiClient.ResultCallback() {
                        @Override
                        public void onResult(Object responseData) {
                            try {
                                // A body that is not a JSON object, or one with no code key,
                                // throws inside this try and is only reported.
                                JsonObject root = JsonParser.parseString(String.valueOf(responseData)).getAsJsonObject();

                                if (!root.get("code").isJsonNull()) {
                                    String cRet = root.get("code").getAsString();

                                    // The success code as0 is compared case-insensitively; any
                                    // other code leaves the menu cache unchanged.
                                    if ("as0".equalsIgnoreCase(cRet)) {
                                        // 성공
                                        JsonObject data = root.getAsJsonObject("data");

                                        if (!root.isJsonNull()) {
                                            // 1. menu2
                                            JsonElement jMenu2 = data.get("menu2");

                                            // menu2 is kept twice: parsed into GnbMenuItem objects
                                            // for the in-memory MenuCache and stored as raw JSON
                                            // text under oGnbMenus in preferences.
                                            if (jMenu2 != null && jMenu2.isJsonArray()) {
                                                Type listType = new com.google.gson.reflect.TypeToken<List<MenuCache.GnbMenuItem>>(){}.getType();
                                                List<MenuCache.GnbMenuItem> jMenu2List = new Gson().fromJson(jMenu2, listType);

                                                MenuCache.getInstance().setGnbMenus(jMenu2List);

                                                // gnb 에 적용할 메뉴를 로컬에 저장한다.
                                                PrefsUtils.putStringPref(context, "oGnbMenus", jMenu2.toString());
                                            }

                                            // 2. cate2
                                            JsonElement jCate2 = data.get("cate2");

                                            if (jCate2 != null) {
                                                // getAsJsonObject throws when cate2 is not an
                                                // object; menu2 has already been stored by then, so
                                                // only the categories are lost.
                                                MenuDataParser.storeCategories(jCate2.getAsJsonObject());
                                            }
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                AppLog.reportError(e);
                            }
                        }
                        @Override
                        public void onFailure(int errorCode) { /* Do Nothing */ }
                        @Override
                        public void onCancel() { /* Do Nothing */ }
                    });

        } catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    /**
     * 자동로그인 정보가 있으면 자동로그인 처리
     */
    public void autoLoginIfNeeded() {
        String sAutoLoginKey = PrefsUtils.getStringPref(context, "AUTO_LOGIN_KEY");

        // A missing or empty AUTO_LOGIN_KEY skips the push-token refresh and menu reload, but the
        // session sync and finish still happen in the else branch.
        if (!TextUtils.isEmpty(sAutoLoginKey)) {
            String deviceUuid = DeviceUtils.getDeviceUuid(context);
            String sAutoLoginId = PrefsUtils.getStringPref(getApplicationContext(), "AUTO_LOGIN_ID");
            String sMemberId = SessionManager.decryptValue(getApplicationContext(), sAutoLoginId);
            String deviceModel = Build.MODEL;
            // Formats as release(sdk), for example 14(34) for release 14 on SDK level 34.
            String deviceOsVersion = String.format("%s(%d)", Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
            String appVersion = String.format("%s(%d)", "3.3.240613", 287);

            // FCM Token
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(apiResult -> {
                String savedToken = PrefsUtils.getStringPref(context, "FCM_TOKEN");
                String replaceToken;

                if (apiResult.isSuccessful()) {
                    // 토큰 조회에 성공하면 조회된 토큰을 전송한다.
                    replaceToken = apiResult.getResult();
                } else {
                    // When the token lookup fails, the last saved FCM_TOKEN is sent instead, which
                    // may be empty if none was saved.
                    replaceToken = savedToken;
                }

                String ad = PrefsUtils.getStringPref(context, "PUSH_RECEIVE_AD");
                String info = PrefsUtils.getStringPref(context, "PUSH_RECEIVE_INFO");

                // 푸시토큰 업데이트
                ApiRequests request = ApiRequests.ofPushToken(deviceUuid, sMemberId, replaceToken, ad, info, deviceModel, deviceOsVersion, appVersion);

                // The server's reply is ignored in all three callbacks, so a failed token update
                // has no visible effect.
                ApiClient.getInstance(context).getRepository().sendDeviceInfo(request, new ApiClient.ResultCallback() {
                    @Override
                    public void onResult(Object responseData) { }
                    @Override
                    public void onFailure(int errorCode) { }
                    @Override
                    public void onCancel() { }
                });
            });

            // 로그인 체크를 완료한 시간.
            PrefsUtils.putLongPref(this, "lLoginCheckTime", Calendar.getInstance().getTimeInMillis());
            PrefsUtils.removePref(this, "iLastApplicationVersion");

            // 세션 동기화
            fetchSessionInfo();

            // 메뉴데이터 수신
            loadMenuData();

        } else {
            // Both branches end in fetchSessionInfo, whose callback finishes the activity; in the
            // auto-login branch the menu request is started as well and is not waited for.
            fetchSessionInfo();
        }
    }

    /**
     * 소셜 로그인 화면 호출.
     */
    public void startSocialLogin(final String sType, String sLoginRequest) {
        Intent intent = new Intent(context, LoginSocialActivity.class);

        // CLEAR_TOP together with SINGLE_TOP reuses a LoginSocialActivity already in the task
        // instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("sSocialType", sType);
        intent.putExtra("sSocialLoginRequest", sLoginRequest);

        // Request code 10801 is matched in onActivityResult, which loads the returned access URL
        // in this WebView.
        startActivityForResult(intent, 10801);
    }

    /**
     * 런치카운트를 동기화한 뒤 결과를 돌려주고 종료한다.
     */
    private void fetchSessionInfo() {
        try {
            // Only the count from a CountResult whose result is SUCCESS is copied to
            // ValreRaApplication.launchCount; any other response type, including null, skips that
            // step.
            ApiClient.getInstance(context).getRepository().fetchCartCount(new ApiClient.ResultCallback() {
                @Override
                public void onResult(Object responseData) {
                    if (responseData instanceof CountResult) {
                        CountResult countResult = CountResult.class.cast(responseData);
                        if ("SUCCESS".equals(countResult.getResult())) {
                            // 전역적으로 접근 가능한 런치카운트를 동기화 처리
                            ValreRaApplication.launchCount = countResult.getCount();
                        }
                    }

                    // finishWithResult runs after every response and after a failure, so the
                    // screen closes with RESULT_OK either way; only cancel leaves it open.
                    finishWithResult();
                }

                @Override
                public void onFailure(int errorCode) {
                    finishWithResult();
                }

                @Override
                public void onCancel() { }
            });

        } catch (Exception e) {
            // If the request cannot even be started, the exception is logged and the activity
            // stays open with no result set.
            AppLog.warnAndReport(e.getMessage());
        }
    }

    /**
     * 리턴 레코드 구성 및 액티비티 종료
     */
    private void finishWithResult() {
        // Extras are added only when non-empty, so the caller sees a missing extra rather than an
        // empty string.
        Intent intent = new Intent();

        // 로그인 후 리다이렉션될 페이지
        if (!TextUtils.isEmpty(redirectInfo)) {
            intent.putExtra("sRedirectInfo", redirectInfo);
        }
        // 비밀번호 변경 주소
        if (!TextUtils.isEmpty(passwordChangeUrl)) {
            intent.putExtra("sSupportRequestUrl", passwordChangeUrl);
        }

        // RESULT_OK is returned even when neither extra was added.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Every finish in this class goes through here, so each exit plays the reverse slide; the
     * transition call has to follow super.finish() to apply to this exit.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    /**
     * 호출한 화면의 결과 처리
     * @param requestCode 인텐트 요청 코드
     * @param resultCode 결과 코드
     * @param data 반환되는 데이터
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // For 10800 only RESULT_OK is passed up and closes the screen; any other result keeps the
        // login page open.
        if (requestCode == 10800) {
            if (Activity.RESULT_OK == resultCode) {
                setResult(Activity.RESULT_OK);
                finish();
            }

        } else if (requestCode == 10801) {
            // A null Intent, which LoginSocialActivity produces when it finishes without setting
            // data, closes this screen too.
            if (data == null) {
                finish();
            } else {
                String sSocialLoginAccessUrl = data.getStringExtra("sSocialLoginAccessUrl");

                // 소셜 로그인 결과 페이지를 연다.
                if (!TextUtils.isEmpty(sSocialLoginAccessUrl)) {
                    // An empty URL, which LoginSocialActivity returns when the provider login
                    // fails, leaves the current page as it is.
                    webView.loadUrl(sSocialLoginAccessUrl);
                }
            }
        }

        // The base class is called after this screen's own handling, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The screen closes unless the WebView steps back in its history; pages on host
        // ipin.siren24.com never step back, so back always leaves the activity there.
        boolean isLoginFinish = true;

        try {
            String sCurrentUrl = webView.getUrl();

            if (!TextUtils.isEmpty(sCurrentUrl)) {
                Uri parsed = Uri.parse(sCurrentUrl);

                if (webView.canGoBack()) {
                    try {
                        // webView 를 기록을 사용하여 이전으로 이동
                        if (!"ipin.siren24.com".equals(parsed.getHost())) {
                            webView.goBack();
                            isLoginFinish = false;
                        }
                    } catch (Exception e) {
                        AppLog.warnAndReport(e.getMessage());
                    }
                }
            }

        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }

        if (isLoginFinish) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSessionCleared() { }

    @Override
    protected void onDestroy() {
        try {
            if (loadingDialog != null) {
                loadingDialog.cancel();
            }
        } catch (Exception ignored) { }
        // unbind throws when the unbinder is null or the bindings were already cleared; both cases
        // are swallowed so super.onDestroy always runs.
        try { unbinder.unbind(); } catch (Exception ignored) { }
        super.onDestroy();
    }

    @OnClick
    void onBack() {
        onBackPressed();
    }

    /**
     * 메인 화면 이동.
     */
    @OnClick
    void onMoveToHome() {
        try {
            Intent intent = new Intent(context, MainActivity.class);

            // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and removes
            // screens above it, passing bReloadHome as true, and this screen then finishes.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("bReloadHome", true);

            startActivity(intent);

            finish();

        } catch (Exception e) {
            AppLog.reportError(e);
        }
    }
}
