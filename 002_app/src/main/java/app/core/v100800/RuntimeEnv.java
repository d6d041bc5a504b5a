package app.core.v100800;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * The runtime's environment flags.
 */
public final class RuntimeEnv {
    /** Logging is on for a debuggable build of the app. */
    public static boolean isLogEnabled(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
