/*
 * An information dialog that shows an icon, an optional web page and a link button. It is
 * configured through a Builder and sized per device type. onCreate picks one of two layouts from
 * layoutStyle, derives the size and icon from the screen and the numeric type code, and decides
 * from secondKey whether the link button is usable. When a url is given, it starts loading that
 * url into the WebView. A link tap hands firstKey, secondKey and checked to the Builder's callback
 * and dismisses; dismiss tears the WebView down before closing.
 */
package com.valrera.v2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;

import app.util.AppWebViewClient;
import app.util.DeviceUtils;
import app.util.WebViewManager;

import ui.CustomWebChromeClient;

public class HomeInfoDialog extends Dialog {
    private Context context;
    private String firstKey;
    private boolean checked;
    @BindView(R.id.symbol)
    ImageView ivSymbol;
    private String layoutStyle;
    private String linkText;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    private String secondKey;
    private int type;
    private DirectCallback directListener;
    private String url;
    @BindView(R.id.buttonLink)
    TextView tvLinkMove;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    public void dismiss() {
        this.webView.clearHistory();
        this.webView.destroyDrawingCache();
        this.webView.setWebViewClient(null);
        this.webView.setWebChromeClient(null);
        this.webView.removeAllViews();
        this.webView.clearCache(true);
        this.webView.removeAllViewsInLayout();
        this.webView.setVisibility(View.GONE);
        this.webView.destroy();
        this.webView = null;
        super.dismiss();
    }

    public interface DirectCallback {
        void onResult(String firstKey, String secondKey, boolean checked);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Drawable drawable;
        int dialogHeight;
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only the exact string "B" selects dialog_rn_home_info2. Null or any other value uses
        // dialog_rn_home_info.
        if ("B".equals(this.layoutStyle)) {
            setContentView(R.layout.dialog_rn_home_info2);
        } else {
            setContentView(R.layout.dialog_rn_home_info);
        }
        ButterKnife.bind(this);
        // The width is 80% of the screen width on phones and 53% on tablets: 1080 px gives 864 px,
        // and a 1600 px tablet gives 848 px.
        int dialogWidth = (int) (this.context.getResources().getDisplayMetrics().widthPixels * 0.8d);
        boolean isTablet = DeviceUtils.isTablet(this.context);
        if (isTablet) {
            dialogWidth = (int) (this.context.getResources().getDisplayMetrics().widthPixels * 0.53d);
        }
        // Set before the type switch so that type 905 can replace it with its own string resource.
        this.tvLinkMove.setText(this.linkText);
        int dialogType = this.type;
        // Each known code picks an icon and a share of the screen height. On a 2000 px tall
        // screen, 901 gives 900 px; 902 and 905 give 1300 px (1200 px on tablets); 903 gives 1400
        // px (1200 px); and 904 gives 800 px (700 px).
        if (dialogType == 901) {
            drawable = ContextCompat.getDrawable(this.context, R.drawable.ic_symbol_medal);
            dialogHeight = (int) (this.context.getResources().getDisplayMetrics().heightPixels * 0.45d);
        } else if (dialogType == 902) {
            drawable = ContextCompat.getDrawable(this.context, R.drawable.ic_symbol_warring);
            float heightRatio = 0.65f;
            if (isTablet) {
                heightRatio = 0.6f;
            }
            dialogHeight = (int) (this.context.getResources().getDisplayMetrics().heightPixels * heightRatio);
        } else if (dialogType == 903) {
            drawable = ContextCompat.getDrawable(this.context, R.drawable.ic_symbol_cs);
            dialogHeight = (int) (this.context.getResources().getDisplayMetrics().heightPixels * (isTablet ? 0.6f : 0.7f));
        } else if (dialogType == 904) {
            drawable = ContextCompat.getDrawable(this.context, R.drawable.ic_symbol_company);
            dialogHeight = (int) (this.context.getResources().getDisplayMetrics().heightPixels * (isTablet ? 0.35f : 0.4f));
        } else if (dialogType == 905) {
            this.tvLinkMove.setText(this.context.getString(R.string.wooricardReception));
            drawable = ContextCompat.getDrawable(this.context, R.drawable.ic_symbol_card);
            float heightRatio = 0.65f;
            if (isTablet) {
                heightRatio = 0.6f;
            }
            dialogHeight = (int) (this.context.getResources().getDisplayMetrics().heightPixels * heightRatio);
        } else {
            // Any other code keeps the layout's icon and writes a height of 0 into the window
            // attributes.
            drawable = null;
            dialogHeight = 0;
        }
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = dialogWidth;
            attributes.height = dialogHeight;
            attributes.gravity = Gravity.CENTER;
            attributes.dimAmount = 0.5f;
            window.setAttributes(attributes);
        }
        if (drawable != null) {
            this.ivSymbol.setImageDrawable(drawable);
        }
        // No usable link target: hide the link button
        if (TextUtils.isEmpty(this.secondKey) || UrlConfig.baseUrl.equals(this.secondKey)) {
            // Style "B" removes the button entirely (GONE), while other styles keep its space
            // (INVISIBLE). Either way, onDirect then ignores clicks.
            this.tvLinkMove.setVisibility("B".equals(this.layoutStyle) ? View.GONE : View.INVISIBLE);
        }
        // With a url, the spinner is hidden only by onPageFinished; without one it is not shown.
        this.progressBar.setVisibility(TextUtils.isEmpty(this.url) ? View.GONE : View.VISIBLE);
        // Without a url the WebView is never configured or loaded, and no client is attached.
        if (!TextUtils.isEmpty(this.url)) {
            WebViewManager.create(this.context).configure(this.webView);
            this.webView.setWebViewClient(new AppWebViewClient(this.context) {
                @Override
                public void onPageFinished(WebView webView, String url) {
                    // The base client handles the finished page first, then the spinner is hidden.
                    super.onPageFinished(webView, url);
                    HomeInfoDialog.this.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onSchemeAction(String url) {
                    // A scheme action from the page closes the dialog, which also destroys this
                    // WebView through the overridden dismiss.
                    HomeInfoDialog.this.dismiss();
                }
            });
            this.webView.setWebChromeClient(new CustomWebChromeClient());
            this.webView.loadUrl(this.url);
        }
    }

    @OnClick
    void onDirect() {
        // A hidden link button does nothing when clicked.
        if (this.tvLinkMove.getVisibility() != View.VISIBLE) {
            return;
        }
        // Null or empty keys are sent as "", so the callback never receives null strings. checked
        // is whatever setInternal stored.
        this.directListener.onResult(TextUtils.isEmpty(this.firstKey) ? "" : this.firstKey, TextUtils.isEmpty(this.secondKey) ? "" : this.secondKey, this.checked);
        dismiss();
    }

    @OnClick
    void onDismiss() {
        dismiss();
    }

    public static class Builder {
        private Context context;
        private String firstKey;
        private boolean checked;
        private String layoutStyle;
        private String linkText;
        private String secondKey;
        private int type;
        private DirectCallback listener;
        private String url;

        private void notifyDirect(String firstKey, String secondKey, boolean checked) {
            DirectCallback directCallback = this.listener;
            if (directCallback != null) {
                directCallback.onResult(firstKey, secondKey, checked);
            }
        }

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setCallback(DirectCallback directCallback) {
            this.listener = directCallback;
            return this;
        }

        public Builder setButtonTitle(String linkText) {
            this.linkText = linkText;
            return this;
        }

        public Builder setButtonType(String layoutStyle) {
            this.layoutStyle = layoutStyle;
            return this;
        }

        /**
         * The wrapper forwards only when a listener was set, so link clicks are harmless without
         * setCallback.
         */
        public HomeInfoDialog build() {
            // Strings, type and checked are copied at build time. Only the listener is read again
            // on each click, through notifyDirect.
            return new HomeInfoDialog(this.context, this.url, this.type, this.firstKey, this.secondKey, this.layoutStyle, this.linkText, this.checked, new DirectCallback() {
                @Override
                public final void onResult(String firstKey, String secondKey, boolean isChecked) {
                    HomeInfoDialog.Builder.this.notifyDirect(firstKey, secondKey, isChecked);
                }
            });
        }

        /**
         * checked, secondKey (setReturnUrl) and firstKey (setTitle) are the three values onDirect
         * hands back to the callback.
         */
        public Builder setInternal(boolean checked) {
            this.checked = checked;
            return this;
        }

        /**
         * secondKey also controls the link button: empty, or equal to UrlConfig.baseUrl, hides it.
         */
        public Builder setReturnUrl(String secondKey) {
            this.secondKey = secondKey;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setTitle(String firstKey) {
            this.firstKey = firstKey;
            return this;
        }

        /**
         * Only 901 to 905 get an icon and a computed height in onCreate.
         */
        public Builder setType(int type) {
            this.type = type;
            return this;
        }
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    private HomeInfoDialog(Context context, String url, int type, String firstKey, String secondKey, String layoutStyle, String linkText, boolean checked, @NonNull DirectCallback directListener) {
        super(context);
        this.context = context;
        this.url = url;
        this.type = type;
        this.firstKey = firstKey;
        this.secondKey = secondKey;
        this.layoutStyle = layoutStyle;
        this.linkText = linkText;
        this.checked = checked;
        this.directListener = directListener;
    }
}
