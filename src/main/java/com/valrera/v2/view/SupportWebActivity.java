/*
 * Shows a web page in a WebView with an optional header, pull-to-refresh and a loading indicator,
 * all configured from launch Intent extras read in onCreate. A custom web view client routes page
 * actions back here: logout URLs clear the session and then leave the screen, layer URLs load in
 * place, and scheme URLs close the screen. The network dialog's retry button reloads only after
 * the API repository reports a working connection, and shows the dialog again when that check
 * fails. Results from the social login screen and other screens are handled in onActivityResult,
 * and a back press returns the caller's selected position.
 */
package com.valrera.v2.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

public class SupportWebActivity
  extends ValreRaBaseActivity
{
  @BindView(R.id.support_header)
  ConstraintLayout lyHeader;
  @BindView(R.id.swipeRefresh)
  SwipeRefreshLayout swipeRefresh;
  @BindView(R.id.webView)
  WebView webView;
  /**
   * Offers retry, which runs the connection check and reload, or close; it is built near the end
   * of onCreate, so it is null until then.
   */
  private OKAlertDialog networkDialog;
  private ValreRaLoadingDialog.LoadingController loadingController;
  /**
   * Start URL taken from the sSupportRequestUrl extra; it is loaded again by the retry path.
   */
  private String requestUrl;
  private boolean showProgress;
  /**
   * Caller's list position from the iSelectedPosition extra, -1 when absent; it is echoed back on
   * a back press only when it is zero or more.
   */
  private int selectedPosition;
  @BindView(R.id.support_header_tv)
  TextView tvHeader;
  private Unbinder unbinder;
  
  /**
   * Logs one debug message when the Kakao logout callback reports no error and another when it
   * does.
   */
  private static Unit handleKakaoLogoutResult(Throwable error)
  {
    if (error == null) {
      AppLog.debug("(카카오) 정상적으로 로그아웃 되었습니다.");
    } else {
      AppLog.debug("(카카오) 로그아웃 시 오류가 발생하였습니다.");
    }
    return null;
  }
  
  /**
   * Asks the API repository for a connection check before loading requestUrl: a failure shows the
   * network dialog unless it is already showing, and a success starts the loading indicator when
   * showProgress is set and then loads the URL. Nothing happens while webView is null, as after
   * unbind.
   */
  private void loadAfterAuth()
  {
    try
    {
      if (this.webView != null) {
        ApiClient.getInstance(this.context).getRepository().checkConnection(new ApiClient.ResultCallback()
        {
          @Override
          public void onFailure(int errorCode)
          {
            if ((SupportWebActivity.this.networkDialog != null) && (!SupportWebActivity.this.networkDialog.isShowing())) {
              SupportWebActivity.this.networkDialog.show();
            }
          }
          
          @Override
          public void onResult(Object result)
          {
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
    catch (Exception e)
    {
      AppLog.warn(e.getMessage());
    }
  }
  
  private void setHeaderTitle(String title)
  {
    TextView header = this.tvHeader;
    if (header != null) {
      header.setText(title);
    }
  }
  
  @Override
  public void finish()
  {
    super.finish();
    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
  }
  
  /**
   * Logs out of Naver and then Kakao; each call sits in its own try so an exception from the first
   * does not skip the second.
   */
  public void logoutAll()
  {
    try
    {
      OAuthLogin.getInstance().logout(this.context);
    }
    catch (Exception ignored) {}
    try
    {
      UserApiClient.getInstance().logout(error -> handleKakaoLogoutResult(error));
    }
    catch (Exception ignored) {}
  }
  
  /**
   * Dispatches by request code: 101 reloads the page on RESULT_OK, 102 handles a redirect string,
   * and 10801, the code startSocialLogin uses, loads the returned access URL. Every code, handled
   * or not, is still passed to the superclass at the end.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
  {
    if (requestCode != 101)
    {
      if (requestCode != 102)
      {
        if (requestCode == 10801) {
          // A social login that returns no Intent ends this screen, while an empty access URL
          // leaves the current page as it is.
          if (data == null) {
            finish();
          } else {
            String accessUrl = data.getStringExtra("sSocialLoginAccessUrl");
            if (!TextUtils.isEmpty(accessUrl))
            {
              this.loadingController.start();
              this.webView.loadUrl(accessUrl);
            }
          }
        }
      }
      else if ((resultCode == RESULT_OK) && (data != null)) {
        try
        {
          String redirectInfo = data.getStringExtra("sRedirectInfo");
          if (!TextUtils.isEmpty(redirectInfo))
          {
            // "title#url" opens a separate page, anything else is loaded here
            String[] parts = redirectInfo.split("#");
            // Example: "Help#/faq" splits into title Help and URL /faq and opens a new screen.
            // "Help#" splits into one part because trailing empty strings are dropped, so the
            // whole value is loaded here. Text after a second # is ignored.
            if (parts.length > 1)
            {
              Intent intent = new Intent(this.context, MyCommonWebActivity.class);
              intent.putExtra("sSupportTitle", parts[0]);
              intent.putExtra("sSupportRequestUrl", parts[1]);
              startActivity(intent);
              overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            }
            else
            {
              this.webView.loadUrl(redirectInfo);
            }
          }
        }
        catch (Exception e)
        {
          AppLog.warnAndReport(e.getMessage());
        }
      }
    }
    else if ((resultCode == RESULT_OK) && (this.webView != null)) {
      this.webView.reload();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
  
  /**
   * Always sets RESULT_OK before finishing, whether or not a position is attached.
   */
  @Override
  public void onBackPressed()
  {
    Intent intent = new Intent();
    if (this.selectedPosition >= 0) {
      intent.putExtra("iSelectedPosition", this.selectedPosition);
    }
    setResult(RESULT_OK, intent);
    finish();
  }
  
  /**
   * Order matters: context must be set before binding and before the loading controller is built,
   * and views must be bound before the header, refresh listener and web view are configured. The
   * header and progress extras default to true and the position to -1.
   */
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_v2_support_web);
    this.context = this;
    this.unbinder = ButterKnife.bind(this);
    this.loadingController = ValreRaLoadingDialog.builder(this.context).build();
    Intent launchIntent = getIntent();
    String title = launchIntent.getStringExtra("sSupportTitle");
    this.requestUrl = launchIntent.getStringExtra("sSupportRequestUrl");
    boolean headerUse = launchIntent.getBooleanExtra("bSupportHeaderUse", true);
    this.showProgress = launchIntent.getBooleanExtra("bSupportIsProgress", true);
    this.selectedPosition = launchIntent.getIntExtra("iSelectedPosition", -1);
    if (headerUse)
    {
      // A missing title becomes an empty string before it is shown.
      if (TextUtils.isEmpty(title)) {
        title = "";
      }
      setHeaderTitle(title);
    }
    else
    {
      // The header is hidden and takes no space.
      this.lyHeader.setVisibility(View.GONE);
    }
    this.swipeRefresh.setOnRefreshListener(() -> reloadWebView());
    WebViewManager.create(this.context).configure(this.webView);
    this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    this.webView.setWebViewClient(new AppWebViewClient(this.context)
    {
      // Starts the loading indicator and asks SessionManager to log the web view session out for
      // this URL. A failure only cancels the indicator, and a success defers the rest of the work
      // to completeLogout.
      @Override
      public void onUrlAction(String url)
      {
        try
        {
          SupportWebActivity.this.loadingController.start();
          SessionManager.logoutWebView(SupportWebActivity.this.context, url, new SessionManager.LogoutCallback()
          {
            // Reloads the page, hides the indicator, resets the application's launchCount and
            // leaves the screen. Hiding the indicator has its own try, so an error there does not
            // stop the screen from closing.
            private void completeLogout()
            {
              if (SupportWebActivity.this.webView != null) {
                SupportWebActivity.this.webView.reload();
              }
              try
              {
                SupportWebActivity.this.loadingController.cancel();
              }
              catch (Exception e)
              {
                AppLog.warnAndReport(e.getMessage());
              }
              try
              {
                ValreRaApplication.launchCount = 0;
                // A caller that opened this page with the "com.valrera.user.update" action gets
                // RESULT_OK. Otherwise MainActivity is brought up with bReloadHome.
                if ("com.valrera.user.update".equals(SupportWebActivity.this.getIntent().getAction()))
                {
                  SupportWebActivity.this.setResult(RESULT_OK);
                }
                else
                {
                  Intent intent = new Intent(SupportWebActivity.this.context, MainActivity.class);
                  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                  intent.putExtra("bReloadHome", true);
                  SupportWebActivity.this.startActivity(intent);
                }
                SupportWebActivity.this.finish();
              }
              catch (Exception e)
              {
                AppLog.warnAndReport(e.getMessage());
              }
            }
            
            @Override
            public void onFailure()
            {
              SupportWebActivity.this.loadingController.cancel();
            }
            
            @Override
            public void onSuccess()
            {
              // Waits 2000 ms and then runs completeLogout on the web view's thread instead of
              // finishing at once.
              SupportWebActivity.this.webView.postDelayed(() -> completeLogout(), 2000L);
            }
          });
        }
        catch (Exception e)
        {
          AppLog.reportError(e);
        }
      }
      
      @Override
      public void onLayerAction(String url)
      {
        if (SupportWebActivity.this.webView != null) {
          SupportWebActivity.this.webView.loadUrl(url);
        }
      }
      
      // Every finished page hides the loading indicator and ends the pull-to-refresh spinner,
      // which is what stops the spinner started by reloadWebView.
      @Override
      public void onPageFinished(WebView view, String url)
      {
        super.onPageFinished(view, url);
        SupportWebActivity.this.loadingController.cancel();
        if (SupportWebActivity.this.swipeRefresh != null) {
          SupportWebActivity.this.swipeRefresh.setRefreshing(false);
        }
      }
      
      // A scheme URL closes the screen without setting a result here.
      @Override
      public void onSchemeAction(String url)
      {
        SupportWebActivity.this.finish();
      }
    });
    this.webView.setWebChromeClient(new CustomWebChromeClient());
    // The positive button calls retryLoad and the negative button closes the screen.
    this.networkDialog = OKAlertDialog.builder(this.context).setTitle(getString(R.string.informationTitle)).setMessage(getString(R.string.networkNotConnected)).setPositiveButton(getString(R.string.retry), () -> retryLoad()).setNegativeButton(getString(R.string.close), () -> closeActivity()).build();
    // The first load goes straight to the URL without the connection check that retryLoad
    // performs; any exception from it is ignored.
    try
    {
      if (this.showProgress) {
        this.loadingController.start();
      }
      this.webView.loadUrl(this.requestUrl);
    }
    catch (Exception ignored) {}
  }
  
  /**
   * Releases the dialog, the indicator and the view bindings before the superclass runs. Each step
   * is guarded so one failure does not skip the rest, and after unbind the bound view fields are
   * null.
   */
  @Override
  protected void onDestroy()
  {
    try
    {
      if (this.networkDialog != null) {
        this.networkDialog.dismiss();
      }
    }
    catch (Exception ignored) {}
    ValreRaLoadingDialog.LoadingController controller = this.loadingController;
    if (controller != null) {
      controller.cancel();
    }
    try
    {
      this.unbinder.unbind();
    }
    catch (Exception ignored) {}
    super.onDestroy();
  }
  
  /**
   * Empty, so this screen ignores a cleared session, including one reported after an auto-login
   * timeout in the base class.
   */
  @Override
  protected void onSessionCleared() {}
  
  /**
   * Wired to the support_back_ly view by the binding class, and behaves exactly like a system back
   * press.
   */
  @OnClick
  void onBack()
  {
    onBackPressed();
  }
  
  /**
   * Opens the social login screen for a result with request code 10801; onActivityResult handles
   * what comes back.
   */
  public void startSocialLogin(String socialType, String loginRequest)
  {
    Intent intent = new Intent(this.context, LoginSocialActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra("sSocialType", socialType);
    intent.putExtra("sSocialLoginRequest", loginRequest);
    startActivityForResult(intent, 10801);
  }
  
  /**
   * Copies each array entry as a string into a list and shows the list in a photo review dialog; a
   * null array does nothing.
   */
  public void showPhotoReview(JSONArray photoUrls)
  {
    if (photoUrls == null) {
      return;
    }
    try
    {
      List<String> urls = new ArrayList<>();
      for (int i = 0; i < photoUrls.length(); i++) {
        urls.add(photoUrls.optString(i));
      }
      PhotoReviewDialog.newBuilder(this.context).setUrls(urls).build().show();
    }
    catch (Exception e)
    {
      AppLog.warn(e.getMessage());
    }
  }
  /**
   * Pull-to-refresh handler; the spinner is cleared later in onPageFinished.
   */
  private void reloadWebView() {
     this.webView.reload();
  }
  /**
   * Retry action of the network dialog.
   */
  private void retryLoad() {
     this.loadAfterAuth();
  }
  private void closeActivity() {
     this.finish();
  }
 }
