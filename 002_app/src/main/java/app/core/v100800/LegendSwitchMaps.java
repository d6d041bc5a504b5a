/*
 * Maps each legend enum constant's ordinal to a small fixed case number, so other code can switch
 * on plain ints instead of on the enums. All three arrays are sized by their enum's
 * values().length and filled once in the static initializer, and slots for constants not listed
 * stay 0.
 */
package app.core.v100800;

import org.brivirel.widgets.view.chart.charting.components.Legend;

// Ordinal lookup tables for switch statements over the legend enums.
public abstract class LegendSwitchMaps {
    /**
     * Indexed by LegendOrientation ordinal, where VERTICAL gives 1, HORIZONTAL gives 2 and any
     * other constant gives 0.
     */
    public static final int[] $SwitchMap$org$brivirel$widgets$view$chart$charting$components$Legend$LegendOrientation = new int[Legend.LegendOrientation.values().length];
    public static final int[] $SwitchMap$org$brivirel$widgets$view$chart$charting$components$Legend$LegendHorizontalAlignment;
    public static final int[] $SwitchMap$org$brivirel$widgets$view$chart$charting$components$Legend$LegendVerticalAlignment;

    static {
        // Each store sits in its own try, so a constant missing from the enum at run time raises
        // NoSuchFieldError, which is swallowed; that slot stays 0 while the remaining entries are
        // still filled.
        try {
            $SwitchMap$org$brivirel$widgets$view$chart$charting$components$Legend$LegendOrientation[Legend.LegendOrientation.VERTICAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$org$brivirel$widgets$view$chart$charting$components$Legend$LegendOrientation[Legend.LegendOrientation.HORIZONTAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // LEFT maps to 1, RIGHT to 2 and CENTER to 3, and the array length follows the enum's
        // current constant count.
        $SwitchMap$org$brivirel$widgets$view$chart$charting$components$Legend$LegendHorizontalAlignment = new int[Legend.LegendHorizontalAlignment.values().length];
        try {
            $SwitchMap$org$brivirel$widgets$view$chart$charting$components$Legend$LegendHorizontalAlignment[Legend.LegendHorizontalAlignment.LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$org$brivirel$widgets$view$chart$charting$components$Legend$LegendHorizontalAlignment[Legend.LegendHorizontalAlignment.RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$org$brivirel$widgets$view$chart$charting$components$Legend$LegendHorizontalAlignment[Legend.LegendHorizontalAlignment.CENTER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // TOP maps to 1 and BOTTOM to 2, and any other vertical alignment constant keeps 0.
        $SwitchMap$org$brivirel$widgets$view$chart$charting$components$Legend$LegendVerticalAlignment = new int[Legend.LegendVerticalAlignment.values().length];
        try {
            $SwitchMap$org$brivirel$widgets$view$chart$charting$components$Legend$LegendVerticalAlignment[Legend.LegendVerticalAlignment.TOP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$org$brivirel$widgets$view$chart$charting$components$Legend$LegendVerticalAlignment[Legend.LegendVerticalAlignment.BOTTOM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
