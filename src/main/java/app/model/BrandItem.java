package app.model;

import s4.a_2;
import s4.c_2;

public class BrandItem {
    @a_2
    @c_2("key")
    private String key;

    @a_2
    @c_2("doc_count")
    private String docCount;

    /**
     * brandRank is an int and reads 0 when never set.
     */
    @a_2
    @c_2("brand_rank")
    private int brandRank;

    @a_2
    @c_2("favorite")
    private String favorite;

    /**
     * isSelected has no annotation; it is local selection state changed only through setSelected.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public String getDocCount() {
        return docCount;
    }

    public String getFavorite() {
        return favorite;
    }

    public String getKey() {
        return key;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

}
