/*
 * Custom view that draws a rounded rectangle filling its bounds: an outlined border plus a filled
 * interior inset by the full stroke width, both with the same corner radius. The setters update
 * fields and paints without invalidating, so their changes appear on the next draw.
 */
package com.ixtavio.mobad.qa.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class RoundRectView extends View {
    private float borderRadius;
    private Paint fillPaint;
    private float strokeWidth;
    private Paint strokePaint;

    public RoundRectView(Context context) {
        super(context);
        Paint paint = new Paint();
        this.strokePaint = paint;
        paint.setStyle(Paint.Style.STROKE);
        Paint paint2 = new Paint();
        this.fillPaint = paint2;
        paint2.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The border is drawn centred on the half stroke inset, the fill inside the full stroke.
        float f = this.strokeWidth / 2.0f;
        float f2 = width;
        float f3 = height;
        // Example: width 100 and stroke 4 give a border rectangle from 2 to 98, whose stroke
        // covers 0 to 100 exactly, and a fill rectangle from 4 to 96.
        float f4 = width - f;
        float f5 = height - f;
        RectF rectF = new RectF(f, f, f4, f5);
        float f6 = this.borderRadius;
        canvas.drawRoundRect(rectF, f6, f6, this.strokePaint);
        float f7 = this.strokeWidth;
        float f8 = f7 + 0.0f;
        float f9 = f7 + 0.0f;
        float f10 = f2 - f7;
        float f11 = f3 - f7;
        RectF rectF2 = new RectF(f9, f8, f10, f11);
        float f12 = this.borderRadius;
        canvas.drawRoundRect(rectF2, f12, f12, this.fillPaint);
    }

    public void setBorderRadius(float f) {
        this.borderRadius = f;
    }

    public void setFillColor(int i) {
        this.fillPaint.setColor(i);
    }

    public void setStrokeColor(int i) {
        this.strokePaint.setColor(i);
    }

    /**
     * Updates both the field used for the insets and the paint's stroke width, so the inset
     * geometry and the drawn stroke stay in step.
     */
    public void setStrokeWidth(float f) {
        this.strokeWidth = f;
        this.strokePaint.setStrokeWidth(f);
    }
}
