/*
 * Base for image views that show a bitmap cut to a shape chosen by the subclass, with an optional
 * outline around it. The constructor reads outline width and colour from XML and builds the
 * paints; onDraw scales a BitmapDrawable's bitmap to cover the measured size and passes it to
 * drawWholeBitmap. That method strokes the outline, draws the subclass's drawShape mask into an
 * offscreen layer and composites the bitmap over it with SRC_IN. onMeasure uses getXDivideYRatio
 * to set the width from the height, and the two setters change the outline for the next draw.
 */
package com.nearme.play.battle.component.shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.nearme.play.sdk.R;

public abstract class ShapeImageView extends AppCompatImageView{


    private static final int DEFAULT_STROKE_WIDTH = 0;

    /**
     * Fully transparent; it is the default outline colour when the attribute is absent.
     */
    public static final int UNKOWN_COLOR = Color.parseColor("#00000000");
    public static final int FEMALE_COLOR = Color.parseColor("#FFFF6569");
    public static final int MALE_COLOR = Color.parseColor("#FF5FEDFC");

    private Paint mOutsidePaint;
    private Paint mMainPaint;
    private int mStrokeColor;
    /**
     * Outline width in pixels; only a positive value draws the outline, and drawWholeBitmap insets
     * the mask by this full amount.
     */
    private float mStrokeWidth = DEFAULT_STROKE_WIDTH;
    private Rect mBitmapRect = new Rect();
    private Rect mViewRect = new Rect();
    private PorterDuffXfermode mPorterDuffXfermode;

    public ShapeImageView(Context context) {
        this(context, null);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.ShapeImageView, defStyleAttr, 0);
        if (ta != null) {
            try {
                mStrokeWidth = ta.getInt(R.styleable.ShapeImageView_outside_stroke_width, DEFAULT_STROKE_WIDTH);
                mStrokeColor = ta.getColor(R.styleable.ShapeImageView_outside_stroke_color, UNKOWN_COLOR);
            } finally {
                ta.recycle();
            }
        }

        initSettings();
    }

    private void initSettings() {
        mOutsidePaint = new Paint();
        mOutsidePaint.setAntiAlias(true);
        mOutsidePaint.setDither(true);
        mOutsidePaint.setColor(mStrokeColor);
        mOutsidePaint.setStrokeWidth(mStrokeWidth);
        mOutsidePaint.setStyle(Paint.Style.STROKE);

        mMainPaint = new Paint();
        mMainPaint.setAntiAlias(true);
        mMainPaint.setDither(true);
        // Colour of the mask shape; with SRC_IN only its alpha decides where the bitmap shows.
        mMainPaint.setColor(Color.parseColor("#fffeb323"));

        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    private Bitmap resizeBitmap(Bitmap originBitmap, int width, int height) {
        int originWidth = originBitmap.getWidth();
        int originHeight = originBitmap.getHeight();

        float scaleX = (float) width / originWidth;
        float scaleY = (float) height / originHeight;
        // The larger scale makes the result cover both dimensions: a 200×100 bitmap for a 100×100
        // view gets max(0.5, 1.0) = 1.0 and stays 200×100.
        float scale = scaleX >= scaleY ? scaleX : scaleY;

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);


        return Bitmap.createBitmap(originBitmap,0,0,originWidth,originHeight,matrix,true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Only bitmap drawables get the mask and outline; any other drawable is drawn by ImageView
        // as usual.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            Bitmap cropBitmap = resizeBitmap(bitmap,getMeasuredWidth(),getMeasuredHeight());
            Bitmap wholeBitmap = cropBitmap;
            drawWholeBitmap(canvas,wholeBitmap);
        } else {
            super.onDraw(canvas);
        }
    }

    private void drawWholeBitmap(Canvas canvas,Bitmap bitmap) {
        final int height = getMeasuredHeight();
        final int width = getMeasuredWidth();
        mOutsidePaint.setColor(mStrokeColor);
        mOutsidePaint.setStrokeWidth(mStrokeWidth);

        // The outline is drawn before the layer is opened so SRC_IN cannot clip it; inset by half
        // the stroke width, its outer edge lands on the view edge.
        if(mStrokeWidth > 0) {
            drawShape(canvas, mOutsidePaint, width, height, mStrokeWidth / 2);
        }

        // The offscreen layer starts transparent, so SRC_IN keeps bitmap pixels only where the
        // mask shape is drawn next.
        int count = canvas.saveLayer(0,0,width,height,null,Canvas.ALL_SAVE_FLAG);
        // The mask is inset by the full stroke width so the image stays inside the outline.
        drawShape(canvas,mMainPaint,width,height,mStrokeWidth);
        mMainPaint.setXfermode(mPorterDuffXfermode);

        mBitmapRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        mViewRect.set(0, 0, width, height);
        // The whole scaled bitmap is mapped onto the whole view rectangle.
        canvas.drawBitmap(bitmap, mBitmapRect, mViewRect, mMainPaint);
        // Cleared so the next frame draws the mask shape normally.
        mMainPaint.setXfermode(null);

        canvas.restoreToCount(count);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Width comes from the height in the spec and is truncated: a hexagon 200 high gets
        // (int)(200 × 0.866) = 173 wide.
        final int height = View.MeasureSpec.getSize(heightMeasureSpec);
        final int width;
        if (getXDivideYRatio() >= 0) {
            width = (int) (height * getXDivideYRatio());
            setMeasuredDimension(width,height);
        }

    }

    /**
     * Draws the subclass shape with the given paint, inset by offset from the edges; it is called
     * once for the outline with half the stroke width and once for the mask with the full width.
     */
    public abstract void drawShape(Canvas canvas, Paint paint, int width, int height, float offset);

    /**
     * Width divided by height, applied by onMeasure; a negative value leaves the measured size
     * unchanged.
     */
    public abstract float getXDivideYRatio();

    /**
     * Takes effect on the next draw, because drawWholeBitmap reapplies colour and width to the
     * outline paint each time.
     */
    public void setOutsideStrokeColor(int color) {
        mStrokeColor = color;
        this.invalidate();
    }

    /**
     * A value of 0 or less turns the outline off but still sets the mask inset.
     */
    public void setOutsideStrokeWidth(float width) {
        mStrokeWidth = width;
        this.invalidate();
    }
}
