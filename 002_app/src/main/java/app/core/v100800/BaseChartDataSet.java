/*
 * Abstract chart data set that adds public drawing and interaction settings to ChartDataSet,
 * covering line and fill colour, fill drawable, alpha and width, and visibility and highlight
 * flags.
 */
package app.core.v100800;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

import org.brivirel.widgets.view.chart.charting.animation.ChartAnimator;

public abstract class BaseChartDataSet  extends ChartDataSet {
    public int color;

    public Drawable fillDrawable;

    public int fillColor;
    public float fillAlpha;
    public float lineWidth;
    public boolean drawFilled;
    public boolean visible;
    public boolean highlightEnabled;

    /**
     * Passes the values, label and animator straight to ChartDataSet. The public fields keep Java
     * defaults (0, 0f, false, null) until a caller sets them.
     */
    public BaseChartDataSet(ArrayList yVals, String label, ChartAnimator animator) {
        super(yVals, label, animator);
    }
}
