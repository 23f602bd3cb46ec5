/*
 * Shows one home page in a WebView that loads the URL passed in its arguments, and shares drag
 * input with the vertical pager of whichever home fragment the activity reports as current. A
 * touch down in the web view turns paging off so the page scrolls, and a detected up or down swipe
 * turns it back on. The parent's scroll callback also asks isAtBottom, and it drives the page's
 * swiper scripts and reloads. onCreate reads the arguments before createView loads requestUrl.
 */
package com.valrera.v2.view.renewal;

import app.util.AppLog;
import app.util.AppWebViewClient;
import app.util.WebViewManager;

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
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrera.v2.R;
import com.valrera.v2.view.RnMainActivity;
import com.valrera.v2.view.RnMyActivity;
import com.valrera.v2.view.r1.R1HomeFragment;

import base.BaseFragment;

import ui.CustomWebChromeClient;
import ui.SwipeGestureListener;

public class RnHomeWebFragment extends BaseFragment {
    @BindView(R.id.webLayout)
    ConstraintLayout webLayout;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private String requestUrl;

    private int position;
    private RnMainActivity mainActivity;

    private GestureDetector gestureDetector;

    // 웹뷰 터치 이벤트
    private boolean onWebTouch(View v, MotionEvent event) {
        // Every event reaches the gesture detector first; returning false leaves the event to the
        // WebView, so scrolling and taps still work.
        gestureDetector.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setParentPagingEnabled(false);
                break;
        }

        return false;
    }

    /**
     * Position and URL travel in the arguments bundle and are read back in onCreate.
     */
    public static RnHomeWebFragment newInstance(int position, String requestUrl) {
        RnHomeWebFragment fragment = new RnHomeWebFragment();
        Bundle args = new Bundle();

        args.putInt("argsPosition", position);
        args.putString("argsRequestUrl", requestUrl);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the two home fragment types are handled; any other current fragment makes this a no-op.
     */
    private void setParentPagingEnabled(boolean enabled) {
        Fragment parentFragment = mainActivity.getCurrentFragment();
        if (parentFragment instanceof RnHomeFragment) {
            ((RnHomeFragment) parentFragment).setPagingEnabled(enabled);
        }
        else if (parentFragment instanceof R1HomeFragment) {
            ((R1HomeFragment) parentFragment).setPagerInputEnabled(enabled);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rn_home_web, container, false);
        mainActivity = (RnMainActivity) getActivity();
        ButterKnife.bind(this, rootView);

        gestureDetector = new GestureDetector(mainActivity, new SwipeGestureListener() {
            @Override
            public boolean onSwipe(SwipeDirection direction) {
                if (direction == SwipeDirection.up || direction == SwipeDirection.down) {
                    // A vertical swipe hands drag input back to the parent pager, undoing the lock
                    // set on touch down.
                    setParentPagingEnabled(true);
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
                    Intent intent = new Intent(mainActivity, RnMyActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mainActivity.startActivityWithSlide(intent);
                }
                catch (Exception e) {
                    AppLog.warnAndReport(e.getMessage());
                }
            }

            @Override
            public void openBrandList(String url) {
                // RANK 요청 구분
                String rankContain = String.format("%s=%s", "item_type", "RANK");
                // A URL containing "item_type=RANK" switches to the "best" tab; every other
                // brand-list URL takes the default handling.
                if (url.contains(rankContain)) {
                    mainActivity.moveToTabByKey("best");
                }
                else {
                    super.openBrandList(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The progress bar is shown when each page load starts and hidden when it
                // finishes.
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

        // A missing URL argument defaults to "", so nothing is loaded.
        if (!TextUtils.isEmpty(requestUrl)) {
            webView.loadUrl(requestUrl);
        }

        return rootView;
    }

    public boolean isAtBottom() {
        // Content height is in CSS pixels, so it is scaled by density. Example: 1000 × 2.5 = 2500;
        // with a height of 1800 and a scrollY of 696, 696 + 1800 + 5 = 2501, so the page counts as
        // at the bottom, with 5 px of slack.
        int contentHeightFixed = (int) Math.floor((webView.getContentHeight() * mainActivity.getResources().getDisplayMetrics().density));
        int height = webView.getMeasuredHeight();
        return webView.getScrollY() + height + 5 >= contentHeightFixed;
    }

    @Override
    public void handleBack() {
    }

    public void reloadPage() {
        if (webView != null) {
            webView.reload();
        }
    }

    public void startSwiper() {
        // first don't need
        if (position > 0) {
            // Position 1 runs swiper_start('section3'); position 0, and the -1 default, skip the
            // call.
            String funcParam = "section" + (position + 2);
            webView.loadUrl(String.format("%s('%s')", "javascript:swiper_start", funcParam));
        }
    }

    public void stopSwiper() {
        // Runs the page's swiper_stop script in the loaded document.
        webView.loadUrl("javascript:swiper_stop()");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Missing keys give -1 and ""; without any arguments position stays 0 and requestUrl
            // null.
            position = getArguments().getInt("argsPosition", -1);
            requestUrl = getArguments().getString("argsRequestUrl", "");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaches the clients, clears history and cache, then destroys the WebView and nulls the
        // field, so reloadPage skips it afterwards; any failure is only logged.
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
