package app.core.v100800;

import android.content.Context;

/**
 * Runs the app's startup work (CrashTask type 1).
 */
public final class StartupHelper {
    public static final StartupHelper instance = new StartupHelper();

    // The tree holds no startup steps for it: none run.
    public void start(Context context) {
    }
}
