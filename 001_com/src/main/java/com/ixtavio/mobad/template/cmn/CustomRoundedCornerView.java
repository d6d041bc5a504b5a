/*
 * Paints a solid-colour shape that fills the whole view, with each corner rounded by its own
 * radius. The colour is fixed at construction, and all radii start at 0, which gives a plain
 * rectangle. The radius setters store the new value and call invalidate(), so onDraw rebuilds the
 * outline path from the current size and radii on every draw.
 */
package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

public class CustomRoundedCornerView extends View {

    private Paint mPaint;
    private Path mPath;
    private RectF mRectF;

    /**
     * Copied into mPaint only once, in init(), so changing this field later would not change what
     * is drawn.
     */
    private int mColor;
    /**
     * Radii are in pixels and are used exactly as given, with no clamping against the view's width
     * or height.
     */
    private float mTopLeftRadius;
    private float mTopRightRadius;
    private float mBottomRightRadius;
    private float mBottomLeftRadius;

    public CustomRoundedCornerView(Context context, int color) {
        super(context);
        this.mColor = color;

        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(mColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        mPath = new Path();
        mRectF = new RectF();

        mTopLeftRadius = 0;
        mTopRightRadius = 0;
        mBottomRightRadius = 0;
        mBottomLeftRadius = 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // 将RectF设置为整个View的边界
        mRectF.set(0, 0, width, height);

        // The same Path object is reused on every draw, so it must be cleared first; otherwise new
        // segments would pile up on the old outline.
        mPath.reset();

        // 移动到左上角的圆弧起点
        mPath.moveTo(mTopLeftRadius, 0);
        // 从左上角到右上角的直线
        mPath.lineTo(width - mTopRightRadius, 0);
        // 右上角的圆弧
        mPath.quadTo(width, 0, width, mTopRightRadius);
        // 从右上角到右下角的直线
        mPath.lineTo(width, height - mBottomRightRadius);
        // 右下角的圆弧
        mPath.quadTo(width, height, width - mBottomRightRadius, height);
        // 从右下角到左下角的直线及左下角的圆弧
        mPath.lineTo(mBottomLeftRadius, height);
        mPath.quadTo(0, height, 0, height - mBottomLeftRadius);
        // 从左下角到左上角的直线及左上角的圆弧
        mPath.lineTo(0, mTopLeftRadius);
        // This curve ends at the starting point, so the outline is complete before close().
        mPath.quadTo(0, 0, mTopLeftRadius, 0);

        // 封闭路径
        mPath.close();

        // 绘制具有圆角的背景颜色
        canvas.drawPath(mPath, mPaint);
    }

    /**
     * 设置四个角的圆角半径
     *
     * @param topLeftRadius     左上角圆角半径
     * @param topRightRadius    右上角圆角半径
     * @param bottomRightRadius 右下角圆角半径
     * @param bottomLeftRadius  左下角圆角半径
     */
    public void setAllRadii(float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius){
        this.mTopLeftRadius = topLeftRadius;
        this.mTopRightRadius = topRightRadius;
        this.mBottomRightRadius = bottomRightRadius;
        this.mBottomLeftRadius = bottomLeftRadius;

        // One redraw for all four values, rather than the four redraws that calling each single
        // setter would cause.
        invalidate();
    }

    /**
     * 设置左下角圆角半径
     * @param bottomLeftRadius 左下角圆角半径
     */
    public void setBottomLeftRadius(float bottomLeftRadius) {
        this.mBottomLeftRadius = bottomLeftRadius;
        invalidate();
    }

    /**
     * 设置右下角圆角半径
     * @param bottomRightRadius 右下角圆角半径
     */
    public void setBottomRightRadius(float bottomRightRadius) {
        this.mBottomRightRadius = bottomRightRadius;
        invalidate();
    }

    /**
     * 设置左上角圆角半径
     * @param topLeftRadius 左上角圆角半径
     */
    public void setTopLeftRadius(float topLeftRadius) {
        this.mTopLeftRadius = topLeftRadius;
        invalidate();
    }

    /**
     * 设置右上角圆角半径
     * @param topRightRadius 右上角圆角半径
     */
    public void setTopRightRadius(float topRightRadius) {
        this.mTopRightRadius = topRightRadius;
        invalidate();
    }
}
