/*
 * Rounded-corner variant of RoundImageView that draws the view's full bounds as a round rectangle
 * with mPaint, using one radius for both axes.
 */
package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

public class NormalRoundImageView extends RoundImageView {
    private float mBorderRadius;

    public NormalRoundImageView(Context context,float mBorderRadius) {
        super(context);
        this.mBorderRadius = mBorderRadius;
    }
    @Override
    public void onDrawRect(Canvas canvas, int width, int height) {
        // Uses getWidth and getHeight rather than the width and height arguments.
        RectF rect = new RectF(0,0,getWidth(),getHeight());
        canvas.drawRoundRect(rect, mBorderRadius, mBorderRadius, mPaint);
    }
}
