package com.nearme.play.sdk.task.floating.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Pressed background of a task row: one colour with rounded corners by the row's place -
 * 0 a row on its own (all corners), 1 a row inside the list (none), 2 the list's last row (bottom
 * corners).
 */
public class TaskBgDrawable extends Drawable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final int mPosition;
    private final Path mPath = new Path();

    public TaskBgDrawable(int color, int radius, int position) {
        mPaint.setColor(color);
        mRadius = radius;
        mPosition = position;
    }

    @Override
    public void draw(Canvas canvas) {
        float top = mPosition == 0 ? mRadius : 0;
        float bottom = mPosition == 1 ? 0 : mRadius;
        mPath.reset();
        mPath.addRoundRect(new RectF(getBounds()),
                new float[]{top, top, top, top, bottom, bottom, bottom, bottom}, Path.Direction.CW);
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
