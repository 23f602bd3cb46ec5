package app.model;

import s4.a_2;
import s4.c_2;

public class DayStat {
    @a_2
    @c_2("day_kr2")
    private String dayKr2;

    @a_2
    @c_2("count")
    private String count;

    @a_2
    @c_2("gap")
    private String gap;

    public String getCount() {
        return count;
    }

    /**
     * Returns the dayKr2 field.
     */
    public String getDay() {
        return dayKr2;
    }

    public String getGap() {
        return gap;
    }

    /**
     * gap is the only field this class lets callers overwrite.
     */
    public void setGap(String gap) {
        this.gap = gap;
    }
}
