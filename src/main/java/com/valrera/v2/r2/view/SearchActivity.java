/*
 * Shows the search layer in a web view, with a loading indicator started on page start and
 * cancelled on page finish. The search layer is loaded in onCreate and loaded again whenever the
 * page asks to open a brand list. A scheme action from the page finishes the activity. onResume
 * marks the search tab as current and refreshes the bottom menu, and onDestroy cancels the
 * indicator and releases the ButterKnife bindings.
 */
package com.valrera.v2.r2.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.dialog.ValreRaLoadingDialog;
import com.valrera.v2.r2.view.fragment.BottomMenuFragment;
import com.valrera.v2.view.ValreRaBaseActivity;
import com.valrera.v2.widget.ScrollWebView;

import app.util.AppLog;
import app.util.AppWebViewClient;
import app.util.TabManager;
import app.util.WebViewManager;

import ui.CustomWebChromeClient;

public class SearchActivity extends ValreRaBaseActivity {

    private Unbinder unbinder;

    private ValreRaLoadingDialog.LoadingController loadingDialog;

    @BindView(R.id.webView)
    ScrollWebView webView;

    /**
     * Back, the back layout and scheme actions all end here, so each of these exits gets the slide
     * transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_r2_search);
        context = this;
        // Must follow setContentView, because the binding looks up R.id.webView and
        // R.id.search_back_ly in the inflated layout.
        unbinder = ButterKnife.bind(this);
        loadingDialog = ValreRaLoadingDialog.builder(context).build();
        WebViewManager.create(context).configure(webView);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // openBrandList first keeps the base behaviour through super, then loads the search layer
        // URL again, so the web view returns to the search page afterwards.
        webView.setWebViewClient(new AppWebViewClient(context) {
            @Override
            public void openBrandList(String path) {
                super.openBrandList(path);
                webView.loadUrl(UrlConfig.searchLayerUrl);
            }

            // Scheme calls from the search page close this screen.
            @Override
            public void onSchemeAction(String path) {
                SearchActivity.this.finish();
            }

            // Page start and finish here only drive the loading indicator.
            @Override
            public void onPageFinished(WebView view, String url) {
                loadingDialog.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingDialog.start();
            }


        });
        webView.setWebChromeClient(new CustomWebChromeClient());
        webView.setHorizontalScrollBarEnabled(false);
        if (webView != null) {
            webView.loadUrl(UrlConfig.searchLayerUrl);
        }
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
        // unbind throws if the bindings were already cleared; the catch keeps super.onDestroy
        // reachable.
        try {
            unbinder.unbind();
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bottom menu is looked up by R.id.bottom_menu_nav. A null or mistyped fragment throws
        // inside the try and is only reported.
        try {
            TabManager.getInstance().setCurrentTab(TabManager.Tab.search);
            FragmentManager fm = getSupportFragmentManager();
            BottomMenuFragment fragment = (BottomMenuFragment) fm.findFragmentById(R.id.bottom_menu_nav);
            fragment.refreshMenuIcons();
        } catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @OnClick(R.id.search_back_ly)
    void onBack() {
        onBackPressed();
    }

    @Override
    protected void onSessionCleared() {
    }
}
