package app.core.v100800;

import android.graphics.DashPathEffect;

/** A chart's threshold line; dashPathEffect makes it dashed. */
public class ThresholdLine {
    public DashPathEffect dashPathEffect;
}
