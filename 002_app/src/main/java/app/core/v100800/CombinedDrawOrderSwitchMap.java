/*
 * Lookup table indexed by CombinedChartView.DrawOrder ordinal, so that a switch can branch on draw
 * order: BAR gives 1, LINE gives 2, and every other ordinal stays at the array default of 0.
 */
package app.core.v100800;

import org.brivirel.widgets.view.chart.charting.charts.CombinedChartView;

// Maps chart draw orders to switch indices.
public abstract class CombinedDrawOrderSwitchMap
{
    public static final int[] $SwitchMap$org$brivirel$widgets$view$chart$charting$charts$CombinedChartView$DrawOrder = new int[CombinedChartView.DrawOrder.values().length];

    static {
        // Each assignment catches NoSuchFieldError on its own, so class setup still finishes if
        // one constant is absent at run time.
        try {
            $SwitchMap$org$brivirel$widgets$view$chart$charting$charts$CombinedChartView$DrawOrder[CombinedChartView.DrawOrder.BAR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$org$brivirel$widgets$view$chart$charting$charts$CombinedChartView$DrawOrder[CombinedChartView.DrawOrder.LINE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
