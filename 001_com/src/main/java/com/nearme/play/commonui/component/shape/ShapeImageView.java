/*
 * Base view that draws a bitmap clipped to a shape supplied by a subclass, with an optional
 * outline. onDraw shapes only BitmapDrawable content. It scales the bitmap, then drawShapedBitmap
 * strokes the outline with drawShape. It then fills the shape in an offscreen layer and draws the
 * bitmap over it with SRC_IN, so only pixels inside the shape remain. onMeasure sets the width
 * from the height using getXDivideYRatio.
 */
package com.nearme.play.commonui.component.shape;

import com.nearme.play.sdk.R;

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

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Custom ImageView, display a image in the shape view. Currently supports three
 * shapes: {@link com.nearme.play.commonui.component.shape.RoundRectImageView}
 * {@link com.nearme.play.commonui.component.shape.HexagonImageView}
 * {@link com.nearme.play.commonui.component.shape.CircleImageView}
 */
public abstract class ShapeImageView extends AppCompatImageView {
    private static final int defaultBorderWidth = 0;
    public static final int DEFAULT_COLOR_RED = Color.parseColor("#FFFF6569");
    public static final int DEFAULT_COLOR_CYAN = Color.parseColor("#FF5FEDFC");
    public static final int TRANSPARENT_COLOR = Color.parseColor("#00000000");

    private int outsideStrokeColor;

    private float outsideStrokeWidth = defaultBorderWidth;

    private Paint strokePaint;
    private Paint fillPaint;
    private PorterDuffXfermode xfermode;

    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();

    /**
     * Subclasses draw their shape with the given paint, inset by offset: half the stroke width for
     * the outline, and the full stroke width for the image mask.
     */
    public abstract void drawShape(Canvas canvas, Paint paint, int width, int height, float offset);

    /**
     * Width divided by height; zero or more sets the measured width to height times this value,
     * and a negative value keeps super's measure.
     */
    public abstract float getXDivideYRatio();

    public ShapeImageView(Context context) {
        this(context, null);
    }


    public ShapeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeImageView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShapeImageView, defStyle, 0);
        if (ta != null) {
            try {
                // Read as an int and kept as a float; by default there is no outline and the
                // colour is transparent.
                outsideStrokeWidth = ta.getInt(R.styleable.ShapeImageView_outsideStrokeWidth, defaultBorderWidth);
                outsideStrokeColor = ta.getColor(R.styleable.ShapeImageView_outsideStrokeColor, TRANSPARENT_COLOR);
            } finally {
                ta.recycle();
            }
        }
        initPaints();
    }

    private void drawShapedBitmap(Canvas canvas, Bitmap bitmap) {
        int height = this.getMeasuredHeight();
        int width = this.getMeasuredWidth();

        // Set again on every draw so that values from the setters take effect.
        strokePaint.setColor(outsideStrokeColor);
        strokePaint.setStrokeWidth(outsideStrokeWidth);

        // An offset of half the stroke width keeps the stroke, which is centred on the path,
        // inside the view.
        if (outsideStrokeWidth > 0) {
            drawShape(canvas, strokePaint, width, height, outsideStrokeWidth / 2);
        }

        // The layer isolates the mask, so SRC_IN keeps the bitmap only where the filled shape lies
        // in this layer, not over the outline or earlier content.
        int layer = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        // Inset by the full stroke width so the image sits inside the outline; the fill colour
        // serves only as the mask's coverage.
        drawShape(canvas, fillPaint, width, height, outsideStrokeWidth);
        fillPaint.setXfermode(xfermode);
        srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        dstRect.set(0, 0, width, height);
        canvas.drawBitmap(bitmap, srcRect, dstRect, fillPaint);
        // Cleared because fillPaint draws the plain mask again on the next frame.
        fillPaint.setXfermode(null);
        canvas.restoreToCount(layer);
    }

    private void initPaints() {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(outsideStrokeColor);
        strokePaint.setStrokeWidth(outsideStrokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setColor(Color.parseColor("#fffeb323"));

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    /**
     * Scales both axes by the larger ratio, so the result covers the target on both axes; for
     * example, 200x100 into 100x100 gives ratios 0.5 and 1, so the result stays 200x100.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int oldWidth = bitmap.getWidth();
        int oldHeight = bitmap.getHeight();

        float scaleWidth = ((float) newWidth) / oldWidth;
        float scaleHeight = ((float) newHeight) / oldHeight;
        float scaleRatio = scaleWidth >= scaleHeight ? scaleWidth : scaleHeight;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleRatio, scaleRatio);

        return Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight, matrix, true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Other drawable types are drawn as a plain ImageView would draw them.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            Bitmap bitmap = bd.getBitmap();
            int height = this.getMeasuredHeight();
            int width = this.getMeasuredWidth();
            // A scaled bitmap is created on every draw, and drawShapedBitmap then maps the whole
            // of it onto the view rect.
            Bitmap drawBitmap = scaleBitmap(bitmap, width, height);
            drawShapedBitmap(canvas, drawBitmap);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        // For example, HexagonImageView with a 100 px height becomes 86 px wide; the width spec is
        // not used.
        if (getXDivideYRatio() >= 0) {
            setMeasuredDimension((int) (sizeHeight * getXDivideYRatio()), sizeHeight);
        }
    }


    public void setOutsideStrokeColor(int outsideStrokeColor) {
        this.outsideStrokeColor = outsideStrokeColor;
        invalidate();
    }

    public void setOutsideStrokeWidth(float outsideStrokeWidth) {
        this.outsideStrokeWidth = outsideStrokeWidth;
        invalidate();
    }

}
