/*
 * Previews a URL from the sSupportRequestUrl extra. If it contains "type=file", the URL is handed
 * to another app through ACTION_VIEW and this screen finishes at once. Otherwise it loads in a
 * WebView whose client shows the loading dialog when a page starts and hides it when the page
 * finishes. Finishing plays the slide-right transition.
 */
package com.valrera.v2.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrera.v2.R;
import com.valrera.v2.dialog.ValreRaLoadingDialog;

import app.util.WebViewManager;

public class MyPreviewActivity extends ValreRaBaseActivity {

	@BindView(R.id.webView)
	WebView webView;

	private ValreRaLoadingDialog.LoadingController loadingDialog;

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_v2_my_preview);

		context = this;
		ButterKnife.bind(this);

        // Built before the client is attached, since both callbacks use it without a null check.
        loadingDialog = ValreRaLoadingDialog.builder(context).build();
        
        String requestUrl = getIntent().getStringExtra("sSupportRequestUrl");
        // A plain substring match, so "type=file" anywhere in the path or query sends the URL to
        // an external viewer.
        if (requestUrl.contains("type=file")) {
        	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestUrl));
        	startActivity(intent);
        	finish();
        } else {
			WebViewManager.create(context).configure(webView);

			// A plain WebViewClient is used here, so this screen skips AppWebViewClient's
			// handling.
			webView.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageFinished(WebView webView, String url) {
					loadingDialog.cancel();
				}

				@Override
				public void onPageStarted(WebView webView, String url, Bitmap favicon) {
					loadingDialog.start();
				}
			});

			webView.loadUrl(requestUrl);
		}
	}

	@OnClick
	void onBack() {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onSessionCleared() {

	}
}
