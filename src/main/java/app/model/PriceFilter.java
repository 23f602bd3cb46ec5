package app.model;

import java.util.List;

import s4.a_2;
import s4.c_2;

/**
 * content holds PriceOption entries, not FilterOption.
 */
public class PriceFilter extends FilterGroup {
    @a_2
    @c_2("content")
    private List<PriceOption> content;

    public List<PriceOption> getContent() {
        return content;
    }
}
