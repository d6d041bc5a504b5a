/*
 * Type adapter that reports the device's current screen orientation as an integer code under type
 * 6.
 */
package app.core.v100800;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Configuration.orientation portrait maps to 7, landscape to 8, and any other value to 1.
 */
public final class ScreenOrientation extends TypeAdapter {
    @Override
    public final void updateFromContext(MemoryZip context) {
        // The orientation is read afresh from the context's resources on every call; appContext
        // must be an Android Context or the cast fails.
        int orientation = ((Context) context.appContext).getResources().getConfiguration().orientation;
        value = (orientation == Configuration.ORIENTATION_PORTRAIT) ? 7
                : (orientation == Configuration.ORIENTATION_LANDSCAPE) ? 8
                : 1;
    }

    @Override
    public final int getType() {
        return 6;
    }
}
