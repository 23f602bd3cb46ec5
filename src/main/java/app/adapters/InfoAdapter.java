/*
 * Lists home shortcut cards, each with an icon, a title and HTML directions text. An item that
 * carries a banner gets a card with an embedded WebView that loads the banner page.
 * getItemViewType returns 101 for banner items and 100 otherwise, and the create and bind methods
 * pick the holder class from that. A card whose item has a link shows the "more" arrow. When the
 * link URL is non-empty, a tap goes to openLink, which either passes the resolved URL to the
 * listener ("popup") or opens the support web screen ("new").
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;

import app.model2.HomeShortcut;
import app.util.ActivityIntents;
import app.util.AppLog;
import app.util.AppWebViewClient;
import app.util.WebViewManager;

import java.util.List;

public class InfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<HomeShortcut> items;
    /**
     * May be null, in which case "popup" links do nothing.
     */
    private OnUrlClickListener listener;

    public interface OnUrlClickListener {
        void onUrlClick(String url);
    }

    public InfoAdapter(Context context, List<HomeShortcut> items, OnUrlClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Any URL not starting with "https" is treated as relative and prefixed with baseUrl; for
     * example, "/event/1" becomes baseUrl + "/event/1".
     */
    private void openLink(String target, String linkUrl) {
        if (!linkUrl.startsWith("https")) {
            linkUrl = UrlConfig.baseUrl + linkUrl;
        }

        // A target other than "popup" or "new" is ignored.
        if ("popup".equals(target)) {
            if (listener != null) {
                listener.onUrlClick(linkUrl);
            }
        } else if ("new".equals(target)) {
            // Builds the support web screen intent with clear-top set and the resolved URL. The
            // context must be an Activity for the transition cast that follows.
            Intent supportIntent = ActivityIntents.supportWebBuilder(context)
                    .setClearTop(true)
                    .setUrl(linkUrl)
                    .build();

            context.startActivity(supportIntent);
            ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class already reflects getItemViewType, so instanceof picks the matching
        // bind.
        if (holder instanceof WebBannerViewHolder) {
            ((WebBannerViewHolder)holder).bind(items.get(position));
        } else {
            ((InfoViewHolder)holder).bind(items.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Must stay in step with getItemViewType: 101 is the banner card, and any other value gets
        // the plain card.
        if (viewType == 101) {
            return new WebBannerViewHolder(parent);
        } else {
            return new InfoViewHolder(parent);
        }
    }

    @Override
    public int getItemCount() {
        // Unlike the color adapter, items must not be null here.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the presence of a banner decides the type; the link and icon play no part.
        if (items.get(position).getBanner() != null) {
            return 101;
        } else {
            return 100;

        }
    }

    /**
     * The WebView is configured once per holder in the constructor. Each bind only loads a new URL
     * into it.
     */
    class WebBannerViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView title;
        private ImageView more;
        private TextView directions;
        private WebView topBanner;

        public WebBannerViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_etc2, parent, false));

            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            more = itemView.findViewById(R.id.more);
            directions = itemView.findViewById(R.id.directions);
            topBanner = itemView.findViewById(R.id.topBanner);

            WebViewManager webViewManager = WebViewManager.create(context);
            webViewManager.configure(topBanner);

            // After every page load, it runs a script that sets the bottom padding of
            // ".card_pr_slide" elements to 3px. This relies on the page providing jQuery's "$",
            // and the returned value is only logged.
            topBanner.setWebViewClient(new AppWebViewClient(context) {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    // 배너 슬라이드 하단 여백을 3px로 조정
                    topBanner.evaluateJavascript("$(function(){ $(\".card_pr_slide\").css(\"padding-bottom\", \"3px\"); })", s -> logResult(s));
                }

                private void logResult(String value) {
                    AppLog.debug(value);
                }
            });

            // Stops the parent list from taking over gestures that start on the banner. Returning
            // false still lets the WebView handle the touch itself.
            topBanner.setOnTouchListener((v, event) -> {
                // 부모 뷰가 터치 이벤트를 가로채지 않도록 함
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            });
        }

        public void bind(HomeShortcut item) {
            try {
                String iconUrl = item.getIconUrl();
                if (!iconUrl.startsWith("https")) {
                    iconUrl = "https:" + iconUrl;
                }

                Glide.with(icon.getContext())
                        .load(iconUrl)
                        .into(icon);

                title.setText(item.getTitle());

                String bannerUrl = item.getBanner().getUrl();
                // This checks "http", not "https" as openLink does, so both http and https
                // addresses load unchanged.
                if (!bannerUrl.startsWith("http")) {
                    bannerUrl = UrlConfig.baseUrl + bannerUrl;
                }
                topBanner.loadUrl(bannerUrl);

                // Cleared each time because holders are recycled. A link with an empty URL still
                // shows the arrow, but the card is not clickable.
                itemView.setOnClickListener(null);
                more.setVisibility(View.GONE);
                if (item.getLink() != null) {
                    more.setVisibility(View.VISIBLE);

                    String linkUrl = item.getLink().getUrl();
                    if (!TextUtils.isEmpty(linkUrl)) {
                        itemView.setOnClickListener(v -> onMoreClick(item, linkUrl, v));
                    }
                }

                // From API 24 on, the flagged fromHtml is used; older devices use the one-argument
                // form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    directions.setText(Html.fromHtml(item.getDirections(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    directions.setText(Html.fromHtml(item.getDirections()));
                }
            } catch (Exception e) {
                AppLog.warn(e.getMessage());
            }
        }

        /**
         * The target is read from the item's link at click time, while the URL was captured at
         * bind.
         */
        private void onMoreClick(HomeShortcut banner, String linkUrl, View v) {
            openLink(banner.getLink().getTarget(), linkUrl);
        }
    }

    /**
     * Same card as the banner holder but without the WebView. Here the directions are set before
     * the link handling, so a failure in them skips the listener reset.
     */
    class InfoViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView title;
        private ImageView more;
        private TextView directions;

        public InfoViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_etc, parent, false));

            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            more = itemView.findViewById(R.id.more);
            directions = itemView.findViewById(R.id.directions);
        }

        public void bind(HomeShortcut item) {
            try {
                String iconUrl = item.getIconUrl();
                if (!iconUrl.startsWith("https")) {
                    iconUrl = "https:" + iconUrl;
                }

                Glide.with(icon.getContext())
                        .load(iconUrl)
                        .into(icon);

                title.setText(item.getTitle());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    directions.setText(Html.fromHtml(item.getDirections(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    directions.setText(Html.fromHtml(item.getDirections()));
                }

                itemView.setOnClickListener(null);
                more.setVisibility(View.GONE);
                if (item.getLink() != null) {
                    more.setVisibility(View.VISIBLE);

                    String linkUrl = item.getLink().getUrl();
                    if (!TextUtils.isEmpty(linkUrl)) {
                        itemView.setOnClickListener(v -> onMoreClick(item, linkUrl, v));
                    }
                }
            } catch (Exception e) {
                AppLog.warn(e.getMessage());
            }
        }

        private void onMoreClick(HomeShortcut banner, String linkUrl, View v) {
            openLink(banner.getLink().getTarget(), linkUrl);
        }
    }
}
