/*
 * Feeds a RecyclerView with ProductInfo entries and draws each one as a product card or as one of
 * two banner layouts, chosen from the entry's category type. User actions go out to an
 * OnProductActionListener and an OnSelectionListener set by the host. onBindViewHolder resets a
 * card's optional views before refilling them, because holders are reused across positions. The
 * items list is shared with the caller: the adapter flips flags on its entries (selected, loaded,
 * visible) and then notifies the RecyclerView to rebind. A shopping-bag tap stores the item's
 * codes in fields, fetches product details and opens an option dialog that adds to the cart; a
 * warehouse tap takes a similar path after a login check, with two loading flags keeping the two
 * requests from overlapping.
 */
package com.valrera.v2.view.adapter;

import app.dto.ProductDetail;
import app.dto.ProductItem;
import listener.OptionActionListener;
import app.model2.Counter;
import app.model2.ProductCategory;
import app.model2.ProductInfo;
import app.network2.ApiClient;
import ui.SnackbarManager;
import app.util.ActivityIntents;
import app.util.AppLog;
import app.util.DeviceUtils;
import app.util.MaterialIconLoader;
import app.util.CommonUtils;
import app.util.ProductParser;
import app.util.SessionManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.flexbox.FlexboxLayout;
import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.dialog.OKAlertDialog;
import com.valrera.v2.dialog.OptionDialogToList;
import com.valrera.v2.dialog.WarehouseOptionDialog;
import com.valrera.v2.dialog.WebHintDialog;
import com.valrera.v2.widget.HGlideImageView;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RnProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Implemented by the host screen. Several callers in this adapter use it without a null check,
     * so it must be set before the user can tap a card, a banner, a keyword, the heart or the
     * warehouse button.
     */
    public interface OnProductActionListener
    {
        void onItemClick(ProductInfo item, int position);

        void onAdultItemClick();

        /**
         * The action values passed from this adapter are 402 together with a row position, and 401
         * together with -1.
         */
        void onWarehouseAction(int action, int position);

        void onKeyword(String item, int parentPosition, int index);

        void onFavorite(ProductInfo item, int position);

        /**
         * Receives the entry's getShipping and getDetailUrl values, taken at the row's current
         * position.
         */
        void onMoveScratchAll(String couponState, String itemId);
    }

    /**
     * Receives results from the option dialog's cart flow. onSelected gets an index from
     * submitCart's callback or from the snackbar action. onSelectionCleared is called just before
     * the cart snackbar appears.
     */
    public interface OnSelectionListener {
        void onSelected(int position);
        void onSelectionCleared();
    }

    /**
     * Used for resources, Glide, dialogs and starting activities. Several click paths cast it to
     * Activity, so it has to be one.
     */
    private Context context;
    /**
     * Holds the caller's list itself, not a copy. clear, addItems and the update methods change it
     * in place, so the caller sees those changes too.
     */
    private List<ProductInfo> items = null;

    private OnSelectionListener selectionListener;
    private OnProductActionListener productActionListener;

    /**
     * When true, product cards show the rank badge. It can be set in the constructor or with
     * setBestRankEnabled, and takes effect on the next bind.
     */
    private boolean bestRankEnabled;

    /**
     * Keep the option request and the warehouse request from overlapping. Both request paths check
     * both flags and then set their own flag; the callbacks that end a flow clear it again.
     */
    private boolean isOptionLoading = false;
    private boolean isWarehouseLoading = false;

    /**
     * The three text sizes are in dip and are applied on each bind. imageWidth stays 0 until
     * setImageWidth is called, and only the two-image banners use it.
     */
    private int brandTextSize = 0;
    private int nameTextSize = 0;
    private int priceTextSize = 0;
    private int imageWidth = 0;

    public RnProductAdapter(Context context, List<ProductInfo> items) {
        this(context, items, false);
    }

    /**
     * Text sizes start at 11, 12 and 14 dip for brand, name and price. On tablets each drops by 1,
     * 1 and 2 dip.
     */
    public RnProductAdapter(Context context, List<ProductInfo> items, boolean bestRankEnabled) {
        this.context = context;
        this.items = items;
        this.bestRankEnabled = bestRankEnabled;

        this.brandTextSize = 11;
        this.nameTextSize = 12;
        this.priceTextSize = 14;

        if(DeviceUtils.isTablet(context))
        {
            this.brandTextSize = 10;
            this.nameTextSize = 11;
            this.priceTextSize = 12;
        }
    }

    /**
     * Builds one tag chip for the keyword flexbox, prefixed with '#'. It is limited to 9 ems on
     * one line and cut off with an ellipsis at the end. The click lambda captures parentPosition
     * and index at bind time, so onKeyword receives the position the row had when it was last
     * bound.
     */
    private TextView createKeywordView(Context context, String item, int parentPosition, int index) {
        TextView text = new TextView(context);
        text.setLayoutParams(new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT));
        text.setText("#" + item);
        text.setTextColor(Color.parseColor("#888888"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        text.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_square_keyword));
        text.setTypeface(ResourcesCompat.getFont(context, R.font.pretendard_regular));
        text.setMaxEms(9);
        text.setMaxLines(1);
        text.setEllipsize(TextUtils.TruncateAt.END);
        // Padding is given in dip and converted to pixels for the screen density, with the cast
        // dropping any fraction. For example, 5 dip at density 2.0 gives 10 px, and 3.5 dip at
        // density 1.5 gives 5.25, stored as 5 px.
        int paddingHorizontal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                5, context.getResources().getDisplayMetrics());
        int paddingVertical = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                3.5f, context.getResources().getDisplayMetrics());
        text.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        text.setOnClickListener(v -> onKeywordClick(item, parentPosition, index, v));
        return text;
    }

    /**
     * Empties the shared list in place, so the caller's list ends up empty as well.
     */
    public void clear()
    {
        this.items.clear();

        notifyDataSetChanged();
    }

    /**
     * Integer division by 2 on phones and by 4 on tablets; for example, 1080 gives 540 or 270, and
     * 1081 gives 540 or 270 as well. Call this before two-image banners bind, or they receive a
     * width of 0.
     */
    public void setImageWidth(int screenWidth)
    {
        this.imageWidth = (screenWidth / 2);

        if(DeviceUtils.isTablet(context))
        {
            this.imageWidth = (screenWidth / 4);
        }
    }

    /**
     * Dispatches on holder type. For product cards, each optional section is first hidden or
     * cleared and then shown only when its data is present, because a recycled holder still shows
     * the state of whatever entry it last displayed.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProductInfo item = items.get(position);

        if (holder instanceof ProductHolder) {
            ProductHolder productHolder = (ProductHolder) holder;

            String imageUrl = String.format("%s%s", "https:", item.getMessage());

            // The disk cache keeps the decoded resource, and the cache signature is the raw image
            // path, so a different path never reuses another entry's cached image.
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            options.signature(new ObjectKey(item.getMessage()));

            // Sends UrlConfig.appVersion as the User-Agent header on each image request.
            GlideUrl imageGlideUrl = new GlideUrl(imageUrl, new LazyHeaders.Builder()
                    .addHeader("User-Agent", UrlConfig.appVersion)
                    .build());

            Glide.with(context)
                    .load(imageGlideUrl).apply(options).centerCrop()
                    .into(productHolder.productThumb);

            // 성인
            productHolder.productAdult.setVisibility(View.GONE);

            // True when the entry is enabled but its count is below 1; ProductHolder.onItemClick
            // repeats the same test. When true, the adult overlay shows, and neither the heart nor
            // the warehouse button gets a click listener.
            boolean adultGated = false;

            if(item.isEnabled() && item.getCount() < 1)
            {
                adultGated = true;

                productHolder.productAdult.setVisibility(View.VISIBLE);

                String adultMessage = context.getString(R.string.adultInfoMessage);

                // FROM_HTML_MODE_LEGACY needs API 24, so older devices use the single-argument
                // form instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    productHolder.adultText.setText(Html.fromHtml(adultMessage, Html.FROM_HTML_MODE_LEGACY));
                } else{
                    productHolder.adultText.setText(Html.fromHtml(adultMessage));
                }

                // Picks the Korean button image when the device country code equals KR, ignoring
                // case; any other code gets the English image.
                if (Locale.KOREA.getCountry().equalsIgnoreCase(DeviceUtils.getCountryCode(this.context)))
                {
                    productHolder.adultButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_adult_button_ko));
                }
                else{
                    productHolder.adultButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_adult_button_en));
                }
            }

            // Hidden first so a recycled row doesn't keep the previous icon. MaterialIconLoader
            // then receives the entry's getName value.
            productHolder.productMaterial.setVisibility(View.GONE);
            MaterialIconLoader.setMaterialIcon(context, productHolder.productMaterial, item.getName());

            productHolder.genderTag.setVisibility(View.GONE);

            // getLogoUrl holds a one-letter code, compared ignoring case. M, F and B each pick a
            // label and colors, and any other value leaves the tag hidden. setGenderText is what
            // makes the tag visible.
            if("M".equalsIgnoreCase(item.getLogoUrl()))
            {
                productHolder.setGenderText(context.getString(R.string.productGenderMan));
                productHolder.genderTag.setTextColor(Color.WHITE);
                productHolder.genderTag.setBackgroundColor(Color.BLACK);
            }
            else if("F".equalsIgnoreCase(item.getLogoUrl()))
            {
                productHolder.setGenderText(context.getString(R.string.productGenderWoMan));
                productHolder.genderTag.setTextColor(Color.BLACK);
                productHolder.genderTag.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_square_gender_women));
            }
            else if("B".equalsIgnoreCase(item.getLogoUrl()))
            {
                productHolder.setGenderText(context.getString(R.string.productGenderAll));
                productHolder.genderTag.setTextColor(Color.WHITE);
                productHolder.genderTag.setBackgroundColor(Color.BLACK);
            }

            productHolder.seasonTag.setVisibility(View.GONE);

            // Values ico_month_a through ico_month_f each select one of the six season strings.
            // Any other value leaves the season tag hidden.
            if("ico_month_a".equalsIgnoreCase(item.getBanner()))
            {
                productHolder.setSeasonText(context.getString(R.string.renewalSeasonA));
            }
            else if("ico_month_b".equalsIgnoreCase(item.getBanner()))
            {
                productHolder.setSeasonText(context.getString(R.string.renewalSeasonB));
            }
            else if("ico_month_c".equalsIgnoreCase(item.getBanner()))
            {
                productHolder.setSeasonText(context.getString(R.string.renewalSeasonC));
            }
            else if("ico_month_d".equalsIgnoreCase(item.getBanner()))
            {
                productHolder.setSeasonText(context.getString(R.string.renewalSeasonD));
            }
            else if("ico_month_e".equalsIgnoreCase(item.getBanner()))
            {
                productHolder.setSeasonText(context.getString(R.string.renewalSeasonE));
            }
            else if("ico_month_f".equalsIgnoreCase(item.getBanner()))
            {
                productHolder.setSeasonText(context.getString(R.string.renewalSeasonF));
            }

            productHolder.grandSaleLayout.setVisibility(View.GONE);

            // getLinkText gives the strip's text, and getExtra an optional background color that
            // must be a value Color.parseColor accepts, such as #RRGGBB. getSecondaryLabel is the
            // path opened on tap. Without that path the arrow hides and the listener is removed,
            // so a recycled row cannot open an earlier entry's link.
            if(!TextUtils.isEmpty(item.getLinkText()))
            {
                productHolder.grandSaleLayout.setVisibility(View.VISIBLE);

                productHolder.grandSaleText.setText(item.getLinkText());

                if(!TextUtils.isEmpty(item.getExtra()))
                {
                    productHolder.grandSaleLayout.setBackgroundColor(Color.parseColor(item.getExtra()));
                }

                if(!TextUtils.isEmpty(item.getSecondaryLabel()))
                {
                    productHolder.grandSaleArrow.setVisibility(View.VISIBLE);

                    productHolder.grandSaleLayout.setOnClickListener(v -> onGrandSaleClick(item, v));
                }
                else
                {
                    productHolder.grandSaleArrow.setVisibility(View.GONE);
                    productHolder.grandSaleLayout.setOnClickListener(null);
                }
            }

            productHolder.bestLayout.setVisibility(View.GONE);

            // Thresholds start at 5 and 100 and move up by getTotal when it is positive. Example:
            // total 3 gives 8 and 103, so quantity 8 shows a black badge, 50 shows a gray one, and
            // 103 or more shows none.
            if(bestRankEnabled)
            {
                int minRank = 5;
                int maxRank = 100;

                if(item.getTotal() > 0)
                {
                    minRank += item.getTotal();
                    maxRank += item.getTotal();
                }

                if(item.getQuantity() <= minRank)
                {
                    productHolder.bestLayout.setVisibility(View.VISIBLE);
                    productHolder.bestLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#000000")));
                    productHolder.bestRank.setText(String.valueOf(item.getQuantity()));
                }else if(item.getQuantity() < maxRank)
                {
                    productHolder.bestLayout.setVisibility(View.VISIBLE);
                    productHolder.bestLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#676975")));
                    productHolder.bestRank.setText(String.valueOf(item.getQuantity()));
                }
            }

            // favorite
            int favoriteDrawable = item.isLoaded() ? R.drawable.ic_list_favorite_on : R.drawable.ic_list_favorite_off;

            productHolder.favorite.setImageDrawable(ContextCompat.getDrawable(context, favoriteDrawable));
            // Cleared first so an adult-gated row doesn't keep the listener from its previous
            // binding.
            productHolder.favorite.setOnClickListener(null);

            if(!adultGated)
            {
                // The lambda captures the bind-time position, which is passed on to onFavorite.
                productHolder.favorite.setOnClickListener(v -> onFavoriteClick(item, position, v));
            }

            // Scratch
            productHolder.scratchLayout.setVisibility(View.GONE);

            // Visibility follows isFavorite. The heart icon above follows isLoaded instead.
            if(item.isFavorite())
            {
                productHolder.scratchLayout.setVisibility(View.VISIBLE);
            }

            // Unlike the heart and warehouse buttons, the shopping bag gets its listener on
            // adult-gated rows too.
            productHolder.shoppingBag.setOnClickListener(v -> onShoppingBagClick(item, v));

            // 단축명
            productHolder.productBrand.setText(item.getPromoText());
            productHolder.productBrand.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.brandTextSize);

            // 단품명
            String productName = "%s%s";

            // A non-empty shop type is separated from the heading by three spaces; for example,
            // SALE and Shirt give "SALE   Shirt". An empty shop type leaves just the heading.
            if(!TextUtils.isEmpty(item.getShopType()))
            {
                productName = "%s   %s";
            }

            productHolder.productName.setText(String.format(productName, item.getShopType(), item.getHeading()));
            productHolder.productName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.nameTextSize);

            // 옵션명
            productHolder.productSize.setText(item.getType());
            productHolder.productSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.nameTextSize);
            // Cleared because the sold-out branch further down may have put an icon on this
            // recycled view.
            productHolder.productSize.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            // 옵션명 상세
            StringBuilder sizeStringBuilder = new StringBuilder();

            // For a yes summary, the text is the low-stock title, the tag line, a blank line, then
            // the available-size title and the sizes. The part before '@' is colored.
            if(CommonUtils.isYes(item.getSummary()))
            {
                sizeStringBuilder.append(context.getString(R.string.stockLowTitle));
                sizeStringBuilder.append("\n");
                sizeStringBuilder.append(item.getTagLine());
                sizeStringBuilder.append("@");
                sizeStringBuilder.append(context.getString(R.string.availableSizeTitle));
                sizeStringBuilder.append("\n");
                sizeStringBuilder.append(item.getType());

                // "@" marks the end of the highlighted low-stock part
                String colorStr = sizeStringBuilder.toString();
                // index is taken before '@' becomes two newlines, and both strings are identical
                // up to that point, so the span covers the low-stock part exactly. Example: title
                // "Low", tag line "S" gives "Low\nS@..." with index 5, coloring characters 0 to 4.
                // The colored range ends at the first '@', so it covers the whole part only while
                // the title and tag line contain none.
                int index = colorStr.indexOf("@");

                String replaceStr = colorStr.replace("@", "\n\n");

                SpannableString span = new SpannableString(replaceStr);
                SpannableStringBuilder sBuilder = new SpannableStringBuilder(span);
                sBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#f8a3a2")),
                        0,index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                productHolder.sizeInfo.setText(sBuilder);
            }
            else{
                sizeStringBuilder.append(context.getString(R.string.availableSizeTitle));
                sizeStringBuilder.append("\n");
                sizeStringBuilder.append(item.getType());

                productHolder.sizeInfo.setText(sizeStringBuilder.toString());
            }

            productHolder.sizeInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.nameTextSize);
            // See onSizeInfoTouch: a drag inside this text scrolls the text rather than the list.
            productHolder.sizeInfo.setOnTouchListener((v, event) -> onSizeInfoTouch(v, event));
            // Lets the text scroll within the view's own height.
            productHolder.sizeInfo.setMovementMethod(new ScrollingMovementMethod());
            // This enables the scroll bars to fade out after short time
            productHolder.sizeInfo.setScrollbarFadingEnabled(true);

            // 치수안내
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The size chart value is HTML and is rendered as styled text.
                productHolder.sizeExplain.setText(Html.fromHtml(item.getSizeChart(), Html.FROM_HTML_MODE_LEGACY));
            } else{
                productHolder.sizeExplain.setText(Html.fromHtml(item.getSizeChart()));
            }

            productHolder.sizeExplain.setOnTouchListener((v, event) -> onSizeExplainTouch(v, event));
            productHolder.sizeExplain.setMovementMethod(new ScrollingMovementMethod());
            // This enables the scroll bars to fade out after short time
            productHolder.sizeExplain.setScrollbarFadingEnabled(true);

            // 품절
            if(TextUtils.isEmpty(item.getType()))
            {
                // 재고 없음.
                if(CommonUtils.isYes(item.getSummary()))
                {
                    // No sizes listed. With a yes summary the size line stays visible in the
                    // low-stock color, and with an empty tag line as well it is replaced by a
                    // fixed literal label with an icon and gray text. Without a yes summary the
                    // line becomes INVISIBLE, which keeps its space.
                    productHolder.productSize.setVisibility(View.VISIBLE);
                    productHolder.productSize.setTextColor(Color.parseColor("#B5A890"));

                    // 재입고 마감
                    if(TextUtils.isEmpty(item.getTagLine()))
                    {
                        productHolder.productSize.setText("품절임박");
                        Drawable icon = ContextCompat.getDrawable(context, R.drawable.ic_option_soldout);

                        productHolder.productSize.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                        // This padding is in pixels, not dip.
                        productHolder.productSize.setCompoundDrawablePadding(10);

                        // setCompoundDrawableTintList needs API 23. On older devices the icon
                        // stays untinted while the text is still turned gray.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            productHolder.productSize.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor("#a3a3a3")));
                        }

                        productHolder.productSize.setTextColor(Color.parseColor("#a3a3a3"));
                    }
                }
                else{
                    productHolder.productSize.setVisibility(View.INVISIBLE);
                }

                productHolder.productSizeMore.setVisibility(View.INVISIBLE);
            }
            else{
                // 사이즈 상세 갯수
                productHolder.productSize.setVisibility(View.VISIBLE);
                // With sizes, the line and the more icon both show, and low-stock entries get the
                // second more-icon drawable.
                productHolder.productSize.setTextColor(Color.parseColor("#b5a88f"));
                productHolder.productSizeMore.setVisibility(View.VISIBLE);

                int moreDrawable = R.drawable.ic_list_size_more;

                if(CommonUtils.isYes(item.getSummary()))
                {
                    moreDrawable = R.drawable.ic_list_size_more2;
                }

                productHolder.productSizeMore.setImageDrawable(ContextCompat.getDrawable(context, moreDrawable));

                if(DeviceUtils.isTablet(context))
                {
                    // On tablets, the size line's maximum width is capped at 107 dip. The cast
                    // requires productSize to be a direct child of a ConstraintLayout, and the
                    // params object is changed in place.
                    ViewGroup.LayoutParams changeParams = productHolder.productSize.getLayoutParams();

                    ConstraintLayout.LayoutParams changeLayoutParams =
                            (ConstraintLayout.LayoutParams) changeParams;

                    int defaultSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            107, context.getResources().getDisplayMetrics());

                    changeLayoutParams.matchConstraintMaxWidth = defaultSize;
                }
            }

            // Follows isSelected, which the holder's show and dismiss handlers and
            // resetSizeAllLayers set.
            productHolder.sizeAllLayer.setVisibility(View.INVISIBLE);

            if(item.isSelected())
            {
                productHolder.sizeAllLayer.setVisibility(View.VISIBLE);
            }

            // 가격
            productHolder.priceOrigin.setVisibility(View.GONE);

            // Each price line is shown by one getter and filled from another: getCode shows
            // getDescription struck through, getBadge shows getShareUrl, and getLabel shows
            // getSubtitle.
            if(!TextUtils.isEmpty(item.getCode()))
            {
                productHolder.priceOrigin.setVisibility(View.VISIBLE);

                productHolder.priceOrigin.setText(item.getDescription());
                // OR-ing keeps the existing paint flags, and doing it again on a recycled row
                // changes nothing.
                productHolder.priceOrigin.setPaintFlags(productHolder.priceOrigin.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                productHolder.priceOrigin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.brandTextSize);
            }

            productHolder.priceSell.setVisibility(View.GONE);

            if(!TextUtils.isEmpty(item.getBadge()))
            {
                productHolder.priceSell.setVisibility(View.VISIBLE);

                productHolder.priceSell.setText(item.getShareUrl());
                productHolder.priceSell.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.brandTextSize);
            }

            productHolder.priceDc.setVisibility(View.GONE);

            if(!TextUtils.isEmpty(item.getLabel()))
            {
                productHolder.priceDc.setVisibility(View.VISIBLE);

                productHolder.priceDc.setText(item.getSubtitle());
                productHolder.priceDc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.priceTextSize);
            }

            // Both views carry the entry as their tag, so onPriceQuestion reads it from the
            // clicked view rather than from the adapter position.
            productHolder.priceInfo.setTag(item);
            productHolder.priceDc.setTag(item);
            productHolder.priceDcRate.setText(item.getIconUrl());
            productHolder.priceDcRate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.priceTextSize);

            // 재입고
            productHolder.warehouseLayout.setVisibility(View.INVISIBLE);
            productHolder.warehouseLayout.setOnClickListener(null);

            // Shown only for isAvailable entries that aren't adult-gated; otherwise it stays
            // INVISIBLE and keeps its space. The icon follows isVisible, which
            // updateWarehouseChecked and clearWarehouseSelection set.
            if(item.isAvailable())
            {
                if(!adultGated)
                {
                    productHolder.warehouseLayout.setVisibility(View.VISIBLE);

                    int warehouseDrawable = R.drawable.ic_list_warehouse_off;

                    productHolder.warehouse.setImageDrawable(ContextCompat.getDrawable(context, warehouseDrawable));

                    if(item.isVisible())
                    {
                        warehouseDrawable = R.drawable.ic_list_warehouse_on;

                        productHolder.warehouse.setImageDrawable(ContextCompat.getDrawable(context, warehouseDrawable));
                    }

                    productHolder.warehouseLayout.setOnClickListener(v -> onWarehouseClick(item, position, v));
                }
            }

            // 리뷰
            productHolder.favCountLayout.setVisibility(View.GONE);
            productHolder.reviewDot.setVisibility(View.GONE);
            productHolder.reviewLayout.setVisibility(View.GONE);
            productHolder.scratchAllViews.setVisibility(View.GONE);

            // Entries without getDetailUrl show the favorite count, only when it is above 10, and
            // the review score, only when it is above 0. Entries with getDetailUrl show the
            // scratch-all button instead.
            if(TextUtils.isEmpty(item.getDetailUrl()))
            {
                // 찜
                if(item.getPageIndex() > 10)
                {
                    productHolder.favCountLayout.setVisibility(View.VISIBLE);
                    productHolder.favoriteCount.setText(String.valueOf(item.getPageIndex()));
                }

                // 리뷰
                if(item.getRatingScore() > 0)
                {
                    productHolder.reviewLayout.setVisibility(View.VISIBLE);
                    productHolder.reviewDot.setVisibility(View.VISIBLE);
                    productHolder.reviewScope.setText(String.valueOf(item.getRatingScore()));
                }
            }else{
                productHolder.scratchAllViews.setVisibility(View.VISIBLE);
            }

            productHolder.keywordLayout.setVisibility(View.INVISIBLE);
            productHolder.keywordLayout.removeAllViews();

            // Chips are rebuilt on every bind, and removeAllViews comes first so a recycled row
            // doesn't pile up chips. getOptions must return a list, since size() is called on it
            // directly.
            if(item.getOptions().size() > 0)
            {
                productHolder.keywordLayout.setVisibility(View.VISIBLE);

                for(int i = 0; i < item.getOptions().size(); i++)
                {
                    productHolder.keywordLayout.addView(createKeywordView(context,
                            item.getOptions().get(i).getName(), position, i));
                }
            }

        } else if (holder instanceof Banner2Holder) {
            Banner2Holder banner2Holder = (Banner2Holder) holder;

            // Wrapped in try/catch, so a bad color string or a failing image call logs a warning
            // and leaves the banner partly drawn instead of ending the bind.
            try {
                if(item.getCategory() != null) {
                    if(!TextUtils.isEmpty(item.getCategory().getBackgroundColor())){
                        banner2Holder.background.setBackgroundColor(Color.parseColor(item.getCategory().getBackgroundColor()));
                    }

                    // Both images are scaled to imageWidth from setImageWidth.
                    banner2Holder.topImage.loadScaledImage(context, this.imageWidth, item.getCategory().getTopImageUrl());
                    banner2Holder.bottomImage.loadScaledImage(context, this.imageWidth, item.getCategory().getBottomImageUrl());
                }
            }catch (Exception ex){
                AppLog.warn(ex.getMessage());
            }
        }else if (holder instanceof BannerHolder) {
            BannerHolder bannerHolder = (BannerHolder) holder;

            try {
                if(item.getCategory() != null) {
                    Glide.with(context).load(item.getCategory().getTopImageUrl()).centerCrop().into(bannerHolder.bannerImage);
                }
            }catch (Exception ex){
                AppLog.warn(ex.getMessage());
            }
        }
    }

    // 102: two-image banner, 103: single banner, 101: product
    @Override
    public int getItemViewType(int position) {
        // "banner" maps to 102 (two-image Banner2Holder), "banner2" to 103 (single-image
        // BannerHolder), and a missing category or any other type to 101. The size check avoids
        // indexing an empty list.
        if(this.items.size() > 0) {
            ProductCategory category = this.items.get(position).getCategory();

            if (category != null) {
                if ("banner".equals(category.getType())) {
                    return 102;
                }

                if ("banner2".equals(category.getType())) {
                    return 103;
                }
            }
        }

        return 101;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Only the product card layout is inflated here; each banner holder inflates its own
        // layout in its constructor.
        if(viewType == 102)
        {
            return new Banner2Holder(parent);
        }else if(viewType == 103)
        {
            return new BannerHolder(parent);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rn_list_product, parent, false);
        return new ProductHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * When the list already has entries, new ones are appended in place and only the inserted
     * range is notified; for example, 20 existing and 10 new notifies positions 20 to 29. When it
     * is empty, dataList itself becomes the backing list (no copy) and every row is redrawn, so
     * later in-place changes reach the caller's dataList.
     */
    public void addItems(List<ProductInfo> dataList) {
        int size = items.size();

        if(size > 0){
            for(ProductInfo item : dataList)
            {
                this.items.add(item);
            }

            notifyItemRangeInserted(size, dataList.size());
        }else{
            this.items = dataList;
            notifyDataSetChanged();
        }
    }

    /**
     * Sets isVisible on one entry and rebinds just that row. If the position is out of range, the
     * whole list is redrawn, but only when it has fewer than 80 entries. Any exception is logged,
     * not thrown.
     */
    public void updateWarehouseChecked(int selectedPosition, boolean isChecked, boolean isToast)
    {
        try {
            if (this.items == null || this.items.size() < 1) return;

            if (this.items.size() > selectedPosition) {
                // The success snackbar, whose action reports 402 for this position, is shown only
                // when both flags are true. A failure to show it is logged, and the update still
                // happens.
                if (isChecked && isToast) {
                    try {
                        SnackbarManager.showInfo(this.context,
                                this.context.getString(R.string.wareHouseSuccessMessage))
                                .setAction(this.context.getString(R.string.move), v -> onWarehouseMoveClick(selectedPosition, v))
                                .show();
                    } catch (Exception ex) {
                        AppLog.warn(ex.getMessage());
                    }
                }

                this.items.get(selectedPosition).setVisible(isChecked);
                notifyItemChanged(selectedPosition);
            } else {
                if (this.items.size() < 80) {
                    notifyDataSetChanged();
                }
            }
        }catch (Exception ex){
            AppLog.error(ex.getMessage());
        }
    }

    /**
     * Sets isLoaded, the flag the heart icon follows, on one entry. Range handling is the same as
     * in updateWarehouseChecked.
     */
    public void updateSelected(int selectedPosition, boolean isSelected)
    {
        try {
            if (this.items == null || this.items.size() < 1) return;

            if (this.items.size() > selectedPosition) {
                this.items.get(selectedPosition).setLoaded(isSelected);
                notifyItemChanged(selectedPosition);
            } else {
                if (this.items.size() < 80) {
                    notifyDataSetChanged();
                }
            }
        }catch (Exception ex){
            AppLog.error(ex.getMessage());
        }
    }

    /**
     * Closes every size overlay by clearing isSelected on each entry, then redraws the whole list.
     * items must not be null here, since there is no check.
     */
    public void resetSizeAllLayers() {
        for(ProductInfo item : this.items)
        {
            item.setSelected(false);
        }

        notifyDataSetChanged();
    }

    /**
     * Turns off the warehouse icon on every entry, then redraws the whole list. An empty or null
     * list returns without notifying.
     */
    public void clearWarehouseSelection() {
        try {
            if (this.items == null || this.items.size() < 1) return;

            for (int i = 0; i < this.items.size(); i++) {
                this.items.get(i).setVisible(false);
            }

            notifyDataSetChanged();
        }catch (Exception ex){
            AppLog.error(ex.getMessage());
        }
    }

    /**
     * A negative position, such as the -1 that getAdapterPosition returns for a detached row,
     * gives null. A position past the end throws from List.get.
     */
    public ProductInfo getItem(int position) {
        if(position < 0)return null;
        return this.items.get(position);
    }

    /**
     * productActionListener must be set; there is no null check.
     */
    private void onKeywordClick(String item, int parentPosition, int index, View v)
    {
        productActionListener.onKeyword(item, parentPosition, index);
    }

    public void setBestRankEnabled(boolean bestRankEnabled)
    {
        this.bestRankEnabled = bestRankEnabled;
    }

    public void setSelectionListener(OnSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setProductActionListener(OnProductActionListener productActionListener) {
        this.productActionListener = productActionListener;
    }

    private void onFavoriteClick(ProductInfo item, int position, View v)
    {
        productActionListener.onFavorite(item, position);
    }

    /**
     * requestDisallowInterceptTouchEvent travels up through the ancestors, so the scrolling list
     * doesn't take the drag away from this text. Returning false lets the text view still handle
     * the event itself.
     */
    private static boolean onSizeInfoTouch(View v, MotionEvent event) {
        v.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

    /**
     * Same handling as onSizeInfoTouch, for the size chart text.
     */
    private static boolean onSizeExplainTouch(View v, MotionEvent event) {
        v.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

    // 단품 클릭
    private void onShoppingBagClick(ProductInfo item, View view)
    {
        // The entry's code and three price strings go into adapter fields. requestOptions sends
        // the code, the option dialog shows the prices, and the cart callbacks read productCode
        // again when the user confirms.
        this.productCode = item.getTitleText();
        this.selectedColor = item.getSalePrice();
        this.selectedSize = item.getImageUrl();
        this.selectedStyle = item.getThumbnailUrl();

        requestOptions();
    }

    /**
     * Per-tap state shared by every row. onWarehouseClick also writes productCode.
     */
    private String productCode;
    private String selectedColor;
    private String selectedSize;
    private String selectedStyle;

    /**
     * A single listener reused for every option dialog. Each of onBasket, onBuy and onClose clears
     * isOptionLoading, so whichever way the dialog ends, the next bag tap can request again.
     */
    private OptionActionListener optionDialogListener = new OptionActionListener() {
        @Override
        public void onBasket(List<Counter> optionDataList) {
            try {
                // An empty selection shows a warning. Otherwise submitCart runs with an empty mode
                // string, and its callback index goes to showMoveSnackbar.
                if(optionDataList.size() > 0) {
                    ProductParser.submitCart(context, productCode,
                            "", optionDataList, selectedIndex -> showMoveSnackbar(selectedIndex));
                }else{
                    SnackbarManager.showWarn(context, context.getString(R.string.optionNotSelected)).show();
                }
            }catch (Exception ex){
                // Errors are sent to reportError rather than only logged. The loading flag is
                // still cleared after the catch.
                AppLog.reportError(ex);
            }

            isOptionLoading = false;
        }

        @Override
        public void onBuy(List<Counter> optionDataList) {
            try {
                if(optionDataList.size() > 0) {
                    // Same as onBasket but with the "buyNow" mode, and its callback index goes to
                    // onBuyNowSelected.
                    ProductParser.submitCart(context, productCode,
                            "buyNow", optionDataList,
                            selectedIndex -> onBuyNowSelected(selectedIndex));
                }else {
                    SnackbarManager.showWarn(context, context.getString(R.string.optionNotSelected)).show();
                }
            }catch (Exception ex){
                AppLog.reportError(ex);
            }

            isOptionLoading = false;
        }

        @Override
        public void onClose() {
            isOptionLoading = false;
        }

        // Passes the index through when the delivery country is KR, and 0 otherwise. Nothing
        // happens without a selectionListener.
        private void onBuyNowSelected(int index)
        {
            if(selectionListener!=null) {
                if (Locale.KOREA.getCountry().equalsIgnoreCase(DeviceUtils.getDeliveryCountry(context))) {
                    selectionListener.onSelected(index);
                }else{
                    selectionListener.onSelected(0);
                }
            }
        }

        // Clears the host's selection first, then shows the cart snackbar. Its move action reports
        // cartType through onSelected.
        private void showMoveSnackbar(int cartType)
        {
            if(selectionListener!=null)
                selectionListener.onSelectionCleared();

            SnackbarManager.showSuccess(context, context.getString(R.string.cartMove))
                    .setDuration(6)
                    .setAction(context.getString(R.string.move), v -> onMoveSelected(cartType, v)).show();
        }

        private void onMoveSelected(int cartType, View v)
        {
            if (selectionListener !=null)
                selectionListener.onSelected(cartType);
        }
    };

    // 옵션 요청
    private void requestOptions(){
        // Does nothing while either flow is loading. isOptionLoading becomes true only after
        // getProductDetail returns without throwing; if it throws, the flag stays false and the
        // error is logged.
        try {
            if(this.isOptionLoading ||this. isWarehouseLoading) return;

            ApiClient.getInstance(context).getRepository().
                    getProductDetail(productCode, new ApiClient.ResultCallback() {

                        private void onConfirmClick(View v) {
                            isOptionLoading = false;
                        }

                        @Override
                        public void onResult(Object result) {
                            if (result instanceof ProductDetail) {
                                ProductDetail data = ProductDetail.class.cast(result);
                                // No size data. Without a message, the flag is cleared at once.
                                // With a message, a snackbar shows it, and the flag is cleared
                                // either by the confirm action or by a Handler 2000 ms later,
                                // whichever comes first, which blocks repeat taps while the
                                // message is visible.
                                if (data.getSizeData().isEmpty()) {
                                    if (TextUtils.isEmpty(data.getMsg())) {
                                        isOptionLoading = false;
                                    } else {
                                        SnackbarManager.showWarn(context, data.getMsg()).setDuration(1).
                                                setAction(context.getString(R.string.confirm),
                                                        v -> onConfirmClick(v)).show();

                                        // release the loading flag after the snackbar has been shown
                                        try {
                                            // The Handler uses the main looper, so handleMessage
                                            // runs on the UI thread, where the rest of this
                                            // adapter changes its state. If creating the Handler
                                            // fails, the flag is cleared right away.
                                            new Handler(context.getMainLooper()) {
                                                @Override
                                                public void handleMessage(@NonNull Message msg) {
                                                    isOptionLoading = false;
                                                }
                                            }.sendEmptyMessageDelayed(0, 2000);
                                        } catch (Exception ex) {
                                            isOptionLoading = false;
                                        }
                                    }
                                } else {
                                    try {
                                        // Multi-select is enabled when getLowStockFlag is "yes" to
                                        // CommonUtils. The price strings stored by
                                        // onShoppingBagClick format the prices.
                                        Dialog dialog = OptionDialogToList.builder(context).setItems(data.getSizeData()).
                                                setPrices(selectedStyle, selectedSize, selectedColor).
                                                setMultiSelect(CommonUtils.isYes(data.getLowStockFlag())).
                                                setCallback(optionDialogListener).build();

                                        // The cast requires context to be an Activity. A
                                        // ClassCastException or a failed show lands in the catch,
                                        // which clears the flag.
                                        if (!((Activity) context).isFinishing()) {
                                            dialog.show();
                                        }
                                    }catch (Exception ex){
                                        AppLog.error(ex.getMessage());

                                        isOptionLoading = false;
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(int responseCode) {
                            // A failed request clears the flag so the next tap can try again.
                            isOptionLoading = false;
                        }

                        @Override
                        public void onCancel() {
                        }
                    });

            isOptionLoading = true;
        }catch (Exception ex){
            AppLog.error(ex.getMessage());
        }
    }

    /**
     * Opens the product list screen at baseUrl plus getSecondaryLabel, titled with getLinkText,
     * followed by a slide transition. The cast requires context to be an Activity.
     */
    private void onGrandSaleClick(ProductInfo item, View v)
    {
        String url = UrlConfig.baseUrl + item.getSecondaryLabel();

        Intent browseIntent = ActivityIntents.productListBuilder(context).
                setTitle(item.getLinkText()).setUrl(url).build();
        context.startActivity(browseIntent);

        ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    /**
     * Writes the shared productCode field, which the warehouse request and the dialog read.
     */
    private void onWarehouseClick(ProductInfo item, int selectedPosition, View v)
    {
        productCode = item.getTitleText();
        showWarehouseDialog(selectedPosition);
    }

    /**
     * Checks the login state first. A failure shows a network alert, and a guest triggers action
     * 401 with position -1. A logged-in user fetches warehouse data for productCode, unless either
     * flow is loading, and gets WarehouseOptionDialog.
     */
    private void showWarehouseDialog(int position)
    {
        SessionManager.checkLoginState(context, new SessionManager.LoginStateCallback() {

            @Override
            public void onFailure() {
                try {
                    OKAlertDialog.builder(context).
                            setTitle(context.getString(R.string.informationTitle)).
                            setMessage(context.getString(R.string.networkWarring)).
                            build().show();
                }catch (Exception ex){
                    AppLog.warn(ex.getMessage());
                }
            }

            @Override
            public void onLogin() {
                if(!isWarehouseLoading && !isOptionLoading)
                {
                    try {
                        ApiClient.getInstance(context).getRepository().
                                getWarehouse(productCode, new ApiClient.ResultCallback() {

                                    @Override
                                    public void onResult(Object result) {
                                        if (result instanceof ProductItem) {
                                            ProductItem data = ProductItem.class.cast(result);

                                            // Receives the row position through setMaxCount. The
                                            // dialog later reports a position to onSuccess, which
                                            // turns that row's warehouse icon on and shows the
                                            // success snackbar.
                                            Dialog dialog = WarehouseOptionDialog.builder(context).
                                                    setMaxCount(position).
                                                    setProductNo(productCode).
                                                    setOptions(data.getSizeData()).
                                                    setCallback(new WarehouseOptionDialog.WarehouseCallback() {
                                                        @Override
                                                        public void onEdit() {
                                                            // Reports action 402 for this row before clearing
                                                            // the flag.
                                                            productActionListener.onWarehouseAction(402, position);
                                                            isWarehouseLoading = false;
                                                        }

                                                        @Override
                                                        public void onSuccess(int selectedPosition) {
                                                            updateWarehouseChecked(selectedPosition, true, true);
                                                            isWarehouseLoading = false;
                                                        }

                                                        @Override
                                                        public void onUnavailable() {
                                                        }

                                                        @Override
                                                        public void onClose() {
                                                            isWarehouseLoading = false;
                                                        }
                                                    }).build();

                                            // A failed show clears the flag here because no dialog
                                            // callback will do it.
                                            try {
                                                dialog.show();
                                            }catch (Exception ex){
                                                isWarehouseLoading = false;
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(int responseCode) {
                                        AppLog.warn("responseCode: " + responseCode);
                                        isWarehouseLoading = false;
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });

                        // Set only after getWarehouse returns; if the call throws, the catch
                        // clears it instead.
                        isWarehouseLoading = true;
                    }catch (Exception ex){
                        AppLog.error(ex.getMessage());
                        isWarehouseLoading = false;
                    }
                }
            }

            @Override
            public void onGuest() {
                productActionListener.onWarehouseAction(401, -1);
            }
        });
    }

    /**
     * Called from the warehouse snackbar's action; reports 402 for the position the snackbar was
     * shown for.
     */
    private void onWarehouseMoveClick(int position, View view)
    {
        if(productActionListener!=null)
            productActionListener.onWarehouseAction(402, position);
    }

    // 홀더
    public class ProductHolder extends RecyclerView.ViewHolder {
        /**
         * Each field is filled from the view with the same id in item_rn_list_product when
         * ButterKnife.bind runs in the constructor, so the layout must contain every id listed.
         */
        @BindView(R.id.productThumb)
        ImageView productThumb;
        @BindView(R.id.bestLayout)
        LinearLayout bestLayout;
        @BindView(R.id.productMaterial)
        ImageView productMaterial;
        @BindView(R.id.bestRank)
        TextView bestRank;
        @BindView(R.id.favorite)
        ImageView favorite;
        @BindView(R.id.genderTag)
        TextView genderTag;
        @BindView(R.id.seasonTag)
        TextView seasonTag;
        @BindView(R.id.scratchLayout)
        LinearLayout scratchLayout;
        @BindView(R.id.productBrand)
        TextView productBrand;
        @BindView(R.id.shoppingBag)
        LinearLayout shoppingBag;
        @BindView(R.id.productName)
        TextView productName;
        @BindView(R.id.productSize)
        TextView productSize;
        @BindView(R.id.productSizeMore)
        ImageView productSizeMore;
        @BindView(R.id.sizeAllLayer)
        ConstraintLayout sizeAllLayer;
        @BindView(R.id.sizeInfo)
        TextView sizeInfo;
        @BindView(R.id.sizeExplain)
        TextView sizeExplain;
        @BindView(R.id.priceOrigin)
        TextView priceOrigin;
        @BindView(R.id.priceSell)
        TextView priceSell;
        @BindView(R.id.priceDc)
        TextView priceDc;
        @BindView(R.id.priceInfo)
        ImageView priceInfo;
        @BindView(R.id.priceDcRate)
        TextView priceDcRate;
        @BindView(R.id.warehouseLayout)
        LinearLayout warehouseLayout;
        @BindView(R.id.warehouse)
        ImageView warehouse;
        @BindView(R.id.favoriteImage)
        ImageView favoriteImage;
        @BindView(R.id.favoriteCount)
        TextView favoriteCount;
        @BindView(R.id.keywordLayout)
        FlexboxLayout keywordLayout;
        @BindView(R.id.productAdult)
        LinearLayout productAdult;
        @BindView(R.id.scratchAllViews)
        LinearLayout scratchAllViews;
        @BindView(R.id.favCountLayout)
        LinearLayout favCountLayout;
        @BindView(R.id.adultText)
        TextView adultText;
        @BindView(R.id.adultButton)
        ImageView adultButton;
        @BindView(R.id.reviewLayout)
        LinearLayout reviewLayout;
        @BindView(R.id.reviewDot)
        ImageView reviewDot;
        @BindView(R.id.reviewScope)
        TextView reviewScope;
        @BindView(R.id.grandSaleLayout)
        ConstraintLayout grandSaleLayout;
        @BindView(R.id.grandSaleText)
        TextView grandSaleText;
        @BindView(R.id.grandSaleArrow)
        ImageView grandSaleArrow;

        /**
         * Binds the fields and click handlers, then makes a tap anywhere on the row open the item.
         */
        public ProductHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
            itemView.setOnClickListener(v -> onItemClick(v));
        }

        /**
         * The null check covers fields already cleared by unbind. The tag is shown only together
         * with its text.
         */
        public void setGenderText(String genderText)
        {
            if(genderTag !=null)
            {
                genderTag.setVisibility(View.VISIBLE);
                genderTag.setText(genderText);
            }
        }

        public void setSeasonText(String seasonText)
        {
            if(seasonTag !=null)
            {
                seasonTag.setVisibility(View.VISIBLE);
                seasonTag.setText(seasonText);
            }
        }

        /**
         * Reads the entry at the holder's position at click time, not at bind time. Adult-gated
         * entries go to onAdultItemClick instead of onItemClick.
         */
        private void onItemClick(View view)
        {
            ProductInfo item = items.get(getAdapterPosition());

            if(productActionListener != null)
            {
                if(item.isEnabled() && item.getCount() < 1)
                {
                    productActionListener.onAdultItemClick();
                }else {
                    productActionListener.onItemClick(items.get(getAdapterPosition()), getAdapterPosition());
                }
            }
        }

        /**
         * Values are read at the current position; nothing is sent without a
         * productActionListener.
         */
        @OnClick(R.id.scratchAllViews)
        void moveScratchAll() {
            if(productActionListener != null){
                String couponState = items.get(getAdapterPosition()).getShipping(); // 재고
                String itemId = items.get(getAdapterPosition()).getDetailUrl(); // itemId

                productActionListener.onMoveScratchAll(couponState, itemId);
            }
        }

        /**
         * Opens the size overlay by setting isSelected and rebinding only this row. Other rows
         * keep their overlays open until they are dismissed or resetSizeAllLayers runs.
         */
        @OnClick(R.id.sizeMoreCover)
        void onShowSizeAllLayer() {
            items.get(getAdapterPosition()).setSelected(true);
            notifyItemChanged(getAdapterPosition());
        }

        /**
         * Left empty on purpose: the registered listener makes the open overlay clickable, so taps
         * on it are consumed there and don't reach itemView's item click.
         */
        @OnClick(R.id.sizeAllLayer)
        void onSizeAllLayout() {

        }

        @OnClick(R.id.productSizeClose)
        void onDismissSizeAllLayer() {
            items.get(getAdapterPosition()).setSelected(false);
            notifyItemChanged(getAdapterPosition());
        }

        /**
         * Reads the entry from the clicked view's tag set during bind. If
         * getSelectedOption().getPrice is non-empty, it opens WebHintDialog at baseUrl plus that
         * path. Failures to build or show the dialog are logged.
         */
        @OnClick(R.id.priceInfo)
        void onPriceQuestion(View v){
            Object tag = v.getTag();

            if(tag instanceof ProductInfo) {
                ProductInfo product = ProductInfo.class.cast(tag);

                if(!TextUtils.isEmpty(product.getSelectedOption().getPrice()))
                {
                    try {
                        String url = UrlConfig.baseUrl + product.getSelectedOption().getPrice();
                        WebHintDialog.builder(context).setUrl(url).build().show();
                    } catch (Exception ex) {
                        AppLog.error(ex.getMessage());
                    }
                }
            }
        }

        /**
         * A tap on the discount price behaves like a tap on the info icon; both views carry the
         * same tag.
         */
        @OnClick(R.id.priceDc)
        void onPriceDc(View v) {
            onPriceQuestion(v);
        }

        /**
         * Builds baseUrl plus getRating and parses its query into a map. A non-empty brand value
         * becomes the title, and &key_type=Brand is appended; for example, ...?brand=X becomes
         * ...?brand=X&key_type=Brand, titled X. Without a brand the list opens with an empty title
         * and the URL unchanged.
         */
        @OnClick(R.id.brandLayout)
        void onSearchBrand(View v)
        {
            String rating = items.get(getAdapterPosition()).getRating();

            if (!TextUtils.isEmpty(rating)) {
                String url = UrlConfig.baseUrl + rating;

                try {
                    Uri uri = Uri.parse(url);
                    Map<String, String> params = CommonUtils.uriToMap(uri);
                    String query = "";

                    if (params.containsKey("brand")) {
                        query = params.get("brand");
                    }

                    if (!TextUtils.isEmpty(query)) {
                        url += "&key_type=Brand";
                    }

                    Intent browseIntent = ActivityIntents.productListBuilder(context).setTitle(query).setUrl(url).build();
                    context.startActivity(browseIntent);

                    ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                } catch (Exception ex) {
                    AppLog.error(ex.getMessage());
                }
            }
        }
    }

    /**
     * Two-image banner row. Its views are looked up directly, and a tap sends the entry at the
     * current position to onItemClick, without a null check on the listener.
     */
    public class Banner2Holder extends RecyclerView.ViewHolder {

        private View background;
        private HGlideImageView topImage;
        private HGlideImageView bottomImage;

        public Banner2Holder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rn_list_product2, parent, false));

            background = itemView.findViewById(R.id.background);
            topImage = itemView.findViewById(R.id.topImage);
            bottomImage = itemView.findViewById(R.id.bottomImage);

            itemView.setOnClickListener(v -> onBannerPairClick(v));
        }

        private void onBannerPairClick(View v)
        {
            productActionListener.onItemClick(items.get(getAdapterPosition()), getAdapterPosition());
        }

    }

    /**
     * Single-image banner row. The image is loaded in onBindViewHolder with Glide and centerCrop,
     * and a tap goes to onItemClick like the two-image banner.
     */
    public class BannerHolder extends RecyclerView.ViewHolder {
        private HGlideImageView bannerImage;

        public BannerHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rn_list_product3, parent, false));
            bannerImage = itemView.findViewById(R.id.bannerImage);
            itemView.setOnClickListener(v -> onBannerClick(v));
        }

        private void onBannerClick(View v)
        {
            productActionListener.onItemClick(items.get(getAdapterPosition()), getAdapterPosition());
        }

    }

}
