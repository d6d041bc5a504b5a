/*
 * Applies a list of trim segments to a Path in reverse order, converting percentages and degrees
 * to fractions.
 */
package app.core.v100800;

import android.graphics.Path;

import java.util.ArrayList;

public final class PathModifierChain {
    /**
     * Each element must be a TrimSegment, or the cast in applyToPath throws; null elements are
     * skipped.
     */
    public final ArrayList modifiers = new ArrayList();

    public final void applyToPath(Path path) {
        ArrayList arrayList = this.modifiers;
        for (int size = arrayList.size() - 1; size >= 0; size--) {
            TrimSegment segment = (TrimSegment) arrayList.get(size);
            PathHolder holder = PathUtils.pathHolder;
            if (segment != null && !segment.hidden) {
                // Start and end are percentages over 100 and offset is degrees over 360; for
                // example 25, 75 and 90 give 0.25, 0.75 and 0.25.
                PathUtils.applyTrim(path, segment.start.getFloatValue() / 100.0f, segment.end.getFloatValue() / 100.0f, segment.offset.getFloatValue() / 360.0f);
            }
        }
    }
}
