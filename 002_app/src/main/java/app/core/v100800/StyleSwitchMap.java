/*
 * Lookup table indexed by a Style constant's ordinal, giving each of the nine listed constants a
 * fixed number from 1 to 9; any ordinal not listed stays 0.
 */
package app.core.v100800;

import com.oplus.uxicon.colormaster.Style;

public abstract class StyleSwitchMap {
    public static final int[] $SwitchMap$com$oplus$uxicon$colormaster$Style;

    static {
        // Each entry is set in its own try block, so a constant missing from Style at run time
        // throws NoSuchFieldError for that entry alone. The error is ignored and the slot stays 0,
        // rather than class initialisation failing.
        int[] ordinals = new int[Style.values().length];
        try {
            ordinals[Style.CONTENT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Style.EXPRESSIVE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Style.FIDELITY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Style.FRUIT_SALAD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Style.MONOCHROME.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Style.NEUTRAL.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Style.RAINBOW.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Style.TONAL_SPOT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Style.VIBRANT.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$oplus$uxicon$colormaster$Style = ordinals;
    }

    public StyleSwitchMap() {
    }
}
