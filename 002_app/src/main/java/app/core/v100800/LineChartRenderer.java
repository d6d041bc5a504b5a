package app.core.v100800;

import android.graphics.Bitmap;
import android.view.View;

/** Draws a line chart; bitmap is its loaded background image, chart the chart it draws for. */
public class LineChartRenderer {
    public Bitmap bitmap;
    public Chart chart;

    /** The chart and the view it is shown in. */
    public static class Chart {
        public View view;
    }
}
