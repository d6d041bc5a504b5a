package app.core.v100800;

import android.graphics.DashPathEffect;

/** A chart's data line; dashPathEffect makes it dashed. */
public class LineSeries {
    public DashPathEffect dashPathEffect;
}
