/*
 * Chart data built from an entry list: the list constructor seeds every min with Float.MAX_VALUE
 * and every max with its negation, so calcMinMax replaces them with real entry values.
 */
package app.core.v100800;

import java.util.ArrayList;

public abstract class EntryChartData extends ChartDataBase {

    public EntryChartData() {
    }

    public EntryChartData(ArrayList entries) {
        super(0);
        yMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        xMin = Float.MAX_VALUE;
        secondYMax = -Float.MAX_VALUE;
        secondYMin = Float.MAX_VALUE;
        secondXMax = -Float.MAX_VALUE;
        secondXMin = Float.MAX_VALUE;
        this.entries = entries;

        calcMinMax();
    }
}
