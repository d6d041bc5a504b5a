/*
 * Gives a view a rounded-rectangle outline with a fixed corner radius, covering the view's full
 * width and height as read at each getOutline call.
 */
package app.core.v100800;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class RoundRectOutlineProvider extends ViewOutlineProvider {
    public final float radius;

    public RoundRectOutlineProvider(float f) {
        this.radius = f;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        // A null view or outline throws before the outline is set.
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(outline, "outline");
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), this.radius);
    }
}
