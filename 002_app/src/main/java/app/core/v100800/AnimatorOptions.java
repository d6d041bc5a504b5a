/*
 * Immutable value object bundling one animation's duration, interpolator, scale, opacity and
 * translate; equality and hashing cover all five fields, so separately built options with equal
 * values act as the same key in hash-based collections.
 */
package app.core.v100800;

import android.view.animation.Interpolator;

public final class AnimatorOptions {
    public final long duration;
    public final Interpolator interpolator;
    public final float opacity;
    public final float scale;

    public final float translate;

    /**
     * Argument order is scale, opacity, translate, which differs from the field order, so swapping
     * them at a call site still compiles.
     */
    public AnimatorOptions(long duration, Interpolator interpolator, float scale, float opacity, float translate) {
        this.duration = duration;
        this.interpolator = interpolator;
        this.scale = scale;
        this.opacity = opacity;
        this.translate = translate;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AnimatorOptions)) {
            return false;
        }
        AnimatorOptions other = (AnimatorOptions) obj;
        if (this.duration != other.duration) {
            return false;
        }
        if (!Intrinsics.areEqual(this.interpolator, other.interpolator)) {
            return false;
        }
        // Float.compare is used for the float fields, so two NaN values count as equal while 0.0
        // and -0.0 do not.
        if (Float.compare(this.scale, other.scale) != 0) {
            return false;
        }
        if (Float.compare(this.opacity, other.opacity) != 0) {
            return false;
        }
        return Float.compare(this.translate, other.translate) == 0;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the order duration, interpolator, scale, opacity, translate with
        // multiplier 31; the high and low halves of duration are XORed into one int first.
        return Float.floatToIntBits(this.translate) + ((Float.floatToIntBits(this.opacity) + ((Float.floatToIntBits(this.scale) + ((this.interpolator.hashCode() + (((int) (this.duration ^ (this.duration >>> 32))) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "AnimatorOptions(duration=" + this.duration + ", interpolator=" + this.interpolator + ", scale=" + this.scale + ", opacity=" + this.opacity + ", translate=" + this.translate + ")";
    }
}
