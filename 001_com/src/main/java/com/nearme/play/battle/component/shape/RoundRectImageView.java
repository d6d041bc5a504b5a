package com.nearme.play.battle.component.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Draws both a circle and a 46-pixel-radius rounded rectangle with the same paint, so with SRC_IN
 * the image shows through their union.
 */
public class RoundRectImageView extends ShapeImageView {

    public RoundRectImageView(Context context) {
        super(context);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void drawShape(Canvas canvas, Paint paint, int width, int height, float offset) {
        int cx = width / 2;
        int cy = height / 2;
        // Radius uses the half width only, so a view taller than wide gets a circle that does not
        // reach top and bottom.
        canvas.drawCircle(cx, cy, cx - offset, paint);
        canvas.drawRoundRect(new RectF(0, 0, width, height), 46, 46, paint);
    }

    @Override
    public float getXDivideYRatio() {
        // A negative ratio tells onMeasure to keep the normal measured size.
        return -1;
    }
}
