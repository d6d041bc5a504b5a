/*
 * Clips an ImageView's drawing to a rectangle with rounded corners of a fixed radius before the
 * image is drawn.
 */
package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.widget.ImageView;

/**
 * 自定义ImageView控件，实现圆角效果
 */
public class RoundCornerImageView extends ImageView {

    private float mBorderRadius;//图片圆角半径

    /**
     * borderRadius is in pixels and is the distance from each corner at which the straight edges
     * stop.
     */
    public RoundCornerImageView(Context context,float borderRadius) {
        super(context);
        mBorderRadius = borderRadius;
    }

    /**
     * The path runs clockwise from the top edge; each corner is a quadratic curve whose control
     * point is the corner itself, so corners are close to but not exactly circular arcs.
     */
    @Override
    public void onDraw(Canvas canvas) {
        float W = getWidth();
        float H = getHeight();
        Path path = new Path();
        path.moveTo(mBorderRadius, 0);
        path.lineTo(W - mBorderRadius, 0);
        // For a 100 by 100 view with radius 20, this curve goes from (80, 0) to (100, 20), bending
        // toward (100, 0).
        path.quadTo(W, 0, W, mBorderRadius);
        path.lineTo(W, H - mBorderRadius);
        path.quadTo(W, H, W - mBorderRadius, H);
        path.lineTo(mBorderRadius, H);
        path.quadTo(0, H, 0, H - mBorderRadius);
        path.lineTo(0, mBorderRadius);
        path.quadTo(0, 0, mBorderRadius, 0);
        // Clipping before super.onDraw limits the image and anything ImageView draws in onDraw to
        // the rounded shape.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
