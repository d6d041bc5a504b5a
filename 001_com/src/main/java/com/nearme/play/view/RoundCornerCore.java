/*
 * Rounds a view's four corners by masking its normal drawing. draw opens an offscreen layer and
 * lets the view paint itself through superDraw. It then draws one alpha mask per corner with
 * DST_IN, so pixels outside each quarter circle are cleared before the layer is composited back.
 * init must run before draw because it creates the paint and mode, and the object passed in must
 * be a View, since asView casts it.
 */
package com.nearme.play.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.nearme.play.api.R;

public class RoundCornerCore {

    private final IRoundCornerView mIRoundCornerView;

    /**
     * Shared radius in pixels; each corner takes this value when its own attribute is absent.
     */
    private int mRadius;
    /**
     * 左上角的圆角半径
     */
    private int mRadiusLeftTop;
    /**
     * 右上角的圆角半径
     */
    private int mRadiusRightTop;

    /**
     * 左下角的圆角半径
     */
    private int mRadiusLeftBottom;
    /**
     * 右下角的圆角半径
     */
    private int mRadiusRightBottom;

    /**
     * With DST_IN the view's pixels stay only where the mask has alpha, scaled by that alpha.
     */
    private PorterDuffXfermode mPorterDuffXfermode;
    private Paint mPaint;

    /**
     * Each mask is built once, lazily, as a radius-by-radius bitmap. It stays null while that
     * corner's radius is 0, which leaves the corner square.
     */
    private Bitmap mBitmapLeftTop;
    private Bitmap mBitmapRightTop;
    private Bitmap mBitmapLeftBottom;
    private Bitmap mBitmapRightBottom;

    public RoundCornerCore(IRoundCornerView roundCornerView) {
        mIRoundCornerView = roundCornerView;
    }

    private View asView() {
        return ((View) mIRoundCornerView);
    }

    private void callViewSuperDraw(Canvas canvas) {
        mIRoundCornerView.superDraw(canvas);
    }

    private int getWidth() {
        return asView().getWidth();
    }

    private int getHeight() {
        return asView().getHeight();
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Makes sure draw reaches this core even for views that skip drawing by default.
        asView().setWillNotDraw(false);

        if (attrs != null) {
            obtainValues(context, attrs, defStyleAttr);
        }

        mPaint = new Paint();
        mPaint.setAntiAlias(true);//设置抗锯齿
        mPaint.setColor(Color.WHITE);
        mPaint.setFilterBitmap(true);//设置是否对位图进行滤波处理

        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }


    private void obtainValues(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray tp = context.obtainStyledAttributes(attrs, R.styleable.SdkRoundCornerView);
            // getDimension returns pixels as a float and the cast truncates, so 10.7px becomes 10.
            // With no attrs every radius stays 0 and draw adds no masks.
            mRadius = (int) tp.getDimension(R.styleable.SdkRoundCornerView_sdk_corner_radius, 0);
            mRadiusLeftTop = (int) tp.getDimension(R.styleable.SdkRoundCornerView_sdk_corner_left_top_radius, mRadius);
            mRadiusRightTop = (int) tp.getDimension(R.styleable.SdkRoundCornerView_sdk_corner_right_top_radius, mRadius);
            mRadiusLeftBottom = (int) tp.getDimension(R.styleable.SdkRoundCornerView_sdk_corner_left_bottom_radius, mRadius);
            mRadiusRightBottom = (int) tp.getDimension(R.styleable.SdkRoundCornerView_sdk_corner_right_bottom_radius, mRadius);
            tp.recycle();
        }
    }

    /**
     * The layer confines DST_IN to this view's own pixels; drawn straight onto the canvas, the
     * masks would also clear what lies beneath the view. restoreToCount composites the masked
     * result back.
     */
    public void draw(Canvas canvas) {

        // 先将画板图层分离出来，在draw之后进行与之前保存的内容按照指定模式进行显示（一般是离屏画图）
        int layDrawSave = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

        //正常绘制
        callViewSuperDraw(canvas);

        //画四个圆角bitmap
        createBitmapOnce();

        //画四个角的角
        mPaint.setXfermode(mPorterDuffXfermode);

        // Each mask sits flush in its corner. For example, a width of 100 with a right-top radius
        // of 10 places that mask at x 90, covering columns 90 to 99.
        if (mBitmapLeftTop != null) {
            canvas.drawBitmap(mBitmapLeftTop, 0, 0, mPaint);
        }
        if (mBitmapRightTop != null) {
            canvas.drawBitmap(mBitmapRightTop, getWidth() - mRadiusRightTop, 0, mPaint);
        }

        if (mBitmapLeftBottom != null) {
            canvas.drawBitmap(mBitmapLeftBottom, 0, getHeight() - mRadiusLeftBottom, mPaint);
        }
        if (mBitmapRightBottom != null) {
            canvas.drawBitmap(mBitmapRightBottom, getWidth() - mRadiusRightBottom, getHeight() - mRadiusRightBottom,
                    mPaint);
        }

        //清除 Xfermode
        mPaint.setXfermode(null);

        // 进行剪切
        canvas.restoreToCount(layDrawSave);
    }

    /**
     * 创建四个角的bitmap
     */
    private void createBitmapOnce() {
        //左上角
        if (mBitmapLeftTop == null && mRadiusLeftTop != 0) {
            // ALPHA_8 keeps only alpha, so the white anti-aliased fill gives 255 inside the
            // quarter circle, partial alpha on its edge and 0 in the outer corner. The path runs
            // from (r,r) to the arc start (0,r), along the arc to (r,0), and closes back. For r =
            // 10, pixel (0,0) lies about 14 from the centre (10,10), so it is cleared.
            mBitmapLeftTop = Bitmap.createBitmap(mRadiusLeftTop, mRadiusLeftTop, Bitmap.Config.ALPHA_8);
            Canvas mCanvas1 = new Canvas(mBitmapLeftTop);
            Path mPath1 = new Path();
            // The oval is the full circle of radius r centred at (r,r); only the quarter arc in
            // use falls inside the bitmap.
            RectF oval1 = new RectF(0, 0, mRadiusLeftTop * 2F, mRadiusLeftTop * 2F);//与实际画板大小无关
            mPath1.moveTo(mRadiusLeftTop, mRadiusLeftTop);//从起始点开始
            mPath1.arcTo(oval1, 180, 90);//指定顺时针从起始点到固定的范围
            mCanvas1.drawPath(mPath1, mPaint);
        }

        //画右上角
        if (mBitmapRightTop == null && mRadiusRightTop != 0) {
            mBitmapRightTop = Bitmap.createBitmap(mRadiusRightTop, mRadiusRightTop, Bitmap.Config.ALPHA_8);
            Canvas mCanvas2 = new Canvas(mBitmapRightTop);
            Path mPath2 = new Path();
            RectF oval2 = new RectF(0, 0, mRadiusRightTop * 2F, mRadiusRightTop * 2F);//与实际画板大小无关
            mPath2.moveTo(mRadiusRightTop, mRadiusRightTop);//从起始点开始
            mPath2.arcTo(oval2, 270, 90);
            // The arc from 270 to 360 spans x r..2r. Shifting left by r moves the circle's centre
            // to (0,r), the mask's bottom-left, so the outer corner (r,0) is cleared.
            mCanvas2.translate(-mRadiusRightTop, 0);//平移画布原点
            mCanvas2.drawPath(mPath2, mPaint);
        }

        //画左下角
        if (mBitmapLeftBottom == null && mRadiusLeftBottom != 0) {
            mBitmapLeftBottom = Bitmap.createBitmap(mRadiusLeftBottom, mRadiusLeftBottom, Bitmap.Config.ALPHA_8);
            Canvas mCanvas3 = new Canvas(mBitmapLeftBottom);
            Path mPath3 = new Path();
            RectF oval3 = new RectF(0, 0, mRadiusLeftBottom * 2F, mRadiusLeftBottom * 2F);//与实际画板大小无关
            mPath3.moveTo(mRadiusLeftBottom, mRadiusLeftBottom);//从起始点开始
            mPath3.arcTo(oval3, 90, 90);
            // Shifting up by r puts the circle's centre at (r,0), the mask's top-right, so the
            // outer corner (0,r) is cleared.
            mCanvas3.translate(0, -mRadiusLeftBottom);//平移画布原点
            mCanvas3.drawPath(mPath3, mPaint);
        }

        //画右下角
        if (mBitmapRightBottom == null && mRadiusRightBottom != 0) {
            mBitmapRightBottom = Bitmap.createBitmap(mRadiusRightBottom, mRadiusRightBottom, Bitmap.Config.ALPHA_8);
            Canvas mCanvas4 = new Canvas(mBitmapRightBottom);
            Path mPath4 = new Path();
            RectF oval4 = new RectF(0, 0, mRadiusRightBottom * 2F, mRadiusRightBottom * 2F);//与实际画板大小无关
            mPath4.moveTo(mRadiusRightBottom, mRadiusRightBottom);//从起始点开始
            mPath4.arcTo(oval4, 0, 90);
            // Shifting by r on both axes puts the circle's centre at (0,0), which clears the outer
            // corner (r,r).
            mCanvas4.translate(-mRadiusRightBottom, -mRadiusRightBottom);//平移画布原点
            mCanvas4.drawPath(mPath4, mPaint);
        }

    }
}
