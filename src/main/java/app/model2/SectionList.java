/*
 * A list of FilterOption entries that also carries a key, a title, a secondary title and a hint;
 * the key-only constructor sets the title to an empty string, and the other two text fields start
 * null.
 */
package app.model2;

import app.model.FilterOption;

import java.util.ArrayList;

public class SectionList extends ArrayList<FilterOption> {
    public String titleSub;
    public String title;
    public String subHintMessage;
    public String key;

    public SectionList(String key) {
        this(key, "");
    }

    public SectionList(String key, String title) {
        this.key = key;
        this.title = title;
    }
}
