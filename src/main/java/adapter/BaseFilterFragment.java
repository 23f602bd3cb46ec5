/*
 * Flattens a list of groups into adapter positions: each group takes one section row, plus one row
 * per child while its index is in the expanded set. locate maps a position back to a group and a
 * child by walking the groups in order, and getItemCount, getItemViewType and onBindViewHolder all
 * rely on that mapping. toggle and collapse change the expanded set, refresh the whole list and
 * tell the listener. Expansion is kept by group index, so it follows indexes, not group objects,
 * if the list is changed.
 */
package adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import expandable.ExpandableGroup;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * RecyclerView adapter that shows each group as a section row, followed by its children while the
 * group is expanded. All groups start collapsed.
 */
public abstract class BaseFilterFragment<G extends ExpandableGroup<C>, C, SH extends BaseSectionHolder, CH extends BaseChildHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemSelectListener {
        void onItemSelected(int position);

        void onItemDeselected(int position);
    }

    private final List<G> items;
    /**
     * Indices of the groups whose children are currently shown.
     */
    private final Set<Integer> expanded = new HashSet<>();
    private OnItemSelectListener listener;

    public BaseFilterFragment(List<G> items) {
        this.items = items;
    }

    public abstract SH onCreateSectionViewHolder(ViewGroup parent, int viewType);

    public abstract CH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindSectionViewHolder(SH holder, int groupIndex, G group);

    public abstract void onBindChildViewHolder(CH holder, int groupIndex, int childIndex, C child);

    public List<G> getItems() {
        return items;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Expanding reports onItemSelected with the group index, not an adapter position.
     */
    public void toggle(int groupIndex) {
        if (expanded.contains(groupIndex)) {
            collapse(groupIndex);
        } else {
            expanded.add(groupIndex);
            notifyDataSetChanged();
            if (listener != null) listener.onItemSelected(groupIndex);
        }
    }

    public void collapse(int groupIndex) {
        // remove returns false for a group that is not expanded, so collapsing a closed group
        // neither refreshes the list nor calls the listener.
        if (expanded.remove(groupIndex)) {
            notifyDataSetChanged();
            if (listener != null) listener.onItemDeselected(groupIndex);
        }
    }

    // {group index, child index}; the child index is -1 for the section row itself.
    private int[] locate(int position) {
        // Take group 0 expanded with two children and group 1 collapsed: position 0 gives {0,-1},
        // 1 gives {0,0}, 2 gives {0,1} and 3 gives {1,-1}. Each call walks the groups from the
        // start.
        for (int g = 0; g < items.size(); g++) {
            if (position == 0) return new int[]{g, -1};
            position--;
            int children = expanded.contains(g) ? items.get(g).getChildren().size() : 0;
            if (position < children) return new int[]{g, position};
            position -= children;
        }
        // Reached only for a position at or past getItemCount().
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getItemCount() {
        int count = items.size();
        // Only expanded groups add their children. Three groups with group 1 expanded and holding
        // four children give 3 + 4 = 7 rows.
        for (int g : expanded) count += items.get(g).getChildren().size();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a section row and type 1 a child row, the same numbers onCreateViewHolder
        // switches on.
        return locate(position)[1] < 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 0 ? onCreateSectionViewHolder(parent, viewType) : onCreateChildViewHolder(parent, viewType);
    }

    /**
     * The casts hold because type 0 always gets an SH and type 1 a CH from onCreateViewHolder.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        G group = items.get(at[0]);
        // The positions are stored on the holder before the subclass binds, so the subclass and
        // its click handlers can read them.
        if (at[1] < 0) {
            ((SH) holder).sectionPosition = at[0];
            onBindSectionViewHolder((SH) holder, at[0], group);
        } else {
            ((CH) holder).groupPosition = at[0];
            ((CH) holder).childPosition = at[1];
            onBindChildViewHolder((CH) holder, at[0], at[1], group.getChildren().get(at[1]));
        }
    }
}
