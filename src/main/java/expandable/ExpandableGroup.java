/*
 * Declares a section's child rows and whether it may expand.
 */
package expandable;

import java.util.List;

/**
 * A section of an expandable list and the child rows shown under it.
 */
public interface ExpandableGroup<C> {
    List<C> getChildren();

    boolean isExpandable();
}
