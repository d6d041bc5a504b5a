package app.core;

import android.content.Context;

/**
 * The account network SDK's hold on the application context, which NetRequestManager.init gives it.
 */
public final class AppContextHolder2 {
    private static Context sContext;

    private AppContextHolder2() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
