/*
 * Builds a card with no setters from an app.model.ProductOption by reading thirteen of its values
 * into fields at construction; getters then return those values. Field names and source getters
 * differ, for example productName comes from getOpUid and count from getOpLastPrice, so the
 * constructor's pairs, not the names, define each field.
 */
package app.model2;

import android.text.TextUtils;
import app.model.ProductOption;

public class ProductCard {
    private String productName;
    private String category;
    private String title;
    private String description;
    private String tag;
    private String subtitle;
    private String brand;
    private String price;
    private String thumbnail;
    private int count;
    private String link;
    private String image;
    private String sku;

    /**
     * option must be non-null because every line calls its getters directly; each value is read
     * once here, so later changes to the option do not reach the card.
     */
    public ProductCard(ProductOption option){
        productName = option.getOpUid();
        category = option.getOpName();
        // Example: getOpColorTemp() returning null or "" leaves title as getSearchColor(), which
        // may itself be null.
        title = option.getOpColorTemp();
        // Fall back to the search color when no color is set
        if(TextUtils.isEmpty(option.getOpColorTemp())) title = option.getSearchColor();
        description = option.getOpColor();
        tag = option.getOpSizeInfoTemp();
        subtitle = option.getOpRealsizeInfoTemp();
        brand = option.getOpEmSize();
        price = option.getOptionSort();
        thumbnail = option.getOpFullTitleTemp();
        count = option.getOpLastPrice();
        link = option.getOpLastDcPriceTemp();
        image = option.getOpLastPriceTemp();
        sku = option.getOpLowStockMsg();
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getCount() {
        return count;
    }

    public String getLink() {
        return link;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getBrand() {
        return brand;
    }

    public String getSku() {
        return sku;
    }

    public String getProductName() {
        return productName;
    }

    public String getTag() {
        return tag;
    }
}
