package app.model;

import s4.a_2;
import s4.c_2;

public class SortOption {
    /**
     * sort is an int and reads 0 when never set.
     */
    @a_2
    @c_2("sort")
    private int sort;

    @a_2
    @c_2("name")
    private String name;

    @a_2
    @c_2("link")
    private String link;

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }
}
