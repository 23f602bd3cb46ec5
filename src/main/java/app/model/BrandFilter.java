package app.model;

import s4.a_2;
import s4.c_2;

/**
 * content is a single BrandData object, not a list as in the sibling filters.
 */
public class BrandFilter extends FilterGroup {
    @a_2
    @c_2("content")
    private BrandData content;

    public BrandData getContent() {
        return content;
    }

    public void setContent(BrandData content) {
        this.content = content;
    }
}
