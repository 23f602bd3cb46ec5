/*
 * Holds a product's display data as a mutable bean: many independent string, boolean, int and
 * float fields plus references to a ProductCategory, an OptionDetail and lists of tags, Token
 * items and SortOption entries. Callers fill it through setters and read it back through getters.
 * No method derives one field from another or checks a value, so each getter returns exactly what
 * the last matching setter stored, or the Java default. Related fields such as soldOut and
 * inStock, or rating and ratingScore, are never kept in step, so callers must set each one they
 * later read.
 */
package app.model2;

import app.model.SortOption;
import java.util.List;

public class ProductInfo {
    private String storeName;
    private String thumbnailUrl;
    /**
     * available, visible, soldOut and favorite start false and are stored separately, with no rule
     * combining them.
     */
    private boolean available;
    private boolean visible;
    private boolean soldOut;
    private boolean favorite;
    private String description;
    private String subtitle;
    private String shareUrl;
    /**
     * Prices stay text: originalPrice here and salePrice and discount below are never parsed, so a
     * value like "12,900" is kept exactly as given and none is computed from the others.
     */
    private String originalPrice;
    private boolean selected;
    /**
     * rating is the text form; ratingScore further down is a separate float, so setting one leaves
     * the other unchanged.
     */
    private String rating;
    private String brandCode;
    private ProductCategory category;
    private String sizeChart;
    private String shipping;
    private String detailUrl;
    private List<String> tags;
    private boolean hidden;
    private boolean inStock;
    private String mallName;
    private String sellerName;
    private String shopName;
    private String titleText;
    private String storeUrl;
    private String cartCode;
    private String colorName;
    private String promoText;
    private String heading;
    private String shopType;
    private String logoUrl;
    private String code;
    private String iconUrl;
    private String label;
    private String badge;
    private String type;
    private String message;
    private String footer;
    private String banner;
    /**
     * count, pageIndex, total and quantity are plain ints that start at 0.
     */
    private int count;
    /**
     * items holds Token objects, each pairing a text with a TokenKind.
     */
    private List<Token> items;
    private int pageIndex;
    private boolean loaded;
    private OptionDetail selectedOption;
    private int total;
    private boolean multiSelect;
    private String extraInfo;
    private String materialBadge;
    private String subLabel;
    private String helpText;
    private String name;
    private String salePrice;
    private String imageUrl;
    private String discount;
    /**
     * updatedAt is stored as a string; no date parsing or format check happens here.
     */
    private String updatedAt;
    /**
     * Defaults to 0.0f until setRatingScore runs.
     */
    private float ratingScore;
    /**
     * options holds SortOption entries supplied by the caller; null stays null.
     */
    private List<SortOption> options;
    private String summary;
    private String tagLine;
    private String caption;
    private String secondaryLabel;
    private String linkText;
    private String extra;
    private String note;
    private boolean enabled;
    private boolean expanded;
    private int quantity;

    /**
     * Getters here return fields as stored; none substitutes a fallback for null.
     */
    public String getStoreName() {
        return storeName;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    /**
     * Returns the stored ProductCategory reference, null until setCategory is called.
     */
    public ProductCategory getCategory() {
        return category;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getNote() {
        return note;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    /**
     * Stores any int, zero or negative included; it does not touch count or total.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public float getRatingScore() {
        return ratingScore;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    /**
     * Setting inStock does not change soldOut or available, so a caller can end up with inStock
     * and soldOut both true.
     */
    public void setInStock(boolean inStock) {
        this.inStock = inStock;
    }

    public String getShipping() {
        return shipping;
    }

    /**
     * hidden and visible are separate flags, so setHidden(true) leaves isVisible() as it was.
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getShopType() {
        return shopType;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getBanner() {
        return banner;
    }

    /**
     * Null is accepted and stored, so getDescription() then returns null.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public String getBadge() {
        return badge;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getHelpText() {
        return helpText;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSubLabel() {
        return subLabel;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getSizeChart() {
        return sizeChart;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getTagLine() {
        return tagLine;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setCategory(ProductCategory category) {
        this.category = category;
    }

    public String getMallName() {
        return mallName;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Returns the same list object passed to setOptions, so a caller that modifies it changes this
     * object's options too.
     */
    public List<SortOption> getOptions() {
        return options;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public int getTotal() {
        return total;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    /**
     * Does not update the rating string; for example setRatingScore(4.5f) leaves getRating() null
     * if it was never set.
     */
    public void setRatingScore(float ratingScore) {
        this.ratingScore = ratingScore;
    }

    /**
     * Returns the last value given to setPageIndex, or 0; no bound against total is applied.
     */
    public int getPageIndex() {
        return pageIndex;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setShipping(String shipping) {
        this.shipping = shipping;
    }

    /**
     * Reads only the inStock flag and ignores soldOut, available and quantity, so quantity 0 can
     * coexist with true.
     */
    public boolean isInStock() {
        return inStock;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public int getCount() {
        return count;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getRating() {
        return rating;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getPromoText() {
        return promoText;
    }

    /**
     * Reports only the soldOut flag as last set; the stock flags and quantity have no effect on
     * it.
     */
    public boolean isSoldOut() {
        return soldOut;
    }

    public void setHelpText(String helpText) {
        this.helpText = helpText;
    }

    public String getDiscount() {
        return discount;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setSubLabel(String subLabel) {
        this.subLabel = subLabel;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setSizeChart(String sizeChart) {
        this.sizeChart = sizeChart;
    }

    public String getLabel() {
        return label;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTagLine(String tagLine) {
        this.tagLine = tagLine;
    }

    public String getLinkText() {
        return linkText;
    }

    /**
     * count is independent of the items and tags lists; setCount(5) with two items stores 5 and
     * leaves both items as they are.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getExtra() {
        return extra;
    }

    public void setCartCode(String cartCode) {
        this.cartCode = cartCode;
    }

    public void setMallName(String mallName) {
        this.mallName = mallName;
    }

    public String getSecondaryLabel() {
        return secondaryLabel;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setOptions(List<SortOption> options) {
        this.options = options;
    }

    public String getMessage() {
        return message;
    }

    public void setPromoText(String promoText) {
        this.promoText = promoText;
    }

    public void setMaterialBadge(String materialBadge) {
        this.materialBadge = materialBadge;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Returns the stored list itself, or null if setTags was never called.
     */
    public List<String> getTags() {
        return tags;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * Stored independently of count and pageIndex; nothing recalculates total when those change.
     */
    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Null until setSelectedOption is called; the returned OptionDetail is the same object, so its
     * price reflects later setPrice calls on it.
     */
    public OptionDetail getSelectedOption() {
        return selectedOption;
    }

    /**
     * salePrice and originalPrice are set independently; no check compares the two.
     */
    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getName() {
        return name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Only the soldOut flag changes; inStock and available keep their values.
     */
    public void setSoldOut(boolean soldOut) {
        this.soldOut = soldOut;
    }

    public String getFooter() {
        return footer;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getCaption() {
        return caption;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getHeading() {
        return heading;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public String getType() {
        return type;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Any int is stored, so callers that page must keep the index within their own range.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setSecondaryLabel(String secondaryLabel) {
        this.secondaryLabel = secondaryLabel;
    }

    public String getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Stores the given list object directly; clearing that list afterwards empties getTags() as
     * well.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getShopName() {
        return shopName;
    }

    /**
     * The Token list is kept by reference; null is stored unchanged.
     */
    public void setItems(List<Token> items) {
        this.items = items;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Replaces the reference without touching options or items; passing null clears the selection.
     */
    public void setSelectedOption(OptionDetail selectedOption) {
        this.selectedOption = selectedOption;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns shareUrl as stored; no URL validation or encoding is applied on set or get.
     */
    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * footer, like the other text setters, takes null and empty strings as given.
     */
    public void setFooter(String footer) {
        this.footer = footer;
    }
}
