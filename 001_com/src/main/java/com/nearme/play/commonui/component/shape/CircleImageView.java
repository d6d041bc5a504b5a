/*
 * Draws the image as a circle centred in the view, with a radius of half the width minus offset. A
 * width-to-height ratio of 1 makes ShapeImageView measure the view square, so the circle fits.
 */
package com.nearme.play.commonui.component.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 圆形ImageView
 */
public class CircleImageView extends ShapeImageView {

    public CircleImageView(Context context) {
            super(context);
        }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void drawShape(Canvas canvas, Paint paint, int width, int height, float offset) {
        int centerX = width / 2;
        int centerY = height / 2;
        // Only the width sets the radius, which relies on the square measure; for example, a 100
        // px view with offset 3 draws a circle of radius 47.
        int radius = centerX;


        canvas.drawCircle(centerX, centerY, radius - offset, paint);
    }

    @Override
    public float getXDivideYRatio() {
        return 1f;
    }
}
