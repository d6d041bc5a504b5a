/*
 * Fills a strip as wide as the target's left padding and as tall as the target plus its vertical
 * padding, drawing it shifted left by that width so the color sits left of the canvas origin.
 */
package app.core.v100800;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

public final class InsetColorDrawable extends BaseColorDrawable  {
    public InsetColorDrawable() {
        super(0xaaf4ca9e);
    }

    @Override
    public final void attachTo(View target) {
        super.attachTo(target);
        final Rect padding = this.padding;
        setBounds(0, 0, padding.left, target.getHeight() + padding.top + padding.bottom);
    }

    @Override
    public final void draw(Canvas canvas) {
        final Rect padding = this.padding;
        // Shifts left by the left padding before drawing.
        canvas.translate(-padding.left, 0);
        super.draw(canvas);
    }
}
