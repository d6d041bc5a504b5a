/*
 * Wraps a bitmap in a BitmapDrawable and draws it rounded, as a circle or an oval, or with a
 * border when any of these is set. It draws by filling the inherited clipPath with a BitmapShader
 * paint. When no shape is set, or there is no bitmap, drawing falls through to the wrapped
 * drawable. The shader is cached against the bitmap through a weak reference. matrixDirty makes
 * sure the shader's local matrix is applied again after the shader is rebuilt or the matrix
 * changes. Alpha and colour filter are mirrored onto the bitmap paint so both drawing paths look
 * the same.
 */
package app.core.v100800;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import java.lang.ref.WeakReference;

public class RoundedBitmapDrawable extends DrawableWrapper {
    public static final int DEFAULT_FLAGS;
    public final Paint bitmapPaint;
    public final Bitmap bitmap;
    public final Paint borderPaint;
    /**
     * Weak, so remembering which bitmap the shader was built from does not keep that bitmap alive.
     */
    public WeakReference shaderBitmapRef;

    static {
        DEFAULT_FLAGS = 0;
    }

    public RoundedBitmapDrawable(Resources resources, Bitmap bitmap, Paint paint) {
        super(new BitmapDrawable(resources, bitmap));
        this.bitmapPaint = new Paint();
        this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.bitmap = bitmap;
        if (paint != null) {
            this.bitmapPaint.set(paint);
        }
        // setFlags replaces every flag copied from the passed paint, leaving anti-aliasing as the
        // only one set.
        this.bitmapPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.borderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public final void draw(Canvas canvas) {
        Bitmap bitmap = this.bitmap;
        // A recycled bitmap cannot be drawn, so the draw is skipped after logging.
        if (bitmap != null && bitmap.isRecycled()) {
            Log.d("RoundedBitmapDrawable", bitmap + " isRecycled " + bitmap.isRecycled());
            return;
        }
        TraceSection.trace();
        if (!shouldDrawRounded()) {
            super.draw(canvas);
            TraceSection.trace();
            return;
        }
        // Bounds and paths are refreshed before the shader is used, because clipPath, borderPath
        // and the matrices come from them.
        updateBounds();
        updatePaths();
        Paint paint = this.bitmapPaint;
        WeakReference weakReference = this.shaderBitmapRef;
        Bitmap bitmap2 = this.bitmap;
        // Rebuild the shader only when the backing bitmap changed.
        if (weakReference == null || ((Bitmap) weakReference.get()) != bitmap2) {
            this.shaderBitmapRef = new WeakReference(bitmap2);
            paint.setShader(new BitmapShader(bitmap2, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // A new shader has no local matrix yet, so the flag forces shaderMatrix to be applied
            // below.
            this.matrixDirty = true;
        }
        if (this.matrixDirty) {
            paint.getShader().setLocalMatrix(this.shaderMatrix);
            this.matrixDirty = false;
        }
        paint.setFilterBitmap(this.filterBitmap);
        // The save count is restored at the end, which undoes the canvasMatrix concat for later
        // drawing on this canvas.
        int save = canvas.save();
        canvas.concat(this.canvasMatrix);
        canvas.drawPath(this.clipPath, paint);
        float f = this.borderWidth;
        // The border is drawn after the fill, so it sits on top of the bitmap edge.
        if (f > 0.0f) {
            Paint paint2 = this.borderPaint;
            paint2.setStrokeWidth(f);
            // The border colour is combined with the bitmap paint's alpha through
            // ColorUtils.withAlpha, so fading the drawable also fades the border.
            paint2.setColor(ColorUtils.withAlpha(this.borderColor, paint.getAlpha()));
            canvas.drawPath(this.borderPath, paint2);
        }
        canvas.restoreToCount(save);
        TraceSection.trace();
    }

    public final boolean shouldDrawRounded() {
        return (this.circle || this.oval || this.borderWidth > 0.0f) && this.bitmap != null;
    }

    @Override
    public final void setAlpha(int i) {
        // Only a real change to the paint alpha triggers invalidateSelf, so repeated calls with
        // the same value do not redraw.
        super.setAlpha(i);
        Paint paint = this.bitmapPaint;
        if (i != paint.getAlpha()) {
            paint.setAlpha(i);
            super.setAlpha(i);
            invalidateSelf();
        }
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        super.setColorFilter(colorFilter);
        this.bitmapPaint.setColorFilter(colorFilter);
    }
}
