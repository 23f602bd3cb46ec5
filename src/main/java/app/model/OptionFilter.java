package app.model;

import java.util.List;

import s4.a_2;
import s4.c_2;

public class OptionFilter extends FilterGroup {
    @a_2
    @c_2("content")
    private List<FilterOption> content;

    /**
     * Returns the field itself, so changes to that list show up here.
     */
    public List<FilterOption> getContent() {
        return content;
    }
}
