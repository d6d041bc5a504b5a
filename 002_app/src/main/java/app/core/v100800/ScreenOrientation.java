package app.core.v100800;

import android.content.Context;

/**
 * Configuration.orientation 1 (portrait) maps to 7, 2 (landscape) to 8, and any other value to 1.
 */
public final class ScreenOrientation extends TypeAdapter {
    @Override
    public final void updateFromContext(MemoryZip context) {
        int orientation = ((Context) context.appContext).getResources().getConfiguration().orientation;
        value = (orientation == 1) ? 7
                : (orientation == 2) ? 8
                : 1;
    }

    @Override
    public final int getType() {
        return 6;
    }
}
