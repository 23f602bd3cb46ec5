/*
 * Builds explicit Intents for four screens (product info, the two product lists and the support
 * web page) through small fluent builders. Each builder is obtained from a static factory that
 * binds a Context, collects optional values through chained setters and turns them into Intent
 * extras in build(). Some values are written only when non-empty, while others are always written,
 * with a default or null, so receivers must handle both a missing extra and a default one. build()
 * does not change the builder, so calling it twice gives two equal Intents.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.valrera.v2.r2.view.ProductListActivity;
import com.valrera.v2.view.RnProductInfoActivity;
import com.valrera.v2.view.RnProductListActivity;
import com.valrera.v2.view.SupportWebActivity;

public class ActivityIntents {

    /**
     * Each factory returns a new builder bound to the given context, which the Intent's explicit
     * target component is resolved against; builders are never shared between calls.
     */
    public static ProductInfoIntentBuilder productInfoBuilder(Context context){
        return new ProductInfoIntentBuilder(context);
    }

    public static ProductListIntentBuilder productListBuilder(Context context){
        return new ProductListIntentBuilder(context);
    }

    public static RnProductListIntentBuilder rnProductListBuilder(Context context){
        return new RnProductListIntentBuilder(context);
    }

    public static SupportWebIntentBuilder supportWebBuilder(Context context){
        return new SupportWebIntentBuilder(context);
    }

    /**
     * Prepares the Intent for RnProductInfoActivity; the product is passed as a string under
     * "sSelectedProduct" and the position under "iSelectedPosition".
     */
    public static class ProductInfoIntentBuilder {
        private Context context;
        private boolean clearTop;
        private int position;
        private String selectedProduct;

        private ProductInfoIntentBuilder(Context context) {
            this.context = context;
            // -1 is the default position, so a caller that never calls setPosition still sends
            // "iSelectedPosition" = -1, never an absent extra.
            this.position = -1;
        }

        public Intent build(){

            Intent i = new Intent(context, RnProductInfoActivity.class);

            // CLEAR_TOP together with SINGLE_TOP makes an existing instance of the target activity
            // further down the task be brought to the top and reused through onNewIntent instead
            // of being created again.
            if(clearTop){
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }

            // Null or "" leaves the extra out entirely, so the receiving activity must treat a
            // missing "sSelectedProduct" as no product.
            if(!TextUtils.isEmpty(selectedProduct)) {
                i.putExtra("sSelectedProduct", selectedProduct);
            }

            i.putExtra("iSelectedPosition", position);

            return i;
        }

        public ProductInfoIntentBuilder setClearTop(boolean clearTop) {
            this.clearTop = clearTop;
            return this;
        }

        public ProductInfoIntentBuilder setPosition(int position) {
            this.position = position;
            return this;
        }

        /**
         * The string is stored and passed on unchanged; no parsing or checking of its content
         * happens here.
         */
        public ProductInfoIntentBuilder setProductJson(String product) {
            this.selectedProduct = product;
            return this;
        }
    }

    /**
     * Prepares the Intent for ProductListActivity with a request URL and an optional title.
     */
    public static class ProductListIntentBuilder {
        private Context context;
        private boolean clearTop;
        private String title;
        private String requestUrl;

        private ProductListIntentBuilder(Context context) {
            this.context = context;
        }

        public Intent build(){

            Intent i = new Intent(context, ProductListActivity.class);

            if(clearTop){
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }

            // Written even when setUrl was never called, in which case the extra is present with a
            // null value.
            i.putExtra("sSupportRequestUrl", requestUrl);

            if(!TextUtils.isEmpty(title)) {
                i.putExtra("sSupportTitle", title);
            }

            return i;
        }

        public ProductListIntentBuilder setClearTop(boolean clearTop) {
            this.clearTop = clearTop;
            return this;
        }

        public ProductListIntentBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ProductListIntentBuilder setUrl(String requestUrl) {
            this.requestUrl = requestUrl;
            return this;
        }
    }

    /**
     * Prepares the Intent for RnProductListActivity; every string value is written only when
     * non-empty, and searchMode is always written.
     */
    public static class RnProductListIntentBuilder {
        private Context context;
        private boolean clearTop;
        private String requestUrl;
        private String categoryInfo;
        private String gnbType;
        private String searchKeyword;
        private String searchBrands;
        private String detailKeyword;
        private boolean searchMode;
        private String title;
        private String tabUrl;
        private String tabName;

        private RnProductListIntentBuilder(Context context) {
            this.context = context;
            // Search mode defaults to true, so a list opened without setSearchMode(false) always
            // arrives with "bIsSearchMode" = true.
            this.searchMode = true;
        }

        public Intent build(){

            Intent i = new Intent(context, RnProductListActivity.class);

            if(clearTop){
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }

            if(!TextUtils.isEmpty(categoryInfo)){
                i.putExtra("oCategoryInfo", categoryInfo);
            }

            // A non-empty request URL also adds "bRequestTypeDirect" = true, so the two extras
            // always appear together and never one without the other.
            if(!TextUtils.isEmpty(requestUrl)) {
                i.putExtra("bRequestTypeDirect", true);
                i.putExtra("sSupportRequestUrl", requestUrl);
            }

            if(!TextUtils.isEmpty(gnbType)){
                i.putExtra("sGnbType", gnbType);
            }
            if(!TextUtils.isEmpty(searchKeyword)){
                i.putExtra("sSearchKeyword", searchKeyword);
            }
            // Brands also set the boolean "sBrandTags" = true next to "sSearchBrands"; despite its
            // prefix, that key holds a boolean.
            if(!TextUtils.isEmpty(searchBrands)){
                i.putExtra("sBrandTags", true);
                i.putExtra("sSearchBrands", searchBrands);
            }
            if(!TextUtils.isEmpty(detailKeyword)){
                i.putExtra("sDetailKeyword", detailKeyword);
            }
            if(!TextUtils.isEmpty(title)){
                i.putExtra("sSupportTitle", title);
            }
            if(!TextUtils.isEmpty(tabUrl)){
                i.putExtra("sTabUrl", tabUrl);
            }
            if(!TextUtils.isEmpty(tabName)){
                i.putExtra("sTabName", tabName);
            }

            i.putExtra("bIsSearchMode", searchMode);

            return i;
        }

        public RnProductListIntentBuilder setCategory(String categoryInfo) {
            this.categoryInfo = categoryInfo;
            return this;
        }

        public RnProductListIntentBuilder setClearTop(boolean clearTop) {
            this.clearTop = clearTop;
            return this;
        }

        public RnProductListIntentBuilder setDetailKeyword(String detailKeyword) {
            this.detailKeyword = detailKeyword;
            return this;
        }

        public RnProductListIntentBuilder setRequestUrl(String requestUrl) {
            this.requestUrl = requestUrl;
            return this;
        }

        public RnProductListIntentBuilder setGnbType(String gnbType) {
            this.gnbType = gnbType;
            return this;
        }

        public RnProductListIntentBuilder setSearchKeyword(String searchKeyword) {
            this.searchKeyword = searchKeyword;
            return this;
        }

        public RnProductListIntentBuilder setSearchBrands(String searchBrands) {
            this.searchBrands = searchBrands;
            return this;
        }

        public RnProductListIntentBuilder setSearchMode(boolean searchMode) {
            this.searchMode = searchMode;
            return this;
        }

        public RnProductListIntentBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public RnProductListIntentBuilder setTabUrl(String tabUrl) {
            this.tabUrl = tabUrl;
            return this;
        }

        public RnProductListIntentBuilder setTabName(String tabName) {
            this.tabName = tabName;
            return this;
        }
    }

    /**
     * Prepares the Intent for SupportWebActivity; the header and the progress indicator are on
     * unless switched off.
     */
    public static class SupportWebIntentBuilder {
        private Context context;
        private boolean clearTop;
        private String title;
        /**
         * As an int field this starts at 0, not -1, so "iSelectedPosition" = 0 is sent unless a
         * negative position is set.
         */
        private int selectedPosition;
        private String requestUrl;
        private boolean headerUse;
        private boolean showProgress;

        private SupportWebIntentBuilder(Context context) {
            this.context = context;
            // Both flags start true and are always written, so the receiver sees an explicit value
            // for each.
            this.headerUse = true;
            this.showProgress = true;
        }

        public Intent build(){

            Intent i = new Intent(context, SupportWebActivity.class);

            if(clearTop){
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }

            // Title and URL are always written; if their setters were not called the extras hold
            // null rather than being absent.
            i.putExtra("sSupportTitle", title);
            i.putExtra("sSupportRequestUrl", requestUrl);
            i.putExtra("bSupportHeaderUse", headerUse);
            i.putExtra("bSupportIsProgress", showProgress);

            // Only non-negative positions are sent: the default 0 or setSelectedPosition(3) adds
            // the extra, while setSelectedPosition(-1) leaves it out.
            if(selectedPosition >= 0) {
                i.putExtra("iSelectedPosition", selectedPosition);
            }

            return i;
        }

        public SupportWebIntentBuilder setClearTop(boolean clearTop) {
            this.clearTop = clearTop;
            return this;
        }

        public SupportWebIntentBuilder setSelectedPosition(int position) {
            this.selectedPosition = position;
            return this;
        }

        public SupportWebIntentBuilder setHeaderUse(boolean use){
            this.headerUse = use;
            return this;
        }

        public SupportWebIntentBuilder setShowProgress(boolean show){
            this.showProgress = show;
            return this;
        }

        @NonNull
        public SupportWebIntentBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        @NonNull
        public SupportWebIntentBuilder setUrl(String requestUrl) {
            this.requestUrl = requestUrl;
            return this;
        }
    }

}
