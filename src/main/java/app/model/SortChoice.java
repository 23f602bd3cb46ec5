package app.model;

import s4.a_2;
import s4.c_2;

public class SortChoice {
    /**
     * sort is a String here, whereas SortOption.sort is an int.
     */
    @a_2
    @c_2("sort")
    private String sort;

    @a_2
    @c_2("SortTitle")
    private String sortTitle;

    public String getSort() {
        return sort;
    }

    public String getSortTitle() {
        return sortTitle;
    }
}
