package app.core;

import android.util.Log;

/** Logs an exception a map object caught, with the class and method it was caught in. */
public class ErrorLog {
    private static final String TAG = "ErrorLog";

    public static void log(Throwable throwable, String className, String methodName) {
        Log.e(TAG, className + "." + methodName, throwable);
    }

    public static void logException(Throwable throwable, String className, String methodName) {
        log(throwable, className, methodName);
    }
}
