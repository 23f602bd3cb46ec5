package app.model2;

import app.annotation.ExportField;
import app.annotation.FieldKey;

/**
 * Every FieldKey matches its field name. Instances make up the list held by Group.
 */
public class LinkItem {

    @ExportField
    @FieldKey("link")
    private String link;

    @ExportField
    @FieldKey("key")
    private String key;

    @ExportField
    @FieldKey("name")
    private String name;

    @ExportField
    @FieldKey("img")
    private String img;

    @ExportField
    @FieldKey("mark")
    private String mark;

    public String getImg() {
        return img;
    }

    public String getKey() {
        return key;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }
}
