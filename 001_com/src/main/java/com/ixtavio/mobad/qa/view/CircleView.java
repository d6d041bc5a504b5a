/*
 * Custom view that draws a filled circle with an optional border, centred in its bounds. The
 * radius drives both size and drawing: a positive radius makes onMeasure force a square of side
 * twice the radius, and onDraw draws nothing until the radius is positive. Each setter stores its
 * value and invalidates; setRadius also requests layout because only it changes the measured size.
 */
package com.ixtavio.mobad.qa.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.ixtavio.cmn.an.logan.LogTool;

public class CircleView extends View {
    private int borderColor;
    private int borderWidth;
    private int color;
    private Paint fillPaint;
    private int radius;
    private Paint strokePaint;

    /**
     * Both paints are anti-aliased. Their colors and stroke width are copied from the fields at
     * draw time, so the setters never touch the paints.
     */
    private void initPaints() {
        Paint paint = new Paint();
        this.fillPaint = paint;
        paint.setAntiAlias(true);
        this.fillPaint.setStyle(Paint.Style.FILL);
        Paint paint2 = new Paint();
        this.strokePaint = paint2;
        paint2.setAntiAlias(true);
        this.strokePaint.setStyle(Paint.Style.STROKE);
    }

    public CircleView(Context context) {
        super(context);
        initPaints();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int i = this.radius;
        // A zero or negative radius only logs and leaves the view blank.
        if (i <= 0) {
            LogTool.d("componentCircleView", "onMeasure " + this.radius);
            return;
        }
        float width = getWidth() / 2.0f;
        float height = getHeight() / 2.0f;
        this.fillPaint.setColor(this.color);
        // The fill stops at the border's inner edge; radius 20 with border 4 gives a fill radius
        // of 16.
        canvas.drawCircle(width, height, i - this.borderWidth, this.fillPaint);
        int i2 = this.borderWidth;
        if (i2 > 0) {
            this.strokePaint.setColor(this.borderColor);
            this.strokePaint.setStrokeWidth(this.borderWidth);
            // A stroke is centred on its path, so the border is drawn at radius minus half its
            // width to keep its outer edge at the radius. With radius 20 and border 4 it is drawn
            // at 18 and covers 16..20.
            canvas.drawCircle(width, height, i - (i2 / 2.0f), this.strokePaint);
        }
    }

    @Override
    public void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        int i3 = this.radius;
        if (i3 > 0) {
            // Uses the diameter and ignores the parent's measure spec; radius 20 gives 40x40.
            i3 *= 2;
        } else {
            // Without a radius, the view keeps the smaller of the default measured sizes so that
            // it stays square.
            i3 = Math.min(getMeasuredWidth(), getMeasuredHeight());
        }
        setMeasuredDimension(i3, i3);
    }

    public void setRadius(int i) {
        this.radius = i;
        requestLayout();
        invalidate();
    }

    public void setColor(int i) {
        this.color = i;
        invalidate();
    }

    public void setBorderWidth(int i) {
        this.borderWidth = i;
        invalidate();
    }

    public void setBorderColor(int i) {
        this.borderColor = i;
        invalidate();
    }
}
