/*
 * Draws a filled shape with an optional stroked border, either as a rounded rectangle or as a
 * circle. draw paints only the cached fillPath and borderPath. Bounds changes and the
 * TransformListener callbacks that alter geometry therefore call updatePath before invalidateSelf,
 * while color, alpha and filter changes only invalidate.
 */
package app.core.v100800;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.Arrays;

public final class RoundedDrawable extends Drawable implements TransformListener {

    /**
     * Corner radii in Path.addRoundRect order, an x and y pair for each corner, hence 8 values.
     */
    public final float[] radii = new float[8];
    public final float[] innerRadii = new float[8];
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path fillPath = new Path();
    public final RectF rect = new RectF();

    public final Path borderPath = new Path();
    public float[] mPathRadii;

    public boolean circle = false;

    public float borderWidth = 0;
    public float scale = 0;

    public int borderColor = 0;
    public int fillColor = 0;
    public int alpha = 255;
    public boolean overlay = false;
    public boolean filterBitmap = false;

    /**
     * fillColor starts at 0, so the drawable is invalidated only for a nonzero color.
     */
    public RoundedDrawable(int i) {
        this.fillColor = 0;
        if (this.fillColor != i) {
            this.fillColor = i;
            invalidateSelf();
        }
    }

    @Override
    public final void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        updatePath();
    }

    /**
     * Builds borderPath from the bounds inset by half the border width, so the stroke, which is
     * centered on the path, stays inside the bounds. Builds fillPath from the bounds inset by
     * scale, plus the border width when overlay is set. Each inset is undone, leaving rect equal
     * to the bounds. Example: bounds 100 by 80, border 4, scale 0, radius 10 give a border rect of
     * 96 by 76 with corners of 8 and a fill over the full bounds with corners of 10. With overlay,
     * the fill rect is 92 by 72 with corners of 6.
     */
    public final void updatePath() {
        float width;
        this.fillPath.reset();
        this.borderPath.reset();
        this.rect.set(getBounds());
        float halfWidth = this.borderWidth / 2.0f;
        this.rect.inset(halfWidth, halfWidth);
        int i;
        if (this.circle) {
            // The circle radius is half the shorter side, for example 38 for a 96 by 76 rect.
            width = Math.min(this.rect.width(), this.rect.height()) / 2.0f;
            this.borderPath.addCircle(this.rect.centerX(), this.rect.centerY(), width, Path.Direction.CW);
        } else {
            for (i = 0; i < this.innerRadii.length; i++) {
                // Border corners grow with scale and shrink by half the border width, so they
                // follow the inset edge.
                this.innerRadii[i] = (this.radii[i] + this.scale) - (this.borderWidth / 2.0f);
            }
            this.borderPath.addRoundRect(this.rect, this.innerRadii, Path.Direction.CW);
        }
        halfWidth = this.borderWidth / 2.0f;
        this.rect.inset(-halfWidth, -halfWidth);

        halfWidth = this.scale + (this.overlay ? this.borderWidth : 0.0f);
        this.rect.inset(halfWidth, halfWidth);

        if (this.circle) {
            width = Math.min(this.rect.width(), this.rect.height()) / 2.0f;
            this.fillPath.addCircle(this.rect.centerX(), this.rect.centerY(), width, Path.Direction.CW);
        } else if (this.overlay) {
            if (this.mPathRadii == null) {
                this.mPathRadii = new float[8];
            }
            for (int i2 = 0; i2 < this.mPathRadii.length; i2++) {
                this.mPathRadii[i2] = this.radii[i2] - this.borderWidth;
            }
            this.fillPath.addRoundRect(this.rect, this.mPathRadii, Path.Direction.CW);
        } else {
            this.fillPath.addRoundRect(this.rect, this.radii, Path.Direction.CW);
        }
        halfWidth = -halfWidth;
        this.rect.inset(halfWidth, halfWidth);
    }

    /**
     * The fill is drawn first so the border stroke lies on top; with a zero border width the
     * stroke is skipped.
     */
    @Override
    public final void draw(Canvas canvas) {
        this.paint.setColor(DrawableColors.multiplyAlpha(this.fillColor, this.alpha));
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setFilterBitmap(this.filterBitmap);
        canvas.drawPath(this.fillPath, this.paint);
        if (this.borderWidth != 0.0f) {
            this.paint.setColor(DrawableColors.multiplyAlpha(this.borderColor, this.alpha));
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(this.borderWidth);
            canvas.drawPath(this.borderPath, this.paint);
        }
    }

    @Override
    public final int getAlpha() {
        return this.alpha;
    }

    @Override
    public final void setAlpha(int i) {
        if (i != this.alpha) {
            this.alpha = i;
            invalidateSelf();
        }
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    /**
     * Judges only the fill color after alpha is applied and ignores the border. A top byte of 255
     * gives -1, 0 gives -2 and any other value gives -3. These are the PixelFormat codes for
     * opaque, transparent and translucent.
     */
    @Override
    public final int getOpacity() {
        int b = DrawableColors.multiplyAlpha(this.fillColor, this.alpha) >>> 24;
        if (b == 255) {
            return -1;
        }
        return b == 0 ? -2 : -3;
    }

    @Override
    public final void onSnapChanged(boolean z) {
        this.circle = z;
        updatePath();
        invalidateSelf();
    }

    @Override
    public final void onOffsetChanged(float f) {
    }

    @Override
    public final void onScaleChanged(float f) {
        if (this.scale != f) {
            this.scale = f;
            updatePath();
            invalidateSelf();
        }
    }

    /**
     * A null array clears every corner. Otherwise the array must hold exactly 8 values, which is
     * checked before they are copied into radii.
     */
    @Override
    public final void onMatrixChanged(float[] fArr) {
        if (fArr == null) {
            Arrays.fill(this.radii, 0.0f);
        } else {
            Preconditions2.checkArgument(fArr.length == 8, "radii should have exactly 8 values");
            System.arraycopy(fArr, 0, this.radii, 0, 8);
        }
        updatePath();
        invalidateSelf();
    }

    @Override
    public final void onVisibilityChanged(boolean z) {
        if (this.filterBitmap != z) {
            this.filterBitmap = z;
            invalidateSelf();
        }
    }

    /**
     * Only turns overlay off. The fill then goes back to the rect inset by scale alone and to the
     * unreduced radii.
     */
    @Override
    public final void onEnd() {
        if (this.overlay) {
            this.overlay = false;
            updatePath();
            invalidateSelf();
        }
    }

    @Override
    public final void onReset() {
        Arrays.fill(this.radii, 0.0f);
        updatePath();
        invalidateSelf();
    }

    /**
     * A color change only triggers a redraw, while a width change also rebuilds both paths,
     * because the width sets both insets.
     */
    @Override
    public final void onAnimate(float f, int i) {
        if (this.borderColor != i) {
            this.borderColor = i;
            invalidateSelf();
        }
        if (this.borderWidth != f) {
            this.borderWidth = f;
            updatePath();
            invalidateSelf();
        }
    }
}
