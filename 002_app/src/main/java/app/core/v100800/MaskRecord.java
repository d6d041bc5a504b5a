/*
 * Holds one mask's mode, its shape and opacity animations, and whether it is inverted, all fixed
 * at construction.
 */
package app.core.v100800;

import com.airbnb.lottie.model.content.Mask$MaskMode;

public final class MaskRecord {
    public final boolean inverted;
    public final ShapeValueAnimation shape;
    public final IntegerValueAnimation opacity;
    public final Mask$MaskMode mode;

    public MaskRecord(Mask$MaskMode maskMode, ShapeValueAnimation shape, IntegerValueAnimation opacity, boolean inverted) {
        this.mode = maskMode;
        this.shape = shape;
        this.opacity = opacity;
        this.inverted = inverted;
    }
}
