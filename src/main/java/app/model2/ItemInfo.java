/*
 * Holds one displayable item's id, name, summary, link, image, position and order. Values come
 * from callers through the setters or are copied from another instance.
 */
package app.model2;

public class ItemInfo {

    private String link;
    private String image;
    private String summary;
    private String name;
    private String id;
    private int position;
    private int order;

    /**
     * Copies all seven fields through the source's getters, so the source must be non-null; later
     * setter calls on either object do not affect the other.
     */
    public ItemInfo(ItemInfo item) {
        this.id = item.getId();
        this.name = item.getName();
        this.summary = item.getSummary();
        this.link = item.getLink();
        this.image = item.getImage();
        this.position = item.getPosition();
        this.order = item.getOrder();
    }

    /**
     * Leaves the five strings null and position and order at 0 until setters run.
     */
    public ItemInfo() {
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getSummary() {
        return summary;
    }

    public int getPosition() {
        return position;
    }

    public int getOrder() {
        return order;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
