/*
 * Shows a bitmap with rounded corners through its own drawable. Setting a bitmap, or a resource
 * that decodes to one, wraps it in a RoundBitmapDrawable. The corner radius comes from getRadius,
 * which uses cornerRadius if it is positive and otherwise half the view's smaller side, then
 * stores that value. The drawable stretches the bitmap over its bounds with a shader and paints a
 * rounded rect. Replacing a bitmap with a different one recycles the old one.
 */
package com.nearme.play.commonui.component.shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundHeadImageView extends AppCompatImageView {
    /**
     * A value of zero or less means unset; getRadius then computes a radius and stores it here, so
     * later bitmaps reuse it.
     */
    private int cornerRadius;

    public RoundHeadImageView(Context context) {
        super(context);
    }

    public RoundHeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundHeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Paints the bitmap through a clamped BitmapShader inside a rounded rect; the corners stay
     * transparent, which is why getOpacity reports TRANSLUCENT.
     */
    public static class RoundBitmapDrawable extends Drawable {
        public final Bitmap bitmap;
        public final float radius;
        public final int inset;
        public final RectF bounds;
        public final RectF bitmapRect;
        public final BitmapShader shader;
        public final Paint paint;

        public RoundBitmapDrawable(Bitmap bitmap, int radius, int inset) {
            this.bounds = new RectF();

            this.bitmap = bitmap;
            this.radius = radius;
            this.inset = inset;
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // The area of the bitmap that is used, shrunk by inset on every side; onBoundsChange
            // maps it onto the inset drawable bounds.
            bitmapRect = new RectF(inset, inset, bitmap.getWidth() - inset, bitmap.getHeight() - inset);

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
            paint.setFilterBitmap(true);
            paint.setDither(true);
        }

        public void recycleBitmap() {
            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawRoundRect(bounds, radius, radius, paint);
        }

        @Override
        public void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // The bounds are rebuilt from width and height alone, so they start at (inset, inset).
            // FILL scales each axis on its own; for example, a 200x100 bitmap in 50x50 bounds
            // scales x by 0.25 and y by 0.5.
            this.bounds.set(inset, inset, bounds.width() - inset, bounds.height() - inset);
            Matrix boundsMatrix = new Matrix();
            boundsMatrix.setRectToRect(bitmapRect, this.bounds, Matrix.ScaleToFit.FILL);
            shader.setLocalMatrix(boundsMatrix);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

    /**
     * For example, a 120x80 view gives 40. Before layout both sizes are 0, so the layout params
     * are used instead. If a side is still below 1, half the larger side is taken: 0 and 80 give
     * 40, and -1 with -2 gives 0 after integer division.
     */
    private int getRadius() {
        if (cornerRadius > 0) {
            return cornerRadius;
        }
        int width = getWidth();
        int height = getHeight();
        if (width < 1 && height < 1) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams != null) {
                width = layoutParams.width;
                height = layoutParams.height;
            }
        }
        int radius;
        if (width < 1 || height < 1) {
            radius = (Math.max(width, height)) / 2;
        } else {
            radius = (Math.min(width, height)) / 2;
        }
        if (radius < 0) {
            radius = 0;
        }
        // Only a positive result is kept for later calls, because the first check skips zero.
        return cornerRadius = radius;
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        // Redraws so that a change in drawable state shows at once.
        invalidate();
    }

    /**
     * Applies only to bitmaps set after this call; an existing RoundBitmapDrawable keeps the
     * radius it was built with.
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap is ignored, and the current drawable stays.
        if (null != bitmap) {
            Drawable current = getDrawable();
            // The new drawable is installed before the old bitmap is recycled, so the view never
            // shows a recycled bitmap. Passing the same bitmap again skips the recycle.
            setImageDrawable(new RoundBitmapDrawable(bitmap, getRadius(), 0));
            if (current instanceof RoundBitmapDrawable) {
                RoundHeadImageView.RoundBitmapDrawable roundDrawable = (RoundHeadImageView.RoundBitmapDrawable) current;
                final Bitmap dbBitmap = roundDrawable.bitmap;
                if (dbBitmap != bitmap) {
                    roundDrawable.recycleBitmap();
                }
            }
        }
    }

    @Override
    public void setImageResource(int resId) {
        // Each call decodes a new bitmap, and a later different image recycles it through
        // setImageBitmap.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        if (bitmap == null) {
            // Resources that cannot be decoded to a bitmap (e.g. vectors) are shown as-is.
            super.setImageResource(resId);
            return;
        }
        setImageBitmap(bitmap);
    }
}
