/*
 * Gives ShapeImageView a rounded-rectangle mask and no aspect ratio, so the view keeps whatever
 * size the normal ImageView measurement produces.
 */
package com.nearme.play.battle.component.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Draws a 46-pixel-radius rounded rectangle inset by offset, so with SRC_IN the image shows
 * through it.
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
        canvas.drawRoundRect(new RectF(offset, offset, width - offset, height - offset), 46, 46, paint);
    }

    @Override
    public float getXDivideYRatio() {
        // A negative ratio makes ShapeImageView.onMeasure skip its width override.
        return -1;
    }
}
