/*
 * Static helpers that write to the Android log under one fixed tag. Errors are always written,
 * while debug messages appear only when debugEnabled is set.
 */
package app.core;

import android.util.Log;

public class IdLogger {

    public static boolean debugEnabled = false;

    public static void logError(String tag, Exception e) {
        // An exception with neither message produces "tag:null".
        Log.e("IDHelper", tag + ":" + (e.getMessage() != null ? e.getMessage() : e.getLocalizedMessage()));
    }

    public static void logErrorMessage(String error) {
        Log.e("IDHelper", error);
    }

    public static void logDebug(String debug) {
        if (debugEnabled) {
            Log.d("IDHelper", debug);
        }
    }

}
