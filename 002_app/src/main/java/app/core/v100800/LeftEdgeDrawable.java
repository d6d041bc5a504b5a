/*
 * Fixed-colour drawable whose bounds cover a strip along the view's left edge, as wide as the left
 * inset and as tall as the view.
 */
package app.core.v100800;

import android.view.View;

public final class LeftEdgeDrawable extends BaseColorDrawable {
    public LeftEdgeDrawable() {
        super(-1430332746);
    }

    @Override
    public final void updateBounds(View view) {
        super.updateBounds(view);
        setBounds(0, 0, this.insets.left, view.getHeight());
    }
}
