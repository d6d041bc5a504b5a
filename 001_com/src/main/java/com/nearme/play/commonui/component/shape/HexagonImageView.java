/*
 * Draws the image as a pointy-topped hexagon by tracing six vertices inset by offset. The ratio
 * sqrt(3)/2 makes ShapeImageView give the view a regular hexagon's proportions; for example, 100
 * px tall gives 86 px wide.
 */
package com.nearme.play.commonui.component.shape;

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
        // round moves the top and bottom points in by 2·offset/sqrt(3), which is how far a 120°
        // corner shifts when both of its edges move in by offset.
        float totalOffset = 2 * offset ;
        // d = Math.sqrt(3) * a
        int round = (int) (totalOffset * Math.sqrt(3) / 3);
        double radian = Math.toRadians(30.0f);
        // h is the vertical drop from the top point to a side corner: half the inner width times
        // tan 30°. For width 86 and offset 0, h is about 24.8, so the sides run from y 24.8 to
        // 75.2.
        float h = (float)((width - totalOffset) / 2 * Math.tan(radian));

        Path hexagon = new Path();
        hexagon.moveTo(width/2, round);
        hexagon.lineTo(offset, h + round);
        hexagon.lineTo(offset, height -h - round);
        hexagon.lineTo(width/2, height -round);
        hexagon.lineTo(width -offset, height -h - round);
        hexagon.lineTo(width -offset, h + round);
        hexagon.close();


        canvas.drawPath(hexagon, paint);
    }

    @Override
    public float getXDivideYRatio() {
        return (float)(Math.sqrt(3) / 2);
    }
}
