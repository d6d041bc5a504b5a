/*
 * Custom view that draws one straight line of fixed length from a start point, horizontally or
 * vertically, with a 1dp stroke. onMeasure takes the parent's size along the line's axis and only
 * the padding across it, so the view measures as a thin strip. The setters change the start point,
 * length or orientation and redraw; getPaint lets callers style the line.
 */
package com.ixtavio.mobad.qa.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;

public class LineView extends View {
    private boolean horizontal;
    private final Paint paint;
    private int length;
    private int startX;
    private int startY;

    private void initPaint() {
        // Converts 1dp to pixels through WinMgrTool so the stroke looks the same across screen
        // densities.
        this.paint.setStrokeWidth(WinMgrTool.dip2px(getContext(), 1.0f));
        this.paint.setStyle(Paint.Style.STROKE);
    }

    public void setStartPosition(int startX, int startY) {
        this.startX = startX;
        this.startY = startY;
        invalidate();
    }

    /**
     * Returns the live Paint, so changes made through it, such as a color, show on the next draw.
     */
    public Paint getPaint() {
        return this.paint;
    }

    public LineView(Context context) {
        super(context);
        this.paint = new Paint();
        this.horizontal = true;
        this.startX = 0;
        this.startY = 0;
        // Default length is 200 pixels, and the default orientation is horizontal.
        this.length = 200;
        initPaint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int i = this.startX;
        int i2 = this.startY;
        float f = i;
        float f2 = i2;
        if (this.horizontal) {
            // Only the coordinate along the line moves. A horizontal line from (10, 5) with length
            // 200 ends at (210, 5).
            f = this.length + i;
        } else {
            f2 = this.length + i2;
        }
        canvas.drawLine(this.startX, this.startY, f, f2, this.paint);
    }

    @Override
    public void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        int i3;
        // Along the line the view takes the spec size; across it, only the padding. resolveSize
        // then lets an EXACTLY spec from the parent override either value.
        int size = this.horizontal ? View.MeasureSpec.getSize(i) : getPaddingLeft() + getPaddingRight();
        if (this.horizontal) {
            i3 = getPaddingTop() + getPaddingBottom();
        } else {
            i3 = View.MeasureSpec.getSize(i2);
        }
        setMeasuredDimension(resolveSize(size, i), resolveSize(i3, i2));
    }

    public void setLength(int i) {
        this.length = i;
        invalidate();
    }

    public void setOrientation(int i) {
        // 0 selects horizontal and any other value selects vertical.
        this.horizontal = i == 0;
        invalidate();
    }
}
