/*
 * Corner size equal to another CornerSize plus a fixed offset, never below zero.
 */
package app.core.v100800;

import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

public final class OffsetShape implements CornerSize {
    public final CornerSize inner;
    public final float offset;

    public OffsetShape(float f, CornerSize cornerSizeBase) {
        // Flattens nested offsets into one adjustment over the innermost size.
        while (cornerSizeBase instanceof OffsetShape) {
            f += ((OffsetShape) cornerSizeBase).offset;
            cornerSizeBase = ((OffsetShape) cornerSizeBase).inner;
        }
        // For new OffsetShape(2, new OffsetShape(3, s)), inner is s and offset is 5, so equals and
        // hashCode see the flattened form.
        this.inner = cornerSizeBase;
        this.offset = f;
    }

    @Override
    public final float getCornerSize(RectF rectF) {
        // A negative offset can shrink the corner: base 4 with offset -6 gives max(0, -2) = 0.
        return Math.max(0.0f, this.inner.getCornerSize(rectF) + this.offset);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OffsetShape)) {
            return false;
        }
        OffsetShape offsetShape = (OffsetShape) obj;
        // Two chains over equal inner sizes are equal when their offsets add up to the same total.
        return this.inner.equals(offsetShape.inner) && this.offset == offsetShape.offset;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.inner, Float.valueOf(this.offset)});
    }
}
