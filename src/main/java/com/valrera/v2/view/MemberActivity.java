/*
 * Shows a web page in a WebView under a header title, both taken from the launching Intent's
 * extras, and closes with a slide-right transition. A back press steps back through web history
 * only while the current page is on one particular host. Anywhere else it closes the screen as
 * usual. ButterKnife binds the views in onCreate, and the unbinder is released in onDestroy.
 */
package com.valrera.v2.view;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valrera.v2.R;

import app.util.AppWebViewClient;
import app.util.WebViewManager;

import ui.CustomWebChromeClient;

public class MemberActivity extends ValreRaBaseActivity {
	
	@BindView(R.id.join_title)
	TextView tvHeaderTitle;
	@BindView(R.id.webView)
	WebView webView;
	private Unbinder unbinder;

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
	}

	@Override
	public void onBackPressed() {		
		String currentUrl = webView.getUrl();
		// Web history is popped only when there is a URL and a previous entry, and only for the
		// single host checked below. A parse failure falls through to the normal back behaviour.
		if (!TextUtils.isEmpty(currentUrl) && webView.canGoBack()) {
			try {
				Uri uri = Uri.parse(currentUrl);
				String host = uri.getHost();
				if ("ipin.siren24.com".equals(host)) {
					webView.goBack();
					return;
				}
			} catch (Exception e) {

			}
		}
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_v2_join);
		
		context = this;		
		unbinder = ButterKnife.bind(this);
		
		// A missing or empty title leaves the header text the layout declares.
		String headerTitle = getIntent().getStringExtra("sSupportTitle");
		if (!TextUtils.isEmpty(headerTitle)) {
			tvHeaderTitle.setText(headerTitle);
		}
		String requestUrl = getIntent().getStringExtra("sSupportRequestUrl");
		
        // The manager sets up the WebView before the clients are attached and the URL is loaded.
        WebViewManager.create(context).configure(webView);

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new AppWebViewClient(context) {

		});
        webView.setWebChromeClient(new CustomWebChromeClient());
        
		webView.loadUrl(requestUrl);
	}

	@Override
	protected void onDestroy() {
		try {
			unbinder.unbind();
    	} catch(Exception e) {
    		
    	}
		super.onDestroy();
	}

	@Override
	protected void onSessionCleared() {

	}

	/**
	 * The generated binding attaches this to the header back area, so a tap runs the same logic as
	 * the system back key.
	 */
	@OnClick
    void onBack() {
		onBackPressed();
	}
}
