/*
 * Supplies ShapeImageView with a pointy-top hexagon path and a width-to-height ratio of √3/2, so
 * onMeasure narrows the view to a regular hexagon whose vertices meet its edges.
 */
package com.nearme.play.battle.component.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

public class HexagonImageView extends ShapeImageView {

    public HexagonImageView(Context context) {
        super(context);
    }

    public HexagonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HexagonImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void drawShape(Canvas canvas, Paint paint, int width, int height, float offset) {
        final float twiceOffset = 2 * offset;
        // Vertical inset of the top and bottom vertices for a given offset, 2·offset/√3 truncated
        // to int; at offset 0 both apexes touch the view edges.
        final int doubleOffset = (int) (twiceOffset * Math.sqrt(3) / 3);
        // Drop from each apex to the side corners, half the inset width times tan 30°; for width
        // 100 at offset 0 this is about 28.87, and a height of 100/(√3/2) ≈ 115.5 leaves vertical
        // sides of about 57.7, the same length as the slanted edges.
        final float y = (float) ((width - twiceOffset) / 2 * Math.tan(Math.toRadians(30)));
        Path path = new Path();
        path.moveTo(width / 2, doubleOffset);
        path.lineTo(offset, y + doubleOffset);
        path.lineTo(offset, height - y - doubleOffset);
        path.lineTo(width / 2, height - doubleOffset);
        path.lineTo(width - offset, height - y - doubleOffset);
        path.lineTo(width - offset, y + doubleOffset);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public float getXDivideYRatio() {
        return (float) (Math.sqrt(3) / 2);
    }
}
