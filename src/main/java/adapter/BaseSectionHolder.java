/*
 * Section-row ViewHolder that registers itself as its row's click listener, while
 * BaseFilterFragment sets sectionPosition on every bind. onClick is empty here, so a click has an
 * effect only in a subclass that overrides it.
 */
package adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of a section in BaseFilterFragment. Clicks on the row reach onClick.
 */
public class BaseSectionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    int sectionPosition;

    public BaseSectionHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public int getSectionPosition() {
        return sectionPosition;
    }

    @Override
    public void onClick(View v) {
    }
}
