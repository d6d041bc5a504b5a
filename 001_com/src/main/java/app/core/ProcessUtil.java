package app.core;

import android.content.Context;

/**
 * The log manager's application context and the name of the process it runs in.
 */
public final class ProcessUtil {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }

    public static String getProcessName(Context context) {
        return context != null ? ProcessNameCache.getCurrentProcessName(context) : null;
    }
}
