/*
 * Hosts a general-purpose web screen. onCreate reads the URL, header title, history flag and
 * selected position from Intent extras, configures the ScrollWebView with a custom client and
 * chrome client, and loads the URL with a Referer header. The anonymous AppWebViewClient routes
 * page callbacks back into the activity: it opens further instances of this screen, loads layer
 * URLs, closes on scheme actions, logs out through SessionManager and toggles the shared loading
 * dialog. Child screens report back through onActivityResult by request code. On back-driven
 * exits, a warehouse number set through setWarehouseNo is handed to the caller as the result.
 */
package com.valrera.v2.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.kakao.sdk.user.UserApiClient;
import com.nhn.android.naverlogin.OAuthLogin;
import com.valrera.v2.ValreRaApplication;
import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.dialog.OKAlertDialog;
import com.valrera.v2.dialog.ValreRaLoadingDialog;
import com.valrera.v2.r2.view.MainActivity;
import com.valrera.v2.widget.ScrollWebView;

import app.network2.ApiClient;
import app.util.AppLog;
import app.util.AppWebViewClient;
import app.util.PrefsUtils;
import app.util.SessionManager;
import app.util.WebViewManager;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

import ui.CustomWebChromeClient;

public class MyCommonWebActivity extends ValreRaBaseActivity {

	@BindView(R.id.support_header)
	ConstraintLayout lyHeader;
	@BindView(R.id.support_header_tv)
	TextView tvTitleHeader;
    @BindView(R.id.webView)
    ScrollWebView webView;
    @BindView(R.id.support_history_back)
    ImageView historyBack;
    @BindView(R.id.chat_bot_layout)
	ConstraintLayout chatBotLayout;
	@BindView(R.id.chat_bot_close)
	ImageView chatBotClose;

    /**
     * Set only when the header is visible, otherwise it stays null. onPageStarted reapplies it on
     * every page start.
     */
    private String headerTitle;
	private String requestUrl;
	/**
	 * Forwarded to every child page opened through buildPageIntent, so the history back button and
	 * the hidden chat bot carry down the chain.
	 */
	private boolean isHistory;
	/**
	 * The value is -1 when the extra is absent, and only non-negative values are put into the
	 * result.
	 */
	private int selectedPosition;

	private OKAlertDialog networkDialog;
	private ValreRaLoadingDialog.LoadingController loadingDialog;
	private Unbinder unbinder;
	
	/**
	 * Handed over by the chrome client and answered in onActivityResult under request code 19000.
	 */
	private ValueCallback<Uri[]> filePathCallback;
	
	/**
	 * A null or empty value means no result is set when the screen exits.
	 */
	private String warehouseNo;
	
    /**
     * The result is set only when a number was recorded. The literal value is turned into an empty
     * string, so the caller still receives RESULT_OK. For example, warehouseNo "empty" with
     * selectedPosition 3 yields sWarehouseSelectedNo "" and iSelectedPosition 3.
     */
    private void returnWarehouseResult() {
    	AppLog.debug(warehouseNo);
    	if (!TextUtils.isEmpty(warehouseNo)) {
    		// "empty" marks a cleared selection
        	if (warehouseNo.equals("empty")) {
        		warehouseNo = "";
        	}
            
        	Intent data = new Intent();
        	data.putExtra("sWarehouseSelectedNo", warehouseNo);
        	if (selectedPosition >= 0) {
            	data.putExtra("iSelectedPosition", selectedPosition);
			}
    		setResult(Activity.RESULT_OK, data);
    	}
    }    

    /**
     * Child screens inherit this screen's isHistory flag. bSupportHeaderUse is not set, so they
     * show the header by default.
     */
    private Intent buildPageIntent(String subtitle, String url) {
    	Intent intent = new Intent(context, MyCommonWebActivity.class);
		intent.putExtra("sSupportTitle", subtitle);
		intent.putExtra("sSupportRequestUrl", url);
		intent.putExtra("bSupportIsHistory", isHistory);
		return intent;
    }

    // Dispatches a left-shift key-down event to the web view
    private void sendShiftKey(WebView webView) {
    	try {
			KeyEvent event = new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
			event.dispatch(webView);
		} catch (Exception e) {
			AppLog.reportError(e);
		}
    }

	/**
	 * Completion handler for the UserApiClient logout. It logs one message for success (null
	 * error) and another for failure, and returns null as the Unit result the Kotlin callback
	 * expects.
	 */
	private static Unit onKakaoLogout(Throwable error) {
    	if (error == null) {
    		AppLog.debug("(\uce74\uce74\uc624) \uc815\uc0c1\uc801\uc73c\ub85c \ub85c\uadf8\uc544\uc6c3 \ub418\uc5c8\uc2b5\ub2c8\ub2e4.");
    	} else {
    		AppLog.debug("(\uce74\uce74\uc624) \ub85c\uadf8\uc544\uc6c3 \uc2dc \uc624\ub958\uac00 \ubc1c\uc0dd\ud558\uc600\uc2b5\ub2c8\ub2e4.");
    	}
    	return null;
	}
    
	private void openFileChooser(ValueCallback<Uri[]> filePathCallback) {
		this.filePathCallback = filePathCallback;
		
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "application/pdf"});
        startActivityForResult(intent, 19000);
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
	}
	
	@SuppressWarnings({ "ConstantConditions", "DuplicatedCode" })
	@Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    	switch (requestCode) {
	    	case 101:
	    	{
	    		// For 101, nothing happens unless the result is RESULT_OK. A non-empty bRequestUrl
	    		// is loaded and returns early, which skips both the reload and the super call.
	    		// Otherwise the current page reloads.
	    		if (resultCode == Activity.RESULT_OK) {
	    			if (data != null) {
	    				String retryRequestUrl = data.getStringExtra("bRequestUrl");
	    				if (!TextUtils.isEmpty(retryRequestUrl)) {
	    					loadingDialog.start();
	    					webView.loadUrl(retryRequestUrl);
	    					return;
	    				}
	    			}
	    			loadingDialog.start();
	    			webView.reload();
	    		}
	    	}
	    	break;
	
	    	case 10901:
	    	{
	    		webView.reload();
	    	}
	    	break;

	    	case 10801:
	    	{
    			// If the social login screen returns no data, this screen closes. If the data has
    			// no access URL, the page stays as it is. The result code is not checked.
    			if (data == null) {
                    finish();
				} else {
					String sSocialLoginAccessUrl = data.getStringExtra("sSocialLoginAccessUrl");
					if (!TextUtils.isEmpty(sSocialLoginAccessUrl)) {
    					loadingDialog.start();
						webView.loadUrl(sSocialLoginAccessUrl);
					}
				}
	    	}
	    	break;

			case 19000:
			{
				if (resultCode == Activity.RESULT_OK) {
					// parseResult turns the picker Intent into a Uri array. The WebView expects
					// the callback to be answered on every outcome, so a cancel passes null.
					filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
				} else {
					filePathCallback.onReceiveValue(null);					
				}
			}
			break;

			case 19001:
			{
				webView.reload();
			}
			break;
    	}

    	super.onActivityResult(requestCode, resultCode, data);
    }

	/**
	 * With no current URL, the screen closes. With history, it steps back only on the three listed
	 * paths. On any other page, or with no history, it hands over the warehouse result and closes.
	 * An exception falls back to the default back handling.
	 */
	@Override
	public void onBackPressed() {
		try {
			String currentUrl = webView.getUrl();
			if (TextUtils.isEmpty(currentUrl)) {
				returnWarehouseResult();
				finish();
				return;
			}

			Uri uri = Uri.parse(currentUrl);
			AppLog.debug(uri.getPath());
			if (webView.canGoBack()) {
				if (!"/etc/my_shopping_addr".equals(uri.getPath())
						&& !"/kmcis/pass_m/kmcisPass00.jsp".equals(uri.getPath())
						&& !"/i-PINM2/jsp/ipin2_j21.jsp".equals(uri.getPath())) {
					returnWarehouseResult();
					finish();
				} else {
					webView.goBack();
				}
			} else {
				returnWarehouseResult();
				finish();
			}
		} catch (Exception e) {
			AppLog.warnAndReport(e.getMessage());
			super.onBackPressed();
		}
	}
    
    /**
     * Created with the activity before onCreate runs. Its callbacks rely on requestUrl,
     * headerTitle and loadingDialog, which onCreate sets.
     */
    private AppWebViewClient webViewClient = new AppWebViewClient(this) {

		@Override
		public void openCommonWeb(String actionUrl, boolean isNeedReturnValue) {
			// Reads title and url from the action URL's query. A url not starting with "https" is
			// treated as a path and prefixed with UrlConfig.baseUrl, so url=/mypage/info becomes
			// baseUrl + "/mypage/info". When the target equals the current page, this screen
			// closes after starting the new one so the page is not stacked twice.
			Map<String, String> queryMap = parseQuery(actionUrl);
			try {
                String title = "";
                if (queryMap.containsKey("title")) {
                	title = queryMap.get("title");
                }
                
                String url = "";
                if (queryMap.containsKey("url")) {
                   	url = queryMap.get("url");
                }
                if (!url.startsWith("https")) {
                	url = UrlConfig.baseUrl + url;
                }

                Intent intent = buildPageIntent(title, url);
                startActivity(intent);
                
                MyCommonWebActivity.this.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                if (webView.getUrl().equals(url)) {
                	finish();
                }
			} catch (Exception e) {
                AppLog.warn(e.getMessage());
            }
		}

		@Override
		public void onLayerAction(String url) {
			if (webView != null) {
            	webView.loadUrl(url);
           	}
		}
    	
		@Override
		public void onSchemeAction(String url) {
			finish();
		}

    	@Override
    	public void onUrlAction(String url) {
            try {
            	loadingDialog.start();
            	SessionManager.logoutWebView(context, url, new SessionManager.LogoutCallback() {

					@Override
					public void onSuccess() {
						webView.postDelayed(() -> this.restartAfterLogout(), 2000L);
					}

					@Override
					public void onFailure() {
						loadingDialog.cancel();
					}

					// The page is reloaded and the loader hidden before the launch counter reset
					// and the finish.
					private void restartAfterLogout() {
						webView.reload();
						try {
							loadingDialog.cancel();
						} catch (Exception e) {
							AppLog.warnAndReport(e.getMessage());
						}

						try {
							// Resets launchCount. When opened with action
							// "com.valrera.user.update", RESULT_OK goes back to the caller.
							// Otherwise MainActivity is brought to the front with bReloadHome.
							ValreRaApplication.launchCount = 0;
							if ("com.valrera.user.update".equals(getIntent().getAction())) {
								setResult(Activity.RESULT_OK);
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
            		
            	});
            } catch (Exception e) {
            	loadingDialog.cancel();
                AppLog.reportError(e);
            }
    	}
    	
    	@Override
    	public void onPageStarted(WebView view, String url, Bitmap favicon) {
    		super.onPageStarted(view, url, favicon);
    		if (requestUrl.contains("/etc/my_shopping_addr")
    				|| requestUrl.contains("/etc/my_shopping_addr_form")
    				|| requestUrl.contains("/etc/my_shopping_addr_mod_form")) {
    			setTitleText(getString(R.string.addrManageTitle));
    		} else {
    			setTitleText(headerTitle);
    		}
    		
        	if (PrefsUtils.getBooleanPref(context, "bWebLoadingEnable")) {
        		if (loadingDialog != null) {
            		loadingDialog.start();
        		}
        	}
    	}
    	
    	@Override
    	public void onPageFinished(WebView webView, final String url) {
    		super.onPageFinished(webView, url);
    		if (url.contains("/mypage/info")) {
    			SessionManager.hideElements(MyCommonWebActivity.this.webView, ".side_login");
    			MyCommonWebActivity.this.webView.postDelayed(() -> this.hideLoadingAfterMypage(), 700);
    		} else if (url.contains("/social/set_connect")) {
    			SessionManager.hideElements(MyCommonWebActivity.this.webView, ".side_head");
    			MyCommonWebActivity.this.webView.postDelayed(() -> this.hideLoadingAfterSocial(), 700);
    		}
    		
    		loadingDialog.cancel();
    	}

		private void hideLoadingAfterMypage() {
			loadingDialog.cancel();
		}

		private void hideLoadingAfterSocial() {
			loadingDialog.cancel();
		}
    };
        
    /**
     * The OAuthLogin logout and the UserApiClient logout are tried separately, so a failure in the
     * first does not stop the second. Errors from either are swallowed.
     */
    public void logoutSocial() {
    	try {
    		OAuthLogin.getInstance().logout(context);
        } catch (Exception e) {
        	
        }
    	
    	try {
			UserApiClient.getInstance().logout(MyCommonWebActivity::onKakaoLogout);
		} catch(Exception e) {

		}
    }

	public void reloadWebView() {
		if (webView != null)
			webView.reload();
	}

	/**
	 * The result comes back under request code 10801, where a returned sSocialLoginAccessUrl is
	 * loaded into this web view.
	 */
	public void startSocialLogin(String socialType, String request) {
		Intent intent = new Intent(context, LoginSocialActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("sSocialType", socialType);
		intent.putExtra("sSocialLoginRequest", request);
		startActivityForResult(intent, 10801);
	}

	@Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_v2_support_web);

		context = this;
        unbinder = ButterKnife.bind(this);
        
        // Built before any page loads, because most client callbacks call it without a null check.
        loadingDialog = ValreRaLoadingDialog.builder(context).build();
        
        requestUrl = getIntent().getStringExtra("sSupportRequestUrl");
        boolean isHeaderVisible = getIntent().getBooleanExtra("bSupportHeaderUse", true);
        isHistory = getIntent().getBooleanExtra("bSupportIsHistory", false);
        selectedPosition = getIntent().getIntExtra("iSelectedPosition", -1);

        // The header starts hidden and is shown only when bSupportHeaderUse is true, which is the
        // default. An empty title becomes "".
        lyHeader.setVisibility(View.GONE);
        if (isHeaderVisible) {
        	lyHeader.setVisibility(View.VISIBLE);
        	headerTitle = getIntent().getStringExtra("sSupportTitle");
        	if (TextUtils.isEmpty(headerTitle)) {
        		headerTitle = "";
        	}
        	setTitleText(headerTitle);
        }

        historyBack.setVisibility(View.GONE);
        // History mode shows the in-page back button and hides the chat bot area.
        if (isHistory) {
            historyBack.setVisibility(View.VISIBLE);
			chatBotLayout.setVisibility(View.GONE);
        }
        
        WebViewManager.create(context).configure(webView);
        
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(webViewClient);
        // The chrome client gets openFileChooser as its file-picker hook.
        webView.setWebChromeClient(new CustomWebChromeClient(this, this::openFileChooser));

        // Built here but shown only by reloadWithReferer when the connection check fails. Retry
        // runs that check again, and Close finishes the screen.
        networkDialog = OKAlertDialog.builder(context)
				.setTitle(getString(R.string.informationTitle))
				.setMessage(getString(R.string.networkNotConnected))
				.setPositiveButton(getString(R.string.retry), this::retryLoad)
				.setNegativeButton(getString(R.string.close), this::closeScreen)
				.build();
        
        try {
        	// The same Referer header is sent again on retries in reloadWithReferer.
        	Map<String, String> extraHeaders = new HashMap<>();
			extraHeaders.put("Referer", UrlConfig.baseUrl);
			webView.loadUrl(requestUrl, extraHeaders);
			sendShiftKey(webView);
		} catch (Exception e) {
		    
		}
    }

	@Override
    protected void onDestroy() {
		// Both dialogs are dismissed so they do not outlive the window. Errors while doing so are
		// ignored.
		try {
			if (networkDialog != null) {
				networkDialog.dismiss();					
			}

			if (loadingDialog != null) {
				loadingDialog.cancel();					
			}
		} catch (Exception e) {
			
		}
    	
    	super.onDestroy();
    }

	@Override
	protected void onSessionCleared() {

	}

    @OnClick
    void onHistoryBack() {
    	if (webView.canGoBack()) {
    		webView.goBack();
    	} else {
    		onBack();
    	}				
    }

    @OnClick
    void onBack() {
		onBackPressed();
	}

	@OnClick
	void closeChatBot() {
		// Hides only the chat bot area. The floating button's separate handler opens
		// ChatBotActivity.
		if (this.chatBotLayout != null) {
			this.chatBotLayout.setVisibility(View.GONE);
		}
	}

	@OnClick
	void openChatBot() {
		Intent intent = new Intent(context, ChatBotActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
	}

    private void retryLoad() {
		reloadWithReferer();
	}

	private void closeScreen() {
		finish();
	}

	/**
	 * Checks connectivity first. On success it shows the loader and loads requestUrl with the
	 * Referer header. On failure it shows the network dialog unless it is already up, and on
	 * cancel it does nothing.
	 */
	private void reloadWithReferer() {
		try {
    		if (webView != null) {
    			ApiClient.getInstance(context).getRepository().checkConnection(new ApiClient.ResultCallback() {

					@Override
					public void onResult(Object result) {
						loadingDialog.start();
						Map<String, String> extraHeaders = new HashMap<>();
						extraHeaders.put("Referer", UrlConfig.baseUrl);
						webView.loadUrl(requestUrl, extraHeaders);
					}

					@Override
					public void onFailure(int error) {
    					if (networkDialog != null && !networkDialog.isShowing()) {
    						networkDialog.show();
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

	private void setTitleText(String title) {
		if (tvTitleHeader != null) {
			tvTitleHeader.setText(title);
		}
	}

	/**
	 * Called from outside this class. The value is delivered only on back-driven exits, through
	 * returnWarehouseResult.
	 */
	public void setWarehouseNo(String warehouseNo) {
		this.warehouseNo = warehouseNo;
	}
}
