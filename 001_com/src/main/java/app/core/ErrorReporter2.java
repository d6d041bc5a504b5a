package app.core;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Logs an exception a statistics task caught, with the short class and method tags it was caught
 * in, and runs the statistics file work on one background thread.
 */
public class ErrorReporter2 {
    private static final String TAG = "ErrorReporter";
    private static volatile ExecutorService sExecutor;

    public static void report(Throwable throwable, String className, String methodName) {
        Log.e(TAG, className + "." + methodName, throwable);
    }

    public static void reportError(Throwable throwable, String className, String methodName) {
        report(throwable, className, methodName);
    }

    public static ExecutorService getExecutor() {
        if (sExecutor == null) {
            synchronized (ErrorReporter2.class) {
                if (sExecutor == null) {
                    sExecutor = Executors.newSingleThreadExecutor();
                }
            }
        }
        return sExecutor;
    }
}
