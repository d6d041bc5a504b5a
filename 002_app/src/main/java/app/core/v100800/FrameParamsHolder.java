/*
 * Layout strategy that always makes a frame child fill its parent, and records the last width and
 * height passed in so that getSize can report them.
 */
package app.core.v100800;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import kotlin.Pair;

public final class FrameParamsHolder implements LayoutStrategy {

    public int width;

    public int height;

    @Override
    public final FrameLayout.LayoutParams applyLayoutParams(int i, int i2, int i3, int i4, FrameLayout.LayoutParams layoutParams) {
        // The given size is only recorded for getSize; i3 and i4 are ignored.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        this.width = i;
        this.height = i2;
        return layoutParams;
    }

    @Override
    public final Pair getSize() {
        return new Pair<>(Integer.valueOf(this.width), Integer.valueOf(this.height));
    }
}
