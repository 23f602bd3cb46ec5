/*
 * Shows the user's account page in a WebView, with an optional chatbot shortcut, and turns the
 * results of the screens it launches into reloads of that page. onCreate binds the views and gives
 * the WebView a client whose callbacks handle logout, settings and the loading dialog. It also
 * builds a retry/close network alert, loads the menu URL, and, when bForceLogin is set, saves the
 * requested URL and opens login with request code 105. onActivityResult dispatches on the request
 * code: it reloads the page, restores session cookies, opens further web screens or forwards
 * pendingRequestUrl. userUpdated records a change to the user, so that back navigation for the
 * user-update action returns RESULT_OK.
 */
package com.valrera.v2.r2.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valrera.v2.ValreRaApplication;
import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.dialog.OKAlertDialog;
import com.valrera.v2.dialog.ValreRaLoadingDialog;
import com.valrera.v2.r2.view.fragment.BottomMenuFragment;
import com.valrera.v2.view.ChatBotActivity;
import com.valrera.v2.view.LoginActivity;
import com.valrera.v2.view.MyCommonWebActivity;
import com.valrera.v2.view.MySettingActivity;
import com.valrera.v2.view.ValreRaBaseActivity;

import app.util.ActivityIntents;
import app.util.AppLog;
import app.util.AppWebViewClient;
import app.util.PrefsUtils;
import app.util.SessionManager;
import app.util.TabManager;
import app.util.WebViewManager;

import ui.CustomWebChromeClient;

import app.network2.ApiClient;

public class MyActivity extends ValreRaBaseActivity {
  /**
   * Returned by ButterKnife.bind in onCreate and released in onDestroy.
   */
  private Unbinder unbinder;

  private ValreRaLoadingDialog.LoadingController loadingDialog;
  private OKAlertDialog alertDialog;

  @BindView(R.id.webView)
  WebView webView;
  @BindView(R.id.chat_bot_layout)
  ConstraintLayout chatBotLayout;
  @BindView(R.id.chat_bot_close)
  ImageView chatBotClose;

  /**
   * Set whenever a returning screen may have changed the user's data. Only onBackPressed reads it.
   */
  private boolean userUpdated = false;

  /**
   * Holds the URL taken from the intent when login is forced. After a successful login (request
   * 105), a non-empty value opens a product list and closes this screen. TextUtils.isEmpty treats
   * both empty and null as nothing pending.
   */
  private String pendingRequestUrl = "";

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The content view must be set before ButterKnife.bind, because binding looks up the views
    // inside it.
    setContentView(R.layout.activity_r2_my);
    context = this;
    unbinder = ButterKnife.bind(this);

    loadingDialog = ValreRaLoadingDialog.builder(this.context).build();

    WebViewManager.create(context).configure(webView);
    webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    // webViewClient is a field initialized when the activity object is constructed, so it already
    // exists at this point.
    webView.setWebViewClient(webViewClient);
    webView.setWebChromeClient(new CustomWebChromeClient());
    webView.setHorizontalScrollBarEnabled(false);

    // This alert is shown when the connection check fails. Retry runs the check and the load
    // again, and Close finishes this screen.
    alertDialog = OKAlertDialog.builder(context)
    .setTitle(getString(R.string.informationTitle))
    .setMessage(getString(R.string.networkNotConnected))
    .setPositiveButton(getString(R.string.retry), () -> {
      retryLoad();
    })
    .setNegativeButton(getString(R.string.close), () -> {
      closeActivity();
    })
    .build();

    // The chatbot layout is hidden by default and is shown only when bChatBotEnable is true. Its
    // close button additionally needs bChatBotCloseButton to be true.
    chatBotLayout.setVisibility(View.GONE);
    if (PrefsUtils.getBooleanPref(context, "bChatBotEnable")) {
      chatBotLayout.setVisibility(View.VISIBLE);
      int visibility = PrefsUtils.getBooleanPref(context, "bChatBotCloseButton") ? View.VISIBLE : View.GONE;
      chatBotClose.setVisibility(visibility);
    }

    // The menu page is loaded even when login is forced, so it is already present behind the login
    // screen.
    try {
      if (webView != null) {
        webView.loadUrl(UrlConfig.mypageMenuUrl);
      }
    } catch (Exception e) {
    }

    // With CLEAR_TOP and SINGLE_TOP, an existing LoginActivity in the task is brought forward
    // instead of a second one being stacked. Its result arrives as 105.
    if (getIntent().getBooleanExtra("bForceLogin", false)) {
      pendingRequestUrl = getIntent().getStringExtra("sSupportRequestUrl");
      Intent intent = new Intent(context, LoginActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      intent.putExtra("sSupportRequestUrl", UrlConfig.loginUrl);
      startActivityForResult(intent, 105);
      overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }
  }

  /**
   * Loads the menu only after the API client's connection check succeeds. A failure shows the
   * alert, unless it is already showing, and a cancel does nothing.
   */
  private void checkSessionAndLoad() {
    try {
      if (webView != null) {
        ApiClient.getInstance(context).getRepository().checkConnection(new ApiClient.ResultCallback() {
          @Override
          public void onResult(Object result) {
            webView.loadUrl(UrlConfig.mypageMenuUrl);
          }

          @Override
          public void onFailure(int statusCode) {
            if (alertDialog != null && !alertDialog.isShowing()) {
              alertDialog.show();
            }
          }

          @Override
          public void onCancel() {
          }
        });
      }
    } catch (Exception e) {
      AppLog.warn(e.getMessage());
    }
  }

  /**
   * The callbacks use context and loadingDialog, which are set later in onCreate. Page events that
   * arrive before onCreate would therefore find them unset.
   */
  private AppWebViewClient webViewClient = new AppWebViewClient(this) {
    @Override
    public void onUrlAction(String url) {
      try {
        loadingDialog.start();
        SessionManager.logoutWebView(context, url, new SessionManager.LogoutCallback() {
          @Override
          public void onSuccess() {
            webView.postDelayed(() -> {
              onLogoutComplete();
            }, 2000);
          }

          @Override
          public void onFailure() {
            loadingDialog.cancel();
          }
        });
      } catch (Exception e) {
        loadingDialog.cancel();
        AppLog.reportError(e);
      }
    }

    @Override
    public void onConfigAction() {
      Intent intent = new Intent(context, MySettingActivity.class);
      startActivity(intent);
      overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      if (loadingDialog != null) {
        loadingDialog.cancel();
      }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      // The dialog appears during page loads only when the bWebLoadingEnable preference is true.
      if (PrefsUtils.getBooleanPref(context, "bWebLoadingEnable")) {
        if (loadingDialog != null) {
          loadingDialog.start();
        }
      }
    }
  };

  private void reloadWebView() {
    webView.reload();
  }

  private void retryLoad() {
    checkSessionAndLoad();
  }

  private void closeActivity() {
    finish();
  }

  private void reloadPage() {
    webView.reload();
  }

  /**
   * With bForResult, the result comes back as request 10403, and that case reloads the page.
   */
  private void openCommonWeb(String sSupportTitle, String sSupportRequestUrl, boolean bSupportIsHistory, boolean bForResult) {
    Intent intent = new Intent(context, MyCommonWebActivity.class);
    intent.putExtra("sSupportTitle", sSupportTitle);
    intent.putExtra("sSupportRequestUrl", sSupportRequestUrl);
    intent.putExtra("bSupportIsHistory", bSupportIsHistory);

    if (bForResult) {
      startActivityForResult(intent, 10403);
    } else {
      startActivity(intent);
    }

    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
  }

  /**
   * Hook from the base activity. The reload is posted, so it runs on the WebView's thread after
   * the current work instead of inside the callback.
   */
  @Override
  protected void onSessionCleared() {
    try {
      if (context == null) context = this;
    } catch (Exception e) {
      AppLog.warnAndReport(e.getMessage());
    }
    if (webView != null) {
      webView.post(this::reloadPage);
    }
  }

  /**
   * Reloads the page and closes the dialog, then resets launchCount to 0. For the user-update
   * action, the caller receives RESULT_OK. Otherwise MainActivity is brought forward with
   * bReloadHome set. Either way this screen finishes.
   */
  private void onLogoutComplete() {
    if (webView != null) {
      webView.reload();
    }
    try {
      loadingDialog.cancel();
    } catch (Exception e) {
      AppLog.warnAndReport(e.getMessage());
    }
    try {
      ValreRaApplication.launchCount = 0;
      if ("com.valrera.user.update".equals(getIntent().getAction())) {
        setResult(RESULT_OK);
      } else {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("bReloadHome", true);
        startActivity(intent);
      }
      finish();
    } catch (Exception e) {
      AppLog.warnAndReport(e.getMessage());
    }
  }

  /**
   * The binding class calls this when my_back_ly is tapped.
   */
  @OnClick
  void onBack() {
    onBackPressed();
  }

  /**
   * The binding class calls this when chat_bot_close is tapped. Only the layout is hidden, so it
   * returns on the next onCreate if the preference still allows it.
   */
  @OnClick
  void closeChatBot() {
    if (chatBotLayout != null) {
      chatBotLayout.setVisibility(View.GONE);
    }
  }

  /**
   * The binding class calls this when chat_bot_fab is tapped.
   */
  @OnClick
  void openChatBot() {
    Intent intent = new Intent(context, ChatBotActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    startActivity(intent);
    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
  }

  /**
   * Every finish, including the ones after logout and after a forced login, plays the slide-back
   * animation.
   */
  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    switch (requestCode) {
      // The page reloads only if the returning screen sets bPageRefresh. The reload is delayed by
      // 500 ms.
      case 10402: {
        if (data != null) {
          boolean bPageRefresh = data.getBooleanExtra("bPageRefresh", false);
          if (bPageRefresh) {
            if (webView != null) {
              webView.postDelayed(this::reloadWebView, 500);
            }
          }
        }
        break;
      }
      case 101: {
        if (resultCode == RESULT_OK) {
          if (data != null) {
            final String sRedirectInfo = data.getStringExtra("sRedirectInfo");
            // sRedirectInfo holds a title and a URL joined by '#'. For example, "a#b" opens a
            // common web screen titled a at URL b, for result 10403.
            if (!TextUtils.isEmpty(sRedirectInfo)) {
              final String[] split = sRedirectInfo.split("#");
              openCommonWeb(split[0], split[1], false, true);
            }
            final String sSupportRequestUrl = data.getStringExtra("sSupportRequestUrl");
            // Without a follow-up URL, the page reloads at once and cookies are restored. With
            // one, a support web screen opens, and its return as 10404 performs the reload.
            if (TextUtils.isEmpty(sSupportRequestUrl)) {
              userUpdated = true;
              webView.reload();
              SessionManager.restoreSessionCookies();
            } else {
              final Intent intent = ActivityIntents.supportWebBuilder(context)
                .setHeaderUse(true)
                .setUrl(sSupportRequestUrl)
                .setShowProgress(false)
                .build();
              startActivityForResult(intent, 10404);
              overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            }
          } else {
            userUpdated = true;
            webView.reload();
            SessionManager.restoreSessionCookies();
          }
        }
        break;
      }
      // This runs for any result code, since the support screen may have changed the session
      // either way.
      case 10404: {
        userUpdated = true;
        webView.reload();
        SessionManager.restoreSessionCookies();
        break;
      }
      case 105: {
        // The saved URL is forwarded only after a successful login. On cancel, this screen stays
        // on the menu page.
        if (resultCode == RESULT_OK) {
          try {
            userUpdated = true;
            SessionManager.restoreSessionCookies();
          } catch (Exception e) {
            AppLog.warn(e.getMessage());
          }
          if (!TextUtils.isEmpty(pendingRequestUrl)) {
            startActivity(
              ActivityIntents
              .productListBuilder(context)
              .setClearTop(true)
              .setTitle(getString(R.string.birthdayTitle))
              .setUrl(pendingRequestUrl)
              .build()
            );
            finish();
          }
        }
        break;
      }
      case 10100: {
        webView.reload();
        break;
      }
      case 10403: {
        if (webView != null) webView.reload();
        break;
      }
      default: {
        break;
      }
    }
    // super runs after the switch, so the base class and any fragments also receive every result.
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {
    // The caller gets RESULT_OK only if it started this screen for the user-update action and
    // something here set userUpdated. Otherwise the default result stands.
    if ("com.valrera.user.update".equals(getIntent().getAction())) {
      if (userUpdated) {
        setResult(RESULT_OK);
      }
    }
    super.onBackPressed();
  }

  /**
   * Each step has its own try, so a failure in one still lets the others and super.onDestroy run.
   */
  @Override
  protected void onDestroy() {
    try {
      if (alertDialog != null) {
        alertDialog.dismiss();
      }
    } catch (Exception e) {
    }
    try {
      if (loadingDialog != null) {
        loadingDialog.cancel();
      }
    } catch (Exception e) {
    }
    try {
      unbinder.unbind();
    } catch (Exception e) {
    }
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    try {
      // Marks the my tab as current and asks the bottom menu fragment to refresh its icons. If the
      // fragment is missing or of another type, the resulting exception is reported instead of
      // crashing the resume.
      TabManager.getInstance().setCurrentTab(TabManager.Tab.my);
      ((BottomMenuFragment) getSupportFragmentManager().findFragmentById(R.id.bottom_menu_nav)).refreshMenuIcons();
    } catch (Exception e) {
      AppLog.reportError(e);
    }
  }
}
