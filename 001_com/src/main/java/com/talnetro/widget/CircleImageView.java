/*
 * An ImageView that swaps its image for a round copy before drawing. On the first draw after an
 * image is set, it reads a bitmap from the drawable by calling getBitmap through reflection, crops
 * it to a circle, and sets it back as the image. The `circled` flag links the setters and onDraw:
 * each setter clears it, and onDraw sets it once it has tried the swap. Measurement keeps the
 * drawable's aspect ratio at the given width.
 */
package com.talnetro.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.unicorn.common.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 圆形Image view
 *
 */
@SuppressLint("AppCompatCustomView")
public class CircleImageView extends ImageView {

    public String logTag = "CircleImageView";

    public boolean circled;

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context) {
        super(context);
    }

    /**
     * Draws the source, unscaled and anchored top-left, onto a square whose side is the larger of
     * its two sides. The corner radius is half that side, so the round rect is a circle. CLAMP
     * repeats the edge pixels to fill the gap: for example, a 100x60 bitmap gives a 100x100 output
     * whose bottom 40 rows repeat the last source row.
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        int w = Math.max(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);
        final BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
        final RectF rect = new RectF(0, 0, w, w);
        canvas.drawRoundRect(rect, w / 2, w / 2, paint);
        return output;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!circled && (getDrawable() != null)) {
            Drawable drawable = getDrawable();
            try {
                // Any drawable class with a public no-argument getBitmap can supply pixels.
                // Classes without one throw NoSuchMethodException, which is ignored, and the image
                // is drawn unchanged.
                Method methodToInvoke = drawable.getClass().getMethod("getBitmap");
                Bitmap bt = (Bitmap) methodToInvoke.invoke(drawable);
                if (bt != null) {
                    setImageBitmap(toCircleBitmap(bt));
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException | NoSuchMethodException ignored) {
            } catch (OutOfMemoryError e) {
                Logger.tag(logTag).i(e.getMessage());
            }
            // This must come after setImageBitmap, because that call resets the flag to false;
            // otherwise the next draw would crop again. Setting it after a failure also stops
            // repeated attempts.
            circled = true;
        }
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        if (d != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int iw = d.getIntrinsicWidth();
            if (iw > 0) {
                // The height spec is ignored. For example, a width of 300 with a 200x100 drawable
                // gives a height of 150.
                int height = width * d.getIntrinsicHeight() / iw;
                setMeasuredDimension(width, height);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Clearing the flag makes the next onDraw crop the new image.
        circled = false;
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        circled = false;
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        circled = false;
        super.setImageResource(resId);
    }
}
