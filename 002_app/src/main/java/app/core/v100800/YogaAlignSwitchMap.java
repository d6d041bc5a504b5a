/*
 * Lookup table indexed by YogaAlign ordinal, filled once in the static initializer. FLEX_START,
 * CENTER, FLEX_END, STRETCH, BASELINE and AUTO map to 1 through 6, and any other constant keeps 0.
 */
package app.core.v100800;

import com.facebook.yoga.YogaAlign;

public abstract class YogaAlignSwitchMap {
    /**
     * Sized by values().length, so every runtime ordinal is a valid index.
     */
    public static final int[] $SwitchMap$com$facebook$yoga$YogaAlign = new int[YogaAlign.values().length];

    static {
        try {
            // Each entry has its own try, so a constant missing at run time leaves only its own
            // slot at 0.
            $SwitchMap$com$facebook$yoga$YogaAlign[YogaAlign.FLEX_START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$facebook$yoga$YogaAlign[YogaAlign.CENTER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$facebook$yoga$YogaAlign[YogaAlign.FLEX_END.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$facebook$yoga$YogaAlign[YogaAlign.STRETCH.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$facebook$yoga$YogaAlign[YogaAlign.BASELINE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$facebook$yoga$YogaAlign[YogaAlign.AUTO.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
