// Stand-in for com.oplus.graphics.OplusPath, the OEM framework's path with smoothed round-rect corners (device boot
// class path; no registry serves it): called members only. The plain platform has no corner smoothing, so the
// round rect is added with the given radii and the weight is not used.
package com.oplus.graphics;

import android.graphics.Path;
import android.graphics.RectF;

public class OplusPath {
    private final Path path;

    public OplusPath(Path path) {
        this.path = path;
    }

    public void addSmoothRoundRect(RectF rect, float[] radii, Path.Direction dir, float weight) {
        path.addRoundRect(rect, radii, dir);
    }
}
