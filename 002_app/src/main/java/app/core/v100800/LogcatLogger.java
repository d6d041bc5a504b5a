/*
 * Sends log calls to Android's Log, using a fixed console tag when the caller gives none, and
 * returns Log's int result; the variants taking a Throwable add its stack trace text to the
 * message after a marker string.
 */
package app.core.v100800;

import android.util.Log;

public final class LogcatLogger implements LogPrinter {

    private static final String TAG = "LOGCAT_CONSOLE";

    @Override
    public int e(String message) {
        return e(TAG, message);
    }

    @Override
    public int w(String message) {
        return Log.w(TAG, message);
    }

    @Override
    public int d(String message) {
        return Log.d(TAG, message);
    }

    @Override
    public int i(String message) {
        return Log.i(TAG, message);
    }

    @Override
    public int v(String message) {
        return Log.v(TAG, message);
    }

    @Override
    public String getStackTraceString(Exception exception) {
        return Log.getStackTraceString(exception);
    }

    @Override
    public int e(String tag, String message) {
        return Log.e(tag, message);
    }

    @Override
    public int e(String tag, String message, Throwable tr) {
        // With a null tr only the plain message is logged; otherwise the marker and the stack
        // trace text follow it.
        return Log.e(tag, tr != null ? DebugLogger.newBuilder(message, "##Throwable##").append(Log.getStackTraceString(tr)).toString() : message);
    }

    @Override
    public int w(String tag, String message) {
        return Log.w(tag, message);
    }

    @Override
    public int w(String tag, String message, Throwable tr) {
        // The marker and trace are added even when tr is null, in which case the trace text is
        // empty.
        return Log.w(tag, DebugLogger.newBuilder(message, "##Throwable##").append(Log.getStackTraceString(tr)).toString());
    }
}
