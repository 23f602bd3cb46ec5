package com.valrera.v2.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.kakao.sdk.user.UserApiClient;
import com.nhn.android.naverlogin.OAuthLogin;
import com.valrera.v2.ValreRaApplication;
import com.valrera.v2.R;
import com.valrera.v2.dialog.OKAlertDialog;
import com.valrera.v2.dialog.ValreRaLoadingDialog;
import com.valrera.v2.dialog.PhotoReviewDialog;
import com.valrera.v2.r2.view.MainActivity;

import app.util.AppLog;
import app.util.AppWebViewClient;
import app.util.SessionManager;
import app.util.WebViewManager;

import java.util.ArrayList;
import java.util.List;

import ui.CustomWebChromeClient;

import org.json.JSONArray;

import kotlin.Unit;

import app.network2.ApiClient;

/**
 * Web page for support content. Intent extras are "sSupportTitle", "sSupportRequestUrl",
 * "bSupportHeaderUse" and "bSupportIsProgress" (both default true), and "iSelectedPosition"
 * (default -1, meaning none).
 */
public class SupportWebActivity
  extends ValreRaBaseActivity
{
  @BindView(R.id.support_header)
  ConstraintLayout lyHeader;
  @BindView(R.id.swipeRefresh)
  SwipeRefreshLayout swipeRefresh;
  @BindView(R.id.webView)
  WebView webView;
  private OKAlertDialog networkDialog;
  private ValreRaLoadingDialog.LoadingController loadingController;
  private String requestUrl;
  private boolean showProgress;
  private int selectedPosition;
  @BindView(R.id.support_header_tv)
  TextView tvHeader;
  private Unbinder unbinder;
  
  /**
   * Only logs how the logout ended; a null throwable means it succeeded. The return value is
   * always null.
   */
  private static Unit handleKakaoLogoutResult(Throwable paramThrowable)
  {
    if (paramThrowable == null) {
      AppLog.debug("(카카오) 정상적으로 로그아웃 되었습니다.");
    } else {
      AppLog.debug("(카카오) 로그아웃 시 오류가 발생하였습니다.");
    }
    return null;
  }
  
  /**
   * Checks the connection before loading requestUrl. Called from the network dialog's retry
   * button. On failure the dialog is shown again only if it is not already showing.
   */
  private void loadAfterAuth()
  {
    try
    {
      if (this.webView != null) {
        ApiClient.getInstance(this.context).getRepository().checkConnection(new ApiClient.ResultCallback()
        {
          @Override
          public void onFailure(int paramAnonymousInt)
          {
            if ((SupportWebActivity.this.networkDialog != null) && (!SupportWebActivity.this.networkDialog.isShowing())) {
              SupportWebActivity.this.networkDialog.show();
            }
          }
          
          @Override
          public void onResult(Object paramAnonymousObject)
          {
            // The spinner starts only when the caller asked for progress; onPageFinished cancels
            // it.
            if (SupportWebActivity.this.showProgress) {
              SupportWebActivity.this.loadingController.start();
            }
            SupportWebActivity.this.webView.loadUrl(SupportWebActivity.this.requestUrl);
          }
          
          @Override
          public void onCancel() {}
        });
      }
      return;
    }
    catch (Exception localException)
    {
      AppLog.warn(localException.getMessage());
    }
  }
  
  private void setHeaderTitle(String paramString)
  {
    TextView localTextView = this.tvHeader;
    if (localTextView != null) {
      localTextView.setText(paramString);
    }
  }
  
  @Override
  public void finish()
  {
    super.finish();
    // Every exit, including back and close requests from the page, gets this slide, which reverses
    // the one used when opening a page from here.
    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
  }
  
  /**
   * Each logout has its own try, so a failure in one does not skip the other. Errors are ignored.
   */
  public void logoutAll()
  {
    try
    {
      OAuthLogin.getInstance().logout(this.context);
    }
    catch (Exception localException1) {}
    try
    {
      UserApiClient.getInstance().logout(error -> handleKakaoLogoutResult(error));
    }
    catch (Exception localException2) {}
  }
  
  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, @Nullable Intent paramIntent)
  {
    // Request 101 with RESULT_OK (-1) reloads the page, 102 with RESULT_OK handles redirect info,
    // and 10801 is the result of startSocialLogin.
    if (paramInt1 != 101)
    {
      if (paramInt1 != 102)
      {
        if (paramInt1 == 10801) {
          // A social login returning no data closes this page. An empty URL leaves the page as it
          // is.
          if (paramIntent == null) {
            finish();
          } else {
            String str = paramIntent.getStringExtra("sSocialLoginAccessUrl");
            if (!TextUtils.isEmpty(str))
            {
              this.loadingController.start();
              this.webView.loadUrl(str);
            }
          }
        }
      }
      else if ((paramInt2 == -1) && (paramIntent != null)) {
        try
        {
          String str = paramIntent.getStringExtra("sRedirectInfo");
          if (!TextUtils.isEmpty(str))
          {
            // "title#url" opens a separate page, anything else is loaded here
            String[] arrayOfString = str.split("#");
            if (arrayOfString.length > 1)
            {
              Intent localIntent = new Intent(this.context, MyCommonWebActivity.class);
              localIntent.putExtra("sSupportTitle", arrayOfString[0]);
              localIntent.putExtra("sSupportRequestUrl", arrayOfString[1]);
              startActivity(localIntent);
              overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            }
            else
            {
              this.webView.loadUrl(str);
            }
          }
        }
        catch (Exception localException1)
        {
          AppLog.warnAndReport(localException1.getMessage());
        }
      }
    }
    else if ((paramInt2 == -1) && (this.webView != null)) {
      this.webView.reload();
    }
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
  }
  
  @Override
  public void onBackPressed()
  {
    Intent localIntent = new Intent();
    // The position goes back only if the caller supplied one. The result is always RESULT_OK, even
    // on back.
    if (this.selectedPosition >= 0) {
      localIntent.putExtra("iSelectedPosition", this.selectedPosition);
    }
    setResult(-1, localIntent);
    finish();
  }
  
  @Override
  protected void onCreate(@Nullable Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_v2_support_web);
    // context must be set before the builders and the client setup below, which all read it.
    this.context = this;
    this.unbinder = ButterKnife.bind(this);
    this.loadingController = ValreRaLoadingDialog.builder(this.context).build();
    Intent localIntent = getIntent();
    String str1 = localIntent.getStringExtra("sSupportTitle");
    this.requestUrl = localIntent.getStringExtra("sSupportRequestUrl");
    boolean bool = localIntent.getBooleanExtra("bSupportHeaderUse", true);
    this.showProgress = localIntent.getBooleanExtra("bSupportIsProgress", true);
    this.selectedPosition = localIntent.getIntExtra("iSelectedPosition", -1);
    if (bool)
    {
      // A missing title leaves the header shown but blank.
      if (TextUtils.isEmpty(str1)) {
        str1 = "";
      }
      setHeaderTitle(str1);
    }
    else
    {
      // 8 is View.GONE, so the header takes no space.
      this.lyHeader.setVisibility(8);
    }
    this.swipeRefresh.setOnRefreshListener(() -> reloadWebView());
    WebViewManager.create(this.context).configure(this.webView);
    this.webView.setScrollBarStyle(0);
    this.webView.setWebViewClient(new AppWebViewClient(this.context)
    {
      @Override
      public void onUrlAction(String paramAnonymousString)
      {
        try
        {
          SupportWebActivity.this.loadingController.start();
          SessionManager.logoutWebView(SupportWebActivity.this.context, paramAnonymousString, new SessionManager.LogoutCallback()
          {
            private void completeLogout()
            {
              if (SupportWebActivity.this.webView != null) {
                SupportWebActivity.this.webView.reload();
              }
              try
              {
                SupportWebActivity.this.loadingController.cancel();
              }
              catch (Exception localException)
              {
                AppLog.warnAndReport(localException.getMessage());
              }
              try
              {
                ValreRaApplication.launchCount = 0;
                // A caller that opened this page with the "com.valrera.user.update" action gets
                // RESULT_OK. Otherwise MainActivity is brought up with bReloadHome.
                if ("com.valrera.user.update".equals(SupportWebActivity.this.getIntent().getAction()))
                {
                  SupportWebActivity.this.setResult(-1);
                }
                else
                {
                  Intent localIntent = new Intent(SupportWebActivity.this.context, MainActivity.class);
                  localIntent.addFlags(603979776);
                  localIntent.putExtra("bReloadHome", true);
                  SupportWebActivity.this.startActivity(localIntent);
                }
                SupportWebActivity.this.finish();
              }
              catch (Exception localException)
              {
                AppLog.warnAndReport(localException.getMessage());
              }
            }
            
            @Override
            public void onFailure()
            {
              // A failed logout only stops the spinner and the page stays open.
              SupportWebActivity.this.loadingController.cancel();
            }
            
            @Override
            public void onSuccess()
            {
              // The reload and exit run 2000 ms after a successful logout.
              SupportWebActivity.this.webView.postDelayed(() -> completeLogout(), 2000L);
            }
          });
        }
        catch (Exception localException)
        {
          AppLog.reportError(localException);
        }
      }
      
      @Override
      public void onLayerAction(String paramAnonymousString)
      {
        if (SupportWebActivity.this.webView != null) {
          SupportWebActivity.this.webView.loadUrl(paramAnonymousString);
        }
      }
      
      @Override
      public void onPageFinished(WebView paramAnonymousWebView, String paramAnonymousString)
      {
        super.onPageFinished(paramAnonymousWebView, paramAnonymousString);
        // Stops both the spinner and the pull-to-refresh indicator, so it covers the first load,
        // swipe reloads and redirects.
        SupportWebActivity.this.loadingController.cancel();
        if (SupportWebActivity.this.swipeRefresh != null) {
          SupportWebActivity.this.swipeRefresh.setRefreshing(false);
        }
      }
      
      @Override
      public void onSchemeAction(String paramAnonymousString)
      {
        SupportWebActivity.this.finish();
      }
    });
    this.webView.setWebChromeClient(new CustomWebChromeClient());
    this.networkDialog = OKAlertDialog.builder(this.context).setTitle(getString(R.string.informationTitle)).setMessage(getString(R.string.networkNotConnected)).setPositiveButton(getString(R.string.retry), () -> retryLoad()).setNegativeButton(getString(R.string.close), () -> closeActivity()).build();
    try
    {
      if (this.showProgress) {
        this.loadingController.start();
      }
      // The first load skips the connection check; only retry goes through loadAfterAuth.
      // Exceptions here are ignored.
      this.webView.loadUrl(this.requestUrl);
    }
    catch (Exception localException) {}
  }
  
  @Override
  protected void onDestroy()
  {
    try
    {
      if (this.networkDialog != null) {
        this.networkDialog.dismiss();
      }
    }
    catch (Exception localException1) {}
    ValreRaLoadingDialog.LoadingController localLoadingController = this.loadingController;
    if (localLoadingController != null) {
      localLoadingController.cancel();
    }
    try
    {
      // unbind clears the bound view fields. It throws if they are already cleared, and that is
      // ignored.
      this.unbinder.unbind();
    }
    catch (Exception localException2) {}
    super.onDestroy();
  }
  
  /**
   * Nothing happens on this page when the session is cleared.
   */
  @Override
  protected void onSessionCleared() {}
  
  @OnClick
  void onBack()
  {
    onBackPressed();
  }
  
  public void startSocialLogin(String paramString1, String paramString2)
  {
    Intent localIntent = new Intent(this.context, LoginSocialActivity.class);
    localIntent.addFlags(603979776);
    localIntent.putExtra("sSocialType", paramString1);
    localIntent.putExtra("sSocialLoginRequest", paramString2);
    // The result comes back in onActivityResult with request code 10801.
    startActivityForResult(localIntent, 10801);
  }
  
  public void showPhotoReview(JSONArray paramJSONArray)
  {
    // A null array shows nothing. Each entry is read with optString, so non-string values are
    // turned into text.
    if (paramJSONArray == null) {
      return;
    }
    try
    {
      List<String> localArrayList = new ArrayList<>();
      for (int i = 0; i < paramJSONArray.length(); i++) {
        localArrayList.add(paramJSONArray.optString(i));
      }
      PhotoReviewDialog.newBuilder(this.context).setUrls(localArrayList).build().show();
    }
    catch (Exception localException)
    {
      AppLog.warn(localException.getMessage());
    }
  }
  private void reloadWebView() {
     this.webView.reload();
  }
  private void retryLoad() {
     this.loadAfterAuth();
  }
  private void closeActivity() {
     this.finish();
  }
 }
