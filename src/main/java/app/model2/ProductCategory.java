/*
 * Immutable value object: every field is set once in a constructor, and there are only getters.
 */
package app.model2;

/**
 * A banner entry of a product list ("banner" or "banner2" in type), built by ProductParser.
 */
public class ProductCategory {
    private String link;
    private String title;
    private String type;
    private String imageUrl;
    private String imageUrl2;
    private String background;

    public ProductCategory(String link, String title, String type, String imageUrl) {
        // The short form leaves the second image and the background null, so getBottomImageUrl and
        // getBackgroundColor return null for such entries.
        this(link, title, type, imageUrl, null, null);
    }

    public ProductCategory(String link, String title, String type, String imageUrl, String imageUrl2, String background) {
        this.link = link;
        this.title = title;
        this.type = type;
        this.imageUrl = imageUrl;
        this.imageUrl2 = imageUrl2;
        this.background = background;
    }

    public String getLink() { return link; }
    public String getTitle() { return title; }
    public String getType() { return type; }
    /**
     * The getter names differ from the fields: imageUrl is the top image and imageUrl2 the bottom
     * one.
     */
    public String getTopImageUrl() { return imageUrl; }
    public String getBottomImageUrl() { return imageUrl2; }
    /**
     * Returns the background string exactly as it was passed in.
     */
    public String getBackgroundColor() { return background; }
}
