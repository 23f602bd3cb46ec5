/*
 * Hosts one web page inside the home screen and shares vertical gesture handling with
 * MainActivity. newInstance stores a position and a URL as arguments. onCreate reads them back,
 * and createView configures the WebView, shows a progress bar while a page loads and loads the
 * URL. A touch that goes down hands vertical input to the WebView, and a vertical swipe hands it
 * back to the activity. startSwiper and stopSwiper drive a swiper in the page through JavaScript,
 * and onDestroyView tears the WebView down.
 */
package com.valrera.v2.r2.view.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrera.v2.R;
import com.valrera.v2.r2.view.GnbActivity;
import com.valrera.v2.r2.view.MainActivity;
import com.valrera.v2.r2.view.MyActivity;

import app.util.WebViewManager;
import app.util.AppWebViewClient;
import app.util.AppLog;

import base.BaseFragment;

import ui.CustomWebChromeClient;
import ui.SwipeGestureListener;

public class HomeWebFragment extends BaseFragment {
	/**
	 * Set from the arguments in onCreate. An empty value means createView loads nothing.
	 */
	private String requestUrl;
	private int position;

	@BindView(R.id.webLayout)
	ConstraintLayout webLayout;

	@BindView(R.id.webView)
	WebView webView;

	@BindView(R.id.progressBar)
	ProgressBar progressBar;

	private MainActivity mainActivity;
	private GestureDetector gestureDetector;

	/**
	 * Every event is passed to the gesture detector. Returning false lets the WebView still scroll
	 * and click normally.
	 */
	private boolean onWebTouch(View v, MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// On touch down the activity stops taking vertical input, so the page can scroll. The
			// swipe listener turns it back on.
			mainActivity.setVerticalInputEnabled(false);
		}

		return false;
	}

	public static HomeWebFragment newInstance(int position, String requestUrl) {
		HomeWebFragment fragment = new HomeWebFragment();
		Bundle args = new Bundle();
		args.putInt("argsPosition", position);
		args.putString("argsRequestUrl", requestUrl);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	protected View createView(
		LayoutInflater inflater,
		ViewGroup container,
		Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_rn_home_web, container, false);
		mainActivity = (MainActivity) getActivity();
		ButterKnife.bind(this, rootView);

		// Only up and down swipes give vertical input back to the activity. Left and right swipes
		// are consumed without changing it.
		gestureDetector = new GestureDetector(mainActivity, new SwipeGestureListener() {
			@Override
			public boolean onSwipe(SwipeDirection direction) {
				if (direction == SwipeDirection.up || direction == SwipeDirection.down) {
					mainActivity.setVerticalInputEnabled(true);
				}
				return true;
			}
		});

		WebViewManager.create(mainActivity).configure(webView);
		webView.setVerticalScrollBarEnabled(false);
		webView.setScrollContainer(false);
		webView.setWebViewClient(new AppWebViewClient(getActivity()) {
			@Override
			public void openMyPage(boolean isEvent) {
				try {
					Intent intent = new Intent(mainActivity, MyActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mainActivity.startActivityWithAnim(intent);
				} catch (Exception e) {
					AppLog.warnAndReport(e.getMessage());
				}
			}

			@Override
			public void openBrandList(String linkUrl) {
				// Links whose URL contains "item_type=RANK" open the category screen on the
				// vipInfo page. All other links use the default brand-list handling.
				if (linkUrl.contains(String.format("%s=%s", "item_type", "RANK"))) {
					Intent intent = new Intent(mainActivity, GnbActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("sCategoryMovePageKey", "vipInfo");
					mainActivity.startActivityWithAnim(intent);
				} else {
					super.openBrandList(linkUrl);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressBar.setVisibility(View.VISIBLE);
			}
		});
		webView.setWebChromeClient(new CustomWebChromeClient());

		webView.setVerticalScrollBarEnabled(false);
		webView.setOnTouchListener((v, event) -> onWebTouch(v, event));
		if (!TextUtils.isEmpty(requestUrl)) {
			webView.loadUrl(requestUrl);
		}

		return rootView;
	}

	public boolean isAtBottom() {
		// getContentHeight is in CSS pixels, so it is scaled by density. For example, content of
		// 1000 at density 3 gives 3000 px.
		int height = (int) Math.floor(webView.getContentHeight() * mainActivity.getResources().getDisplayMetrics().density);
		int webViewHeight = webView.getMeasuredHeight();

		// A 5 px tolerance counts a nearly finished scroll as the bottom. With scrollY 2300 and a
		// view height of 700, 3005 >= 3000 gives true.
		return (webView.getScrollY() + webViewHeight + 5 >= height);
	}

	@Override
	public void onContentReady() {
	}

	public void reloadPage() {
		if (webView != null) {
			webView.reload();
		}
	}

	public void startSwiper() {
		if (position > 0) {
			// Only positions above 0 start a swiper. The section id is the position plus 2, so
			// position 1 starts "section3".
			String id = "section" + (position + 2);
			webView.loadUrl("javascript:swiper_start('" + id + "')");
		}
	}

	public void stopSwiper() {
		webView.loadUrl("javascript:swiper_stop()");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Missing arguments default to position -1 and an empty URL, and with those defaults
			// startSwiper and the initial load do nothing.
			position = getArguments().getInt("argsPosition", -1);
			requestUrl = getArguments().getString("argsRequestUrl", "");
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clients are detached and caches cleared before destroy. The field is then nulled, and
		// reloadPage checks for that null.
		try {
			webView.clearHistory();
			webView.destroyDrawingCache();
			webView.setWebViewClient(null);
			webView.setWebChromeClient(null);
			webView.removeAllViews();
			webView.clearCache(true);
			webView.removeAllViewsInLayout();
			webView.setVisibility(View.GONE);
			webView.destroy();
			webView = null;
		} catch (Exception e) {
			AppLog.warn(e.getMessage());
		}
	}
}
