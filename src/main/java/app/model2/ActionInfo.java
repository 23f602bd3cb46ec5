package app.model2;

import app.annotation.ExportField;
import app.annotation.FieldKey;

public class ActionInfo {

    /**
     * A nested object decoded from the "link" key of an action.
     */
    public class ActionLink {

        @ExportField
        @FieldKey("type")
        private String type;

        @ExportField
        @FieldKey("url")
        private String url;

        @ExportField
        @FieldKey("title")
        private String title;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }

    @ExportField
    @FieldKey("type")
    private String type;

    @ExportField
    @FieldKey("value")
    private String value;

    /**
     * Holds a nested object, not a string, unlike the other keys.
     */
    @ExportField
    @FieldKey("link")
    private ActionLink link;

    public ActionLink getLink() {
        return link;
    }

    public String getValue() {
        return value;
    }
}
