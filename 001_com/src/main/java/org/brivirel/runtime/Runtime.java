package org.brivirel.runtime;

import android.content.Context;

/**
 * The runtime of this process. The application hands it its context first thing in onCreate;
 * everything that has no context of its own takes it from here.
 */
public class Runtime {
    private static final Runtime INSTANCE = new Runtime();
    private static volatile String sPlatform;

    public volatile Context context;

    /** The package of the platform app this runtime serves, when it runs inside another app. */
    public static void setPlatform(String platform) {
        sPlatform = platform;
    }

    /** The platform package; this app's own package when none was set. */
    public static String getPlatform() {
        String platform = sPlatform;
        Context context = INSTANCE.context;
        return platform != null || context == null ? platform : context.getPackageName();
    }

    public static Runtime getInstance() {
        return INSTANCE;
    }

    public void onCreate(Context context) {
        this.context = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }
}
