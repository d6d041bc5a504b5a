/*
 * Colour drawable that, after each updateBounds, spans the view's width minus the left and right
 * insets, from y 0 down to the top inset.
 */
package app.core.v100800;

import android.graphics.Rect;
import android.view.View;

public final class ContentInsetDrawable extends BaseColorDrawable {

    public ContentInsetDrawable() {
        super(-1430332746);
    }

    @Override
    public final void updateBounds(View view) {
        super.updateBounds(view);
        Rect bounds = this.insetRect;
        setBounds(bounds.left, 0, view.getWidth() - bounds.right, bounds.top);
    }
}
