package app.runtime.core.support;

import android.util.Log;

/** The render engine's log: one line under the render tag. */
public final class RenderLogger {
    private static final String TAG = "Render";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
