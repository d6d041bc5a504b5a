package com.nearme.play.commonui.component.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆角矩形ImageView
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

        // The circle's radius is half the width, like CircleImageView.
        int centerX = width / 2;
        int centerY = height / 2;
        int radius = centerX;


        int roundX = 46;
        int roundY = 46;
        // The rounded rect is inset by offset and uses a fixed 46 px corner radius, so a stroke
        // drawn through this stays inside the view.
        RectF canvasRect = new RectF(offset, offset, width - offset, height - offset);
        //圆角矩形
        canvas.drawRoundRect(canvasRect, roundX, roundY, paint);
    }

    @Override
    public float getXDivideYRatio() {
        // A negative ratio tells onMeasure to keep the size the parent gave instead of forcing a
        // ratio.
        return -1f;
    }
}
