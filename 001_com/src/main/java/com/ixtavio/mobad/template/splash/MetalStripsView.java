/*
 * Draws a translucent theme-coloured fill under a downward-bowed curve, topped by a curved band
 * shaded with a horizontal gradient. Colours are fixed in the constructor, onSizeChanged sets the
 * curve points from the width, and onDraw builds the gradient and both paths on each pass. Until
 * the first size change all points sit at the origin.
 */
package com.ixtavio.mobad.template.splash;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;

/**
 * 骨骼背景金属条
 */
public class MetalStripsView extends View {

    private Paint mPaint;
    private Paint mMetalPaint;
    private Paint mEdgeBandingPaint;

    private int mCenterX;
    private int mCenterY;
    private int mControlOffset;
    private int mSideHeight;

    private int[] mColors;
    private float[] mPositions;
    private LinearGradient mLinearGradient;
    private PointF mStart;
    private PointF mEnd;
    private PointF mControl;

    private int mThemeColor;
    private int mLightColor;
    private int mDarkColor;
    private int mFusionColor;


    public MetalStripsView(Context context, int themeColor, int lightColor, int darkColor) {
        super(context);
        this.mThemeColor = themeColor;
        this.mLightColor = lightColor;
        this.mDarkColor = darkColor;
        // Composites the light colour over the dark one, so an opaque light colour gives the light
        // colour itself.
        mFusionColor = ColorUtils.compositeColors(mLightColor, mDarkColor);

        // Alpha 178 of 255 makes the lower fill about 70 percent opaque.
        int darkNewColor = ColorUtils.setAlphaComponent(mThemeColor, 178);

        //渐变色
        mColors = new int[]{mDarkColor, mDarkColor, mFusionColor, mLightColor, mDarkColor, mDarkColor};
        //颜色分流占比
        mPositions = new float[]{0.01f, 0.18f, 0.38f, 0.7f, 0.92f, 1.0f};
        mPaint = new Paint();
        mPaint.setColor(darkNewColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mStart = new PointF(0, 0);
        mEnd = new PointF(0, 0);
        mControl = new PointF(0, 0);
        int bottomMetalHeight = WinMgrTool.dip2px(getContext(), 10);
        //底部金属色
        mMetalPaint = new Paint();
        mMetalPaint.setAntiAlias(true);
        mMetalPaint.setStyle(Paint.Style.FILL);
        mMetalPaint.setStrokeWidth(bottomMetalHeight);
        //金属栈侧边颜色
        float[] hsl = new float[3];
        ColorUtils.colorToHSL(mThemeColor, hsl);
        hsl[1] = 0.35f;
        hsl[2] = 0.8f;
        int edgeBandingColor = ColorUtils.HSLToColor(hsl);
        //侧边颜色
        int edgeBandingHeight = WinMgrTool.dip2px(getContext(), 1);
        mEdgeBandingPaint = new Paint();
        mEdgeBandingPaint.setAntiAlias(true);
        mEdgeBandingPaint.setStrokeWidth(edgeBandingHeight);
        mEdgeBandingPaint.setColor(edgeBandingColor);
        mEdgeBandingPaint.setStyle(Paint.Style.STROKE);


        // mCenterY is the y of the control point, not a centre: at 68 dp the quadratic curve dips
        // to half that, 34 dp, at mid-width.
        mCenterY = WinMgrTool.dip2px(getContext(), 68);
        mControlOffset = WinMgrTool.dip2px(getContext(), 16);
        mSideHeight = WinMgrTool.dip2px(getContext(), 9);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mLinearGradient = new LinearGradient(0, getMeasuredHeight(), getMeasuredWidth(), getMeasuredHeight(), mColors, mPositions, Shader.TileMode.REPEAT);
        mMetalPaint.setShader(mLinearGradient);

        // The fill follows the curve from top left to top right, drops to the bottom right corner
        // and returns along the bottom edge.
        Path path = new Path();
        path.moveTo(mStart.x, mStart.y);
        path.quadTo(mControl.x, mControl.y, mEnd.x, mEnd.y);
        path.lineTo(mEnd.x, getMeasuredHeight());
        path.lineTo(0, getMeasuredHeight());
        path.close();
        canvas.drawPath(path, mPaint);

        Path edgePath = new Path();
        edgePath.moveTo(mStart.x, mStart.y);
        edgePath.quadTo(mControl.x, mControl.y, mEnd.x, mEnd.y);
        // The lower edge starts 16 dp minus 9 dp, or 7 dp, down and curves back with a control
        // point 84 dp down. At mid-width it reaches 45.5 dp against the upper curve's 34 dp, so
        // the band is 7 dp thick at the ends and 11.5 dp in the middle.
        edgePath.lineTo(mEnd.x, mControlOffset - mSideHeight);
        edgePath.quadTo(mControl.x, mControl.y + mControlOffset, mStart.x, mStart.y + mControlOffset - mSideHeight);
        edgePath.close();
        canvas.drawPath(edgePath, mMetalPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the width is used: the curve spans the full width, with its control point at
        // mid-width and a fixed depth.
        mCenterX = w / 2;
        mStart.x = 0;
        mStart.y = 0;
        mEnd.x = w;
        mEnd.y = 0;
        mControl.x = mCenterX;
        mControl.y = mCenterY;
    }

}
