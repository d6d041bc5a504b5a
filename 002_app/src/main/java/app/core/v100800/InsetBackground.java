/*
 * Fixed-color drawable placed on layout as a bottom strip as tall as the bottom inset: height 100
 * and inset 4 give rows 96 to 100.
 */
package app.core.v100800;

import android.graphics.Rect;
import android.view.View;

public final class InsetBackground extends BoundsColorDrawable {
    public InsetBackground() {
        super(-1430332746);
    }

    @Override
    public final void onLayout(View view) {
        super.onLayout(view);
        Rect rect = this.insets;
        setBounds(rect.left, view.getHeight() - rect.bottom, view.getWidth() - rect.right, view.getHeight());
    }
}
