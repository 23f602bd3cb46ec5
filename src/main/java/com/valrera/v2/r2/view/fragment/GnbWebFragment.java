/*
 * Shows one GnbActivity tab as a web page in a ScrollWebView with pull-to-refresh, and keeps the
 * activity's bottom menu and top button in step with scrolling. newInstance puts a tab key and a
 * start URL into the arguments, onCreate copies them into argsKey and requestUrl, and createView
 * then binds the views, configures the web view and loads requestUrl. Pull-to-refresh reloads the
 * page or moves to the tab's URL looked up from the activity. onDestroy tears the web view down
 * and sets it to null, and the public methods check for that null.
 */
package com.valrera.v2.r2.view.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrera.v2.R;
import com.valrera.v2.r2.view.GnbActivity;
import com.valrera.v2.widget.ScrollWebView;

import app.util.AppLog;
import app.util.AppWebViewClient;
import app.util.WebViewManager;

import base.BaseFragment;

import ui.CustomWebChromeClient;

public class GnbWebFragment extends BaseFragment {

    /**
     * Bound in createView and set to null in onDestroy, which is why loadUrl, reload and
     * refreshPage test it first.
     */
    @BindView(R.id.webView)
    ScrollWebView webView;

    @BindView(R.id.web_swipe_refresh)
    SwipeRefreshLayout refreshLayout;

    /**
     * The hosting activity, cast in createView; methods that use it assume createView has already
     * run.
     */
    private GnbActivity activity;

    /**
     * t and oldt are vertical scroll offsets: scrolling down (t from 400 to 450) collapses the
     * bottom menu, and any other change shows it. The top button appears from offset 1000 on, so
     * 999 hides it and 1000 shows it.
     */
    private void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (t > oldt) {
            activity.collapseBottomMenu();
        } else {
            activity.showBottomMenu();
        }

        if(t < 1000){
            activity.setNavigatorTopVisibility(View.GONE);
        }else {
            activity.setNavigatorTopVisibility(View.VISIBLE);
        }
    }

    private void refreshPage() {
        // The spinner is stopped at once rather than when the page finishes loading.
        refreshLayout.setRefreshing(false);
        if (webView != null) {
            activity.resetBottomMenu();
            String page = activity.findTabItem(argsKey).url;
            // If the web view has no current URL, getUrl returns null and the call throws; the
            // catch swallows that, so the code falls through to a full load of the tab page.
            try {
                if (webView.getUrl().equals(page)) {
                    webView.reload();
                    return;
                }
            } catch (Exception e) {
            }

            // Recording the tab URL as requestUrl keeps it in step with what is now shown.
            requestUrl = page;
            webView.loadUrl(page);
        }
    }

    /**
     * The argument keys written here must match the ones onCreate reads back.
     */
    public static GnbWebFragment newInstance(String argsKey, String argsRequestUrl) {
        GnbWebFragment fragment = new GnbWebFragment();
        Bundle args = new Bundle();
        args.putString("argsKey", argsKey);
        args.putString("argsRequestUrl", argsRequestUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void scrollToTop() {
        if (webView == null) {
            // A missing web view is reported rather than thrown, so the caller carries on.
            AppLog.reportError(new IllegalArgumentException("WebView is not found"));
            return;
        }

        webView.pageUp(true);
        // Calls a scrollingDetect function that the loaded page must define; the web view does
        // nothing if it is absent.
        webView.loadUrl("javascript:scrollingDetect()");
        // Hides the top button and shows the bottom menu, the same state onScrollChanged sets near
        // offset 0.
        activity.setNavigatorTopVisibility(View.GONE);
        activity.showBottomMenu();

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rn_webview, container, false);

        // Throws ClassCastException if the fragment is hosted by any activity other than
        // GnbActivity.
        activity = (GnbActivity) getActivity();

        // Binding must come before any use of webView or refreshLayout below, or those fields are
        // still null.
        ButterKnife.bind(this, rootView);

        activity.setNavigatorCountVisibility(View.GONE);
        activity.setNavigatorShareVisibility(View.GONE);

        activity.setNavigatorTopVisibility(View.GONE);
        activity.updateMySize();
        activity.resetBottomMenu();
        activity.updateLogo();

        WebViewManager.create(activity).configure(webView); //WebView 설정
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new AppWebViewClient(getActivity()) {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                //로딩바 비활성화
                GnbWebFragment.this.activity.hideLoading();
                GnbWebFragment.this.activity.setAppBarExpanded(true);

                // Adds bottom padding to the page body for three paths: /event/best_brand gets
                // 58px, and the other two get 50px. Putting the literal first keeps a null path
                // from throwing.
                try {
                    Uri lastUrl = Uri.parse(url);
                    if("/event/best_brand".equals(lastUrl.getPath())){
                        view.loadUrl("javascript:(function(){ document.body.style.paddingBottom = '58px'})();");
                    }else if("/event/overseas_delivery".equals(lastUrl.getPath()) || "/etc/gnb_notification".equals(lastUrl.getPath())){
                        view.loadUrl("javascript:(function(){ document.body.style.paddingBottom = '50px'})();");
                    }
                }catch (Exception e){
                    AppLog.warnAndReport(e.getMessage());
                }
            }

        });
        webView.setWebChromeClient(new CustomWebChromeClient());

        //스크롤 감지
        webView.setOnScrollChangeListener(this::onScrollChanged);

        //새로고침
        refreshLayout.setOnRefreshListener(this::refreshPage);

        //request url load
        try {
            // Loading starts only when a start URL was given; the loading indicator shown here is
            // hidden in onPageFinished.
            if (TextUtils.isEmpty(requestUrl)==false) {
                activity.showLoading();
                webView.loadUrl(requestUrl);
            }
        } catch (Exception e) {
            AppLog.reportError(e);
        }

        return rootView;
    }

    public void loadUrl(final String url) {
        try {
            if(webView!=null) {
                // Clearing history first means the back list cannot return to pages from before
                // this load.
                webView.clearHistory();
                webView.loadUrl(url);
            }
        } catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    public void reload() {
        try {
            if(webView!=null) webView.reload();
        } catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    /**
     * Runs before createView, so requestUrl is already set by the time createView loads it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            argsKey = getArguments().getString("argsKey");
            requestUrl = getArguments().getString("argsRequestUrl");
        }
    }

    @Override
    public void onDestroy() {
        // Each teardown block is wrapped on its own, so a null activity or web view cannot stop
        // super.onDestroy from running.
        try {
            activity.hideLoading();
        } catch (Exception ex) { /* suppress */ }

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
            // Reached only if every step above succeeded; otherwise webView keeps its old value.
            webView = null;
        } catch (Exception ex) { /* suppress */ }

        super.onDestroy();
    }

    /**
     * Only ever shows the top button and bottom menu, when the scroll offset is above 1000; it
     * never hides them.
     */
    public void updateTopButton(){
        try {
            if(webView.getScrollY() > 1000){
                activity.setNavigatorTopVisibility(View.VISIBLE);
                activity.showBottomMenu();
            }
        }catch(Exception e){
            AppLog.warnAndReport(e.getMessage());
        }
    }

    /**
     * Returns an empty string instead of null when no key was supplied.
     */
    public String getArgsKey() {
        return TextUtils.isEmpty(argsKey)?"":argsKey;
    }
}
