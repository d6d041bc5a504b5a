/*
 * Immutable value object for one animation's settings: a reference id, an animator string, X and Y
 * distances, X and Y scales, and opacity. equals, hashCode and toString all cover the same seven
 * fields, so two instances built from the same inputs compare equal and can be used as map keys.
 */
package app.core.v100800;

public final class AnimatorParams {
    public final String animator;
    public final int distanceX;
    public final int distanceY;
    public final float opacity;
    public final int ref;
    public final float scaleX;
    public final float scaleY;

    public AnimatorParams(int ref, String animator, int distanceX, int distanceY, float scaleX, float scaleY, float opacity) {
        super();
        this.ref = ref;
        this.animator = animator;
        this.distanceX = distanceX;
        this.distanceY = distanceY;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.opacity = opacity;
    }

    /**
     * ref and the distances are compared by value, animator through Intrinsics.areEqual, and the
     * floats with Float.compare. With Float.compare, NaN equals NaN and 0.0f differs from -0.0f.
     * The check stops at the first field that differs.
     */
    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }

        if(!(other instanceof AnimatorParams)) {
            return false;
        }

        if(this.ref != ((AnimatorParams)other).ref) {
            return false;
        }

        if(!Intrinsics.areEqual(this.animator, ((AnimatorParams)other).animator)) {
            return false;
        }

        if(this.distanceX != ((AnimatorParams)other).distanceX) {
            return false;
        }

        if(this.distanceY != ((AnimatorParams)other).distanceY) {
            return false;
        }

        if(Float.compare(this.scaleX, ((AnimatorParams)other).scaleX) != 0) {
            return false;
        }

        if(Float.compare(this.scaleY, ((AnimatorParams)other).scaleY) != 0) {
            return false;
        }

        return Float.compare(this.opacity, ((AnimatorParams)other).opacity) == 0;
    }

    /**
     * Folds ref, animator, distanceX, distanceY, scaleX, scaleY and opacity in that order with
     * multiplier 31. The floats go through floatToIntBits, so the hash agrees with the
     * Float.compare-based equals.
     */
    @Override
    public final int hashCode() {
        return Float.floatToIntBits(this.opacity) + (Float.floatToIntBits(this.scaleY) + (Float.floatToIntBits(this.scaleX) + ((CallbackResponses.hashAndScale(this.animator, this.ref * 0x1F, 0x1F) + this.distanceX) * 0x1F + this.distanceY) * 0x1F) * 0x1F) * 0x1F;
    }

    /**
     * The animator field is labelled animatorStr in the output.
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("AnimatorParams(ref=");
        builder.append(this.ref);
        builder.append(", animatorStr=");
        builder.append(this.animator);
        builder.append(", distanceX=");
        builder.append(this.distanceX);
        builder.append(", distanceY=");
        builder.append(this.distanceY);
        builder.append(", scaleX=");
        builder.append(this.scaleX);
        builder.append(", scaleY=");
        builder.append(this.scaleY);
        builder.append(", opacity=");
        builder.append(this.opacity);
        builder.append(")");
        return builder.toString();
    }
}
