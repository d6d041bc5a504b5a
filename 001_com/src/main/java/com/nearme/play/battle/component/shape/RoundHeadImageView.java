/*
 * Shows bitmaps as rounded rectangles: setImageBitmap, and setImageResource through it, wrap each
 * bitmap in a RoundedDrawable whose corner radius comes from getRadius, and that drawable paints
 * the bitmap through a shader clipped to a rounded rect. The radius is either set by
 * setCornerRadius or derived from the view size as half its shorter side, which gives a circle for
 * a square view. The bitmap of a replaced RoundedDrawable is recycled, so a bitmap passed in
 * should not be used elsewhere once a different one replaces it.
 */
package com.nearme.play.battle.component.shape;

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
     * Corner radius in pixels; 0 or less means getRadius still has to derive it, and getRadius
     * stores its result here.
     */
    private int mCornerRadius;

    public RoundHeadImageView(Context context) {
        super(context);
    }

    public RoundHeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundHeadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCornerRadius(int cornerRadius) {
        this.mCornerRadius = cornerRadius;
    }

    private int getRadius() {
        if (mCornerRadius > 0) {
            return mCornerRadius;
        }
        // Layout params are used only when both sides are below 1, such as before the first layout
        // pass.
        int width = getWidth();
        int height = getHeight();
        if ((width < 1) && (height < 1)) {
            ViewGroup.LayoutParams params = this.getLayoutParams();
            if (params != null) {
                width = params.width;
                height = params.height;
            }
        }
        int border;
        // With one side unknown, half the larger value is used: params of 96 by MATCH_PARENT (-1)
        // give max(96, -1)/2 = 48; with both sides known, 120 by 80 gives 40.
        if ((width < 1) || (height < 1)) {
            border = Math.max(width, height) / 2;
        } else {
            border = Math.min(width, height) / 2;
        }
        // Two negative params such as WRAP_CONTENT can give a negative half, which is clamped to
        // 0; a stored 0 fails the > 0 check, so the next call derives the radius again.
        if (border < 0) {
            border = 0;
        }
        mCornerRadius = border;
        return border;
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // A null bitmap is ignored and the current drawable stays.
        if (bm != null) {
            Drawable oldDrawable = getDrawable();
            RoundedDrawable drawable = new RoundedDrawable(bm, getRadius(), 0);
            // The new drawable is installed before the old bitmap is recycled so a recycled bitmap
            // is not drawn; the identity check keeps the bitmap alive when the same one is set
            // again.
            setImageDrawable(drawable);
            if (oldDrawable instanceof RoundedDrawable) {
                RoundedDrawable roundedDrawable = (RoundedDrawable) oldDrawable;
                if (roundedDrawable.bitmap != bm) {
                    roundedDrawable.recycle();
                }
            }
        }
    }

    @Override
    public void setImageResource(int resId) {
        // Decodes at full size and goes through setImageBitmap so resources are rounded too; a
        // resource that cannot be decoded to a bitmap (e.g. a vector) is shown as-is.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), resId);
        if (bm == null) {
            super.setImageResource(resId);
            return;
        }
        setImageBitmap(bm);
    }

    /**
     * Draws its bitmap clipped to a rounded rectangle; mRect and the shader matrix are only set in
     * onBoundsChange, so nothing is drawn until bounds are assigned.
     */
    public static class RoundedDrawable extends Drawable {
        final RectF mRect = new RectF();
        final BitmapShader bitmapShader;
        final float cornerRadius;
        final RectF mBitmapRect;
        final Paint paint;
        final int margin;
        final Bitmap bitmap;

        public RoundedDrawable(Bitmap bitmap, int cornerRadius, int margin) {
            this.bitmap = bitmap;
            this.cornerRadius = cornerRadius;
            this.margin = margin;
            // CLAMP repeats edge pixels wherever the mapped rectangle samples outside the bitmap.
            bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            mBitmapRect = new RectF(margin, margin, bitmap.getWidth() - margin,
                    bitmap.getHeight() - margin);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(bitmapShader);
            paint.setFilterBitmap(true);
            paint.setDither(true);
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawRoundRect(mRect, cornerRadius, cornerRadius, paint);
        }

        @Override
        public void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // The rect uses the bounds' size from origin 0,0, inset by margin on every side.
            mRect.set(margin, margin, bounds.width() - margin, bounds.height() - margin);

            Matrix shaderMatrix = new Matrix();
            // FILL scales each axis independently: a 200×100 bitmap in 50×50 bounds is scaled by
            // 0.25 horizontally and 0.5 vertically, so the whole bitmap fills the rounded rect.
            shaderMatrix.setRectToRect(mBitmapRect, mRect, Matrix.ScaleToFit.FILL);
            bitmapShader.setLocalMatrix(shaderMatrix);
        }

        /**
         * Already recycled bitmaps are skipped, so repeated calls do nothing further.
         */
        public void recycle() {
            if ((bitmap != null) && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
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
            // Translucent because the rounded corners leave transparent pixels.
            return PixelFormat.TRANSLUCENT;
        }

    }
}
