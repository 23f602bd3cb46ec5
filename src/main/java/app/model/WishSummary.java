package app.model;

import s4.a_2;
import s4.c_2;

public class WishSummary {
    @a_2
    @c_2("wish_data")
    private String wishData;

    @a_2
    @c_2("wish_count")
    private String wishCount;

    /**
     * Counts are held as Strings, so callers must parse them before doing arithmetic.
     */
    @a_2
    @c_2("wish_total_cnt")
    private String wishTotalCount;

    public String getWishData() {
        return wishData;
    }

    public String getWishTotalCount() {
        return wishTotalCount;
    }
}
