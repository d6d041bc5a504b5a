/*
 * Lookup table indexed by RoundedCornersDrawable.Type ordinal, so that a switch can branch on the
 * type: CLIPPING gives 1, OVERLAY_COLOR gives 2, and any other ordinal stays 0.
 */
package app.core.v100800;

import com.facebook.drawee.drawable.RoundedCornersDrawable;

// Maps rounded-corner types to switch indices.
public abstract class RoundedCornersTypeSwitchMap
{
    public static final int[] $SwitchMap$com$facebook$drawee$drawable$RoundedCornersDrawable$Type = new int[RoundedCornersDrawable.Type.values().length];

    static {
        // Each entry catches NoSuchFieldError separately, so a constant missing at run time leaves
        // that slot at 0.
        try {
            $SwitchMap$com$facebook$drawee$drawable$RoundedCornersDrawable$Type[RoundedCornersDrawable.Type.CLIPPING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$facebook$drawee$drawable$RoundedCornersDrawable$Type[RoundedCornersDrawable.Type.OVERLAY_COLOR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
