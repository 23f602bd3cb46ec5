/*
 * Maps a JSON action object onto fields through Gson SerializedName keys: a type, a value and an
 * optional nested link object whose own type, url and title are read the same way. There are no
 * setters, so values arrive through deserialization and callers read them through the getters.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActionInfo {

    public class ActionLink {

        @Expose
        @SerializedName("type")
        private String type;

        @Expose
        @SerializedName("url")
        private String url;

        @Expose
        @SerializedName("title")
        private String title;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("value")
    private String value;

    @Expose
    @SerializedName("link")
    private ActionLink link;

    public ActionLink getLink() {
        return link;
    }

    public String getValue() {
        return value;
    }
}
