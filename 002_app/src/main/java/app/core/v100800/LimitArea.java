package app.core.v100800;

import android.graphics.DashPathEffect;

/** A shaded band between two limits of a chart; dashPathEffect makes it dashed. */
public class LimitArea {
    public DashPathEffect dashPathEffect;
}
