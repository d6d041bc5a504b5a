/*
 * Watches children added to or removed from one ChipGroup. Each Chip added directly to that group
 * is given an id if it lacks one and is wired to the group's checked-state tracker, and each Chip
 * removed from it loses that listener. Other parents and non-Chip children pass through untouched,
 * and every event is then forwarded to the optional delegate.
 */
package app.core.v100800;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public final class ChipGroupHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    /**
     * Optional second listener that receives every add and remove event after this class's own
     * handling; null means no forwarding.
     */
    public ViewGroup.OnHierarchyChangeListener delegate;
    public final ChipGroup chipGroup;

    public ChipGroupHierarchyListener(ChipGroup chipGroup) {
        this.chipGroup = chipGroup;
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
        ChipGroup chipGroup = this.chipGroup;
        if (parent == chipGroup && (child instanceof Chip)) {
            // -1 is View.NO_ID, so a chip without an id gets a generated one before the tracker is
            // attached.
            if (child.getId() == -1) {
                child.setId(View.generateViewId());
            }
            ((Chip) child).setOnCheckedChangeListenerInternal(chipGroup.checkedStateTracker);
        }
        ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener = this.delegate;
        if (onHierarchyChangeListener != null) {
            onHierarchyChangeListener.onChildViewAdded(parent, child);
        }
    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {
        if (parent == this.chipGroup && (child instanceof Chip)) {
            ((Chip) child).setOnCheckedChangeListenerInternal(null);
        }
        ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener = this.delegate;
        if (onHierarchyChangeListener != null) {
            onHierarchyChangeListener.onChildViewRemoved(parent, child);
        }
    }
}
