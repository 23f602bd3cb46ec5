/*
 * Child-row ViewHolder whose package-private positions are written by BaseFilterFragment before
 * each bind, so the getters report the group and child the row currently shows.
 */
package adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of a child in BaseFilterFragment, with the group and child index it was last bound to.
 */
public class BaseChildHolder extends RecyclerView.ViewHolder {
    int groupPosition;
    int childPosition;

    public BaseChildHolder(View itemView) {
        super(itemView);
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public int getChildPosition() {
        return childPosition;
    }
}
