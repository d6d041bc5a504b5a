/*
 * Moves a view so it sits at its recorded initial position, shifted down by topOffset.
 */
package app.core.v100800;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class ViewOffsetHelper {
    public final View view;
    public int initialLeft;
    public int initialTop;
    public int topOffset;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    public final void applyOffsets() {
        int i = this.topOffset;
        View view = this.view;
        // For example, with initialTop 10, a current top of 30 and topOffset 5, the shift is 5 -
        // 20 = -15, leaving the top at 15.
        int top = i - (view.getTop() - this.initialTop);
        ViewCompat.offsetTopAndBottom(view, top);
        // The horizontal offset has no extra term, so the left edge always returns to initialLeft.
        ViewCompat.offsetLeftAndRight(view, 0 - (view.getLeft() - this.initialLeft));
    }
}
