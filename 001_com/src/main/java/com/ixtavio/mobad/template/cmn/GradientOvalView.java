package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

/**
 * An oval of the set radii centred in the view, painted with a left-to-right gradient of the
 * given colours; filled or, with the STROKE style, outlined in the set stroke width.
 */
public class GradientOvalView extends View {
    private final int[] mColors;
    private float mRadiusX;
    private float mRadiusY;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GradientOvalView(Context context, int[] colors) {
        super(context);
        mColors = colors;
    }

    public GradientOvalView setRadiusX(float radiusX) {
        mRadiusX = radiusX;
        invalidate();
        return this;
    }

    public GradientOvalView setRadiusY(float radiusY) {
        mRadiusY = radiusY;
        invalidate();
        return this;
    }

    public GradientOvalView setStrokeWidth(float width) {
        mPaint.setStrokeWidth(width);
        invalidate();
        return this;
    }

    public GradientOvalView setStyle(Paint.Style style) {
        mPaint.setStyle(style);
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // A stroke is drawn on the oval's line, so half of it is taken in to keep it inside the radii.
        float inset = mPaint.getStyle() == Paint.Style.FILL ? 0 : mPaint.getStrokeWidth() / 2f;
        RectF oval = new RectF(centerX - mRadiusX + inset, centerY - mRadiusY + inset,
                centerX + mRadiusX - inset, centerY + mRadiusY - inset);
        if (mColors != null && mColors.length >= 2) {
            mPaint.setShader(new LinearGradient(oval.left, 0, oval.right, 0, mColors, null, Shader.TileMode.CLAMP));
        } else if (mColors != null && mColors.length == 1) {
            mPaint.setColor(mColors[0]);
        }
        canvas.drawOval(oval, mPaint);
    }
}
