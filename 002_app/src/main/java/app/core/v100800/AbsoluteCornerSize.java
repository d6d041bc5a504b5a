/*
 * Supplies a fixed corner size for Material shapes. getCornerSize ignores the bounds it is given
 * and returns the stored value, and equality and hashing both depend on that one float.
 */
package app.core.v100800;

import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

public final class AbsoluteCornerSize implements CornerSize {

    public final float size;

    public AbsoluteCornerSize(float f) {
        size = f;
    }

    @Override
    public final float getCornerSize(RectF rectF) {
        return size;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof AbsoluteCornerSize)) {
            return false;
        }
        return size == ((AbsoluteCornerSize) object).size;
    }

    @Override
    public final int hashCode() {
        // Boxes the float into a one-element array, so the hash follows Float.hashCode of the
        // stored size.
        return Arrays.hashCode(new Object[]{size});
    }
}
