/*
 * Maps each Legend.LegendOrientation ordinal to a switch case number: VERTICAL to 1 and HORIZONTAL
 * to 2, with every other entry left 0. Each assignment catches NoSuchFieldError, so class
 * initialisation still completes if a constant is absent from the enum at run time.
 */
package app.core.v100800;

import org.brivirel.widgets.view.chart.charting.components.Legend;

public abstract class LegendOrientationSwitchMap {
    public static final int[] $SwitchMap$org$brivirel$widgets$view$chart$charting$components$Legend$LegendOrientation = new int[Legend.LegendOrientation.values().length];

    static {
        try {
            $SwitchMap$org$brivirel$widgets$view$chart$charting$components$Legend$LegendOrientation[Legend.LegendOrientation.VERTICAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$org$brivirel$widgets$view$chart$charting$components$Legend$LegendOrientation[Legend.LegendOrientation.HORIZONTAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
