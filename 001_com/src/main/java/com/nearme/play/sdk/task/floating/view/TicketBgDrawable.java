/*
 * Draws a ticket-shaped background. The bounds are split 80dp from the left into a rounded left
 * panel in the secondary orange color and a rounded right panel in the caller's color. Two circles
 * are cut out of both panels where the split meets the top and bottom edges, and a dashed orange
 * line joins them. setBounds must run before draw, because it builds the two rectangles that
 * calculatePath reads; each draw then rebuilds the panel paths, subtracts the circles and strokes
 * the dashed line.
 */
package com.nearme.play.sdk.task.floating.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garberex.appcompat.roundRect.COUIShapePath;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.common.ConvertionUtils;

public class TicketBgDrawable extends Drawable {
    private final Context mContext;
    private final Paint mBgLeftPaint;
    private final Paint mBgRightPaint;
    private final Paint mDottedPaint;
    /**
     * Corner radius of 8dp, shared by both panels.
     */
    private final int mShapeRadius;

    private final Path mDottedPath;
    private RectF mRectLeft;
    private RectF mRectRight;

    private final Path mCircleTopPath;
    private final Path mCircleBottomPath;

    /**
     * Absolute bottom edge of the bounds; it places the bottom notch circle, while mHeight below
     * sets where the dashed line ends.
     */
    private int mBottom;
    private Path mRoundBgLeftPath;
    private Path mRoundBgRightPath;
    private int mHeight;


    public TicketBgDrawable(Context context, @ColorRes int bgRightColor) {
        mContext = context;
        int mPaintLeftColor = context.getResources().getColor(R.color.coui_color_secondary_orange);
        mShapeRadius = ConvertionUtils.dp2px(context, 8);

        mBgLeftPaint = new Paint();
        mBgLeftPaint.setColor(mPaintLeftColor);
        mBgLeftPaint.setAntiAlias(true);

        mBgRightPaint = new Paint();
        mBgRightPaint.setColor(context.getResources().getColor(bgRightColor));
        mBgRightPaint.setAntiAlias(true);

        mDottedPaint = new Paint();
        mDottedPaint.setAntiAlias(true);
        mDottedPaint.setStyle(Paint.Style.STROKE);
        mDottedPaint.setStrokeWidth(ConvertionUtils.dp2px(context, 1));
        mDottedPaint.setColor(mPaintLeftColor);
        // The dash intervals are 3dp drawn, then 3dp blank. The 1.5dp value is passed as the
        // DashPathEffect phase, so it shifts where the pattern starts rather than widening the
        // gap.
        int dottedWidth = ConvertionUtils.dp2px(context, 3.0f);
        int dottedSpacing = ConvertionUtils.dp2px(context, 1.5f);
        mDottedPaint.setPathEffect(new DashPathEffect(new float[]{dottedWidth, dottedWidth}, dottedSpacing));

        mRoundBgLeftPath = new Path();
        mRoundBgRightPath = new Path();
        mDottedPath = new Path();

        mCircleTopPath = new Path();
        mCircleBottomPath = new Path();
    }

    private void calculatePath() {
        // The two calls pass complementary boolean flags. The result is assigned back because the
        // method returns the path to draw with.
        mRoundBgLeftPath = COUIShapePath.getRoundRectPath(mRoundBgLeftPath, mRectLeft, mShapeRadius, true, false, true, false);
        mRoundBgRightPath = COUIShapePath.getRoundRectPath(mRoundBgRightPath, mRectRight, mShapeRadius, false, true, false, true);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The paths are rebuilt from the rectangles on every draw because the op calls below
        // overwrite them with the notched shape.
        calculatePath();
        mCircleTopPath.reset();
        mCircleBottomPath.reset();

        int dottedLeft = ConvertionUtils.dp2px(mContext, 80);
        int circleRadius = ConvertionUtils.dp2px(mContext, 8);
        int circleMarginTopOrHeight = ConvertionUtils.dp2px(mContext, 2);
        // With an 8dp radius and a 2dp margin this is 6dp. The top circle is centered 2dp above
        // the top edge, so its lowest point is 6dp into the panel, and the dashed line starts
        // exactly there.
        int dottedTopOrBottom = circleRadius - circleMarginTopOrHeight;//从圆的圆心，到两条垂线

        //上下两部分两个圆，用于求差提供对应矩形路径
        mCircleTopPath.addCircle(dottedLeft, -circleMarginTopOrHeight, circleRadius, Path.Direction.CCW);
        // Mirrors the top circle, centered 2dp below mBottom, so it bites 6dp up into the panels.
        mCircleBottomPath.addCircle(dottedLeft, (mBottom + circleMarginTopOrHeight), circleRadius, Path.Direction.CCW);

        // When the bounds start at x = 0 the circles are centered on the split, so each panel
        // loses half a disc at the top and at the bottom.
        mRoundBgLeftPath.op(mCircleTopPath, Path.Op.DIFFERENCE);
        mRoundBgLeftPath.op(mCircleBottomPath, Path.Op.DIFFERENCE);

        mRoundBgRightPath.op(mCircleTopPath, Path.Op.DIFFERENCE);
        mRoundBgRightPath.op(mCircleBottomPath, Path.Op.DIFFERENCE);

        canvas.drawPath(mRoundBgLeftPath, mBgLeftPaint);
        canvas.drawPath(mRoundBgRightPath, mBgRightPaint);

        //绘制虚线
        mDottedPath.reset();
        mDottedPath.moveTo(dottedLeft, dottedTopOrBottom);
        // Ends 6dp above the bottom edge, at the top of the bottom notch when the bounds start at
        // top 0.
        mDottedPath.lineTo(dottedLeft, mHeight - dottedTopOrBottom);
        canvas.drawPath(mDottedPath, mDottedPaint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the notches leave parts of the bounds unpainted.
        return PixelFormat.TRANSLUCENT;
    }


    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);

        // At density 2 the split is 160px. Bounds (0, 0, 400, 120) give a left rect 0..160 and a
        // right rect 160..400, with mBottom and mHeight both 120.
        int dottedLeft = ConvertionUtils.dp2px(mContext, 80);
        mRectLeft = new RectF(left, top, left + dottedLeft, bottom);
        mRectRight = new RectF(left + dottedLeft, top, right, bottom);
        mBottom = bottom;
        mHeight = bottom - top;
    }
}
