/*
 * Draws a battery icon: an outlined body, an inner fill whose width scales with a 0–100 power
 * level, and a small cap on the right edge. onMeasure supplies the size, and setPaint supplies the
 * colour and paint settings. Until a paint is set, onDraw draws nothing. setPower, setColor and
 * setPaint each request a redraw.
 */
package com.talnetro.readerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talnetro.api.ResourceIds;

/**
 * 电量显示控件
 */
public class BatteryView extends View {
    /**
     * Charge level, used as a percentage of the inner body width. It defaults to 100, and a
     * negative value passed to setPower is stored as 100.
     */
    private int power;
    private int viewWidth;
    private int viewHeight;
    @Nullable
    private Paint paint;

    public BatteryView(Context context) {
        super(context);
        power = 100;
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        power = 100;
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.BatteryView);
        power = ta.getInt(ResourceIds.Styleable.BatteryView_power, 100);
        // onMeasure refreshes both sizes once the view is measured, and drawing reads only those
        // values.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        ta.recycle();
    }

    private void drawBattery(Canvas canvas) {
        if (paint == null) return;
        paint.setStyle(Paint.Style.STROKE); //画空心矩形
        // The stroke is a twentieth of the width. For width 100, stroke is 5 and border is 2.5.
        // Insetting the outline by half the stroke keeps the line inside the view, and its right
        // edge (92.5) leaves one stroke width free for the cap.
        float stroke = (float) viewWidth / 20;   //线条
        float border = stroke / 2;  //半线宽
        paint.setStrokeWidth(stroke);
        RectF rect = new RectF(border, border, viewWidth - stroke - border, viewHeight - border);
        canvas.drawRect(rect, paint);
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL); //画实心电池
        // Takes the body width, subtracts 4 px of padding and two half-strokes, then scales by
        // power. Width 100: (90 - 4 - 5) * 50 / 100 = 40.5, so at power 50 the fill spans x 7 to
        // 47.5.
        float width = (rect.width() - 4 - (stroke - border) * 2) * power / 100; //电量宽度(电池宽度-单位格-两个边框)*电量
        RectF rectFill = new RectF(stroke + 2, stroke + 2, stroke + 2 + width, viewHeight - stroke - 2); //边框+电量本身
        canvas.drawRect(rectFill, paint); //画实心矩形
        // The cap fills the last stroke width horizontally and the middle half of the height.
        RectF rectCap = new RectF(viewWidth - stroke, viewHeight * .25f, viewWidth, viewHeight *
                .75f); //电池头
        canvas.drawRect(rectCap, paint);
    }

    public int getPower() {
        return power;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBattery(canvas);
    }

    @Override
    public void onMeasure(int widthMeasure, int heightMeasure) {
        super.onMeasure(widthMeasure, heightMeasure);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    public void setColor(int color) {
        if (paint != null) {
            paint.setColor(color);
        }
        invalidate();
    }

    /**
     * Only the reference is stored, so later setColor calls recolour the caller's Paint object
     * itself.
     */
    public void setPaint(@NonNull Paint paint) {
        this.paint = paint;
        invalidate();
    }

    public void setPower(int power) {
        // An unchanged value returns before invalidate, so no redraw happens.
        if (power == this.power) return;
        this.power = power;
        if (power < 0) {
            this.power = 100;
        }
        invalidate();
    }
}
