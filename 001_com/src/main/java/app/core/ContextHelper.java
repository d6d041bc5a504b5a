package app.core;

import android.content.Context;

/** The upgrade SDK's context helpers. */
public class ContextHelper {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
