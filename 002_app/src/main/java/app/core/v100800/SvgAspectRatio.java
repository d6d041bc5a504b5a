/*
 * Pairs an AndroidSVG alignment with a scale mode, the two parts of an SVG preserveAspectRatio
 * value, and offers two shared presets. Instances are immutable and compare by value through
 * equals.
 */
package app.core.v100800;

import com.caverock.androidsvg.PreserveAspectRatio$Alignment;
import com.caverock.androidsvg.PreserveAspectRatio$Scale;

public final class SvgAspectRatio {
    /**
     * NONE carries a null scale, since alignment none implies no scale mode; CENTER_MEET centers
     * content and scales it to fit fully inside.
     */
    public static final SvgAspectRatio NONE = new SvgAspectRatio(PreserveAspectRatio$Alignment.none, null);
    public static final SvgAspectRatio CENTER_MEET = new SvgAspectRatio(PreserveAspectRatio$Alignment.xMidYMid, PreserveAspectRatio$Scale.meet);
    public final PreserveAspectRatio$Alignment alignment;
    public final PreserveAspectRatio$Scale scale;

    static {
        PreserveAspectRatio$Alignment preserveAspectRatio$Alignment = PreserveAspectRatio$Alignment.none;
        PreserveAspectRatio$Alignment preserveAspectRatio$Alignment2 = PreserveAspectRatio$Alignment.none;
        PreserveAspectRatio$Alignment preserveAspectRatio$Alignment3 = PreserveAspectRatio$Alignment.none;
        PreserveAspectRatio$Alignment preserveAspectRatio$Alignment4 = PreserveAspectRatio$Alignment.none;
        PreserveAspectRatio$Scale preserveAspectRatio$Scale = PreserveAspectRatio$Scale.meet;
    }

    public SvgAspectRatio(PreserveAspectRatio$Alignment preserveAspectRatio$Alignment, PreserveAspectRatio$Scale preserveAspectRatio$Scale) {
        this.alignment = preserveAspectRatio$Alignment;
        this.scale = preserveAspectRatio$Scale;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass() rejects null and other types; enum constants compare by identity,
        // and two null scales also match.
        if (obj != null && SvgAspectRatio.class == obj.getClass()) {
            SvgAspectRatio svgAspectRatio = (SvgAspectRatio) obj;
            if (this.alignment == svgAspectRatio.alignment && this.scale == svgAspectRatio.scale) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final String toString() {
        // Joins both parts' toString values with a space; a null scale prints as null.
        return this.alignment + " " + this.scale;
    }
}
