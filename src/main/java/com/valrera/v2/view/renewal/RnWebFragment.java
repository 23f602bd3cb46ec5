/*
 * Shows a tab's page in a WebView inside RnMainActivity and keeps the activity's header, bottom
 * menu and top button in step with it. newInstance stores a key and URL as arguments, and onCreate
 * reads them back. createView then sets up the activity chrome, configures the WebView and loads
 * the URL behind a loading dialog that onPageFinished cancels. Scrolling drives onScrollChanged, a
 * swipe calls refresh, and onDestroy tears the WebView down.
 */
package com.valrera.v2.view.renewal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrera.v2.ValreRaApplication;
import com.valrera.v2.R;
import com.valrera.v2.dialog.ValreRaLoadingDialog;
import com.valrera.v2.view.RnMainActivity;
import com.valrera.v2.widget.ScrollWebView;

import app.util.WebViewManager;
import app.util.AppWebViewClient;
import app.util.AppLog;

import base.BaseFragment;

import ui.CustomWebChromeClient;

public class RnWebFragment extends BaseFragment {
    @BindView(R.id.webView)
    ScrollWebView webView;
    @BindView(R.id.web_swipe_refresh) SwipeRefreshLayout refreshLayout;

    private RnMainActivity activity;
    private ValreRaLoadingDialog.LoadingController loadingCallback;
    private String url;

    /**
     * Fragment arguments survive the system recreating the fragment. onCreate reads the two values
     * back under the same names.
     */
    public static RnWebFragment newInstance(String key, String url) {
        RnWebFragment fragment = new RnWebFragment();
        Bundle args = new Bundle();
        args.putString("argsKey", key);
        args.putString("argsUrl", url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 스크롤 방향에 따라 하단 메뉴를 접거나 펼치고, 화살표 표시 여부를 정함
     */
    private void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Example: t = 1200 and oldt = 1100 collapses the menu and shows the top button. Equal
        // offsets count as upward and expand the menu.
        if(t > oldt) {
            activity.collapseBottomMenu();
        } else {
            activity.expandBottomMenu();
        }
        //총 1000픽셀 이상 내려가면 화살표 표시
        if(t < 1000) {
            activity.setTopButtonVisibility(View.GONE);
        } else {
            activity.setTopButtonVisibility(View.VISIBLE);
        }
    }

    public void refresh() {
        // The swipe spinner stops at once. hideLoading only updates chatbot visibility, so the
        // loading dialog stays until onPageFinished cancels it.
        refreshLayout.setRefreshing(false);
        if(webView != null) {
            loadingCallback.start();
            hideLoading();
            //탭의 URL이 현재 페이지와 같으면 새로고침만 하고, 다르면 탭의 URL을 불러옴
            String refreshUrl = activity.findTabByName(key).url;
            // If getUrl() returns null, equals throws and the empty catch falls through. A WebView
            // with no page yet therefore loads refreshUrl instead of reloading.
            try {
               if (webView.getUrl().equals(refreshUrl)) {
                   webView.reload();
                   return;
               }
            } catch (Exception e) {
            }
            url = refreshUrl;
            webView.loadUrl(url);
        }
    }

    private void hideLoading() {
        if(activity != null) {
            activity.updateChatBotVisibility();
        }
    }

    @Override
    public void scrollToTop() {
        if (webView == null) {
            AppLog.reportError(new IllegalArgumentException("WebView is not found"));
            return;
        }
        webView.pageUp(true);
        // After jumping to the top, this runs the page's own scrollingDetect function through a
        // javascript: URL.
        webView.loadUrl("javascript:scrollingDetect()");
        activity.setTopButtonVisibility(View.GONE);
        activity.expandBottomMenu();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rn_webview, container, false);
        // activity must be set before the steps below, since they all go through it. The cast
        // fails if the host is not RnMainActivity.
        activity = (RnMainActivity) getActivity();
        ButterKnife.bind(this, rootView);
        loadingCallback = ValreRaLoadingDialog.builder(activity).build();

        activity.setGnbVisibility(View.VISIBLE);
        activity.toggleLanguage();
        activity.applyHeaderTheme(false);
        //공유 비실행
        activity.setShareVisibility(View.GONE);

        WebViewManager.create(activity).configure(webView);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Closes the dialog started before each load and re-expands the app bar once the page has
        // finished.
        webView.setWebViewClient(new AppWebViewClient(getActivity()) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingCallback.cancel();
                activity.setAppBarExpanded(true);
            }
        });
        webView.setWebChromeClient(new CustomWebChromeClient());
        webView.setOnScrollChangeListener((l, t, oldl, oldt) ->
                RnWebFragment.this.onScrollChanged(l, t, oldl, oldt));

        refreshLayout.setOnRefreshListener(() -> RnWebFragment.this.refresh());

        activity.updateBanners(View.GONE);
        activity.setAppBarExpanded(true);
        activity.setTopButtonVisibility(View.GONE);
        activity.showPagingCount(false); //페이지 카운트 표시 X
        activity.updateMySizeBanner(false);
        activity.resetBottomMenu();

        // Any exception while loading the initial URL restarts the app. A null or empty url skips
        // loading, and no dialog is started.
        try {
            AppLog.debug(url);
            if (!TextUtils.isEmpty(url)) {
                loadingCallback.start();
                webView.loadUrl(url);
            }
        } catch (Exception e) {
            ValreRaApplication.restartApp();
        }
        hideLoading();

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            key = getArguments().getString("argsKey");
            url = getArguments().getString("argsUrl");
        }
    }

    public void reloadPage() {
        try{
            if(webView != null) {
                webView.reload();
            }
        } catch(Exception e){
            AppLog.reportError(e);
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (loadingCallback != null) {
                loadingCallback.cancel();
            }
        } catch (Exception e) {
            //ignore
        }

        // All teardown steps share one try block. A null webView or any failure skips the
        // remaining steps but still reaches super.onDestroy().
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
        }
        super.onDestroy();
    }

    public String getKey() {
        // Returns "" for a null or empty key, so callers never receive null.
        return TextUtils.isEmpty(key) ? "" : key;
    }
}
