package app.core.v100800;

import android.graphics.RectF;

/**
 * Size of a corner for the given bounds (AbsoluteCornerSize answers a fixed size, OffsetShape adjusts another's).
 */
public interface CornerSizeBase {
    float getCornerSize(RectF bounds);
}
