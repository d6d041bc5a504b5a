package app.core;

import android.util.Log;

/** Logs an exception with where it was caught (class and method), or with a message. */
public class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    public static void log(Throwable throwable, String className, String methodName) {
        Log.e(TAG, className + "." + methodName, throwable);
    }

    public static void log(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    public static void reportException(Throwable throwable, String className, String methodName) {
        log(throwable, className, methodName);
    }
}
