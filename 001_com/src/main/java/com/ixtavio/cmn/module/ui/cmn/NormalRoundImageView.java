/*
 * An image view with rounded corners that draws its shape as a round rectangle of a set radius,
 * using the paint from RoundImageView. Changing the radius schedules a redraw.
 */
package com.ixtavio.cmn.module.ui.cmn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.ixtavio.mobad.template.cmn.RoundImageView;

public class NormalRoundImageView extends RoundImageView {
    private float mBorderRadius;
    /**
     * @param radius 圆角半径
     */
    public NormalRoundImageView(Context context, float radius) {
        super(context);
        mBorderRadius = radius;
    }

    @Override
    public void onDrawRect(Canvas canvas, int width, int height) {
        // The view's own size is used, not the width and height passed in.
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rectF, mBorderRadius, mBorderRadius, mPaint);
    }

    public void setBorderRadius(float radius){
        mBorderRadius = radius;
        // invalidate is posted to the view's message queue so that the redraw runs on the UI
        // thread.
        post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }
}
