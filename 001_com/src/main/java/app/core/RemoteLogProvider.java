package app.core;

import android.util.Log;

import app.core.log.LogProviderSupport;

import com.nearme.instant.common.utils.LogUtility;

/**
 * The "log" provider. No log store or upload server stands behind it: lines go to logcat under
 * the same rules as LogUtility's default (debug, info, verbose, warn and wtf only while logging is
 * enabled, errors and the V8 lines always, needToUp false writes nothing) and uploads go to
 * LogProviderSupport, which has no files to send.
 */
public class RemoteLogProvider implements LogUtility.LogProvider {

    private static int print(boolean always, int priority, String tag, String message, Throwable tr) {
        if (!always && !LogUtility.loggable()) {
            return -1;
        }
        return Log.println(priority, tag, tr == null ? message : message + '\n' + Log.getStackTraceString(tr));
    }

    @Override
    public boolean ready() {
        return LogProviderSupport.isReady(this);
    }

    @Override
    public int d(String tag, String message) {
        return print(false, Log.DEBUG, tag, message, null);
    }

    @Override
    public int dV8(String tag, String message) {
        return print(true, Log.DEBUG, tag, message, null);
    }

    @Override
    public int d(String tag, String message, Throwable tr) {
        return print(false, Log.DEBUG, tag, message, tr);
    }

    @Override
    public int d(String tag, String message, boolean needToUp) {
        return needToUp ? d(tag, message) : -1;
    }

    @Override
    public int e(String tag, String message) {
        return print(true, Log.ERROR, tag, message, null);
    }

    @Override
    public int eV8(String tag, String message) {
        return print(true, Log.ERROR, tag, message, null);
    }

    @Override
    public int e(String tag, String message, boolean needToUp) {
        return needToUp ? e(tag, message) : -1;
    }

    @Override
    public int e(String tag, String message, Throwable tr) {
        return print(true, Log.ERROR, tag, message, tr);
    }

    @Override
    public void exit() {
    }

    @Override
    public String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }

    @Override
    public int i(String tag, String message) {
        return print(false, Log.INFO, tag, message, null);
    }

    @Override
    public int iV8(String tag, String message) {
        return print(true, Log.INFO, tag, message, null);
    }

    @Override
    public int i(String tag, String message, boolean needToUp) {
        return needToUp ? i(tag, message) : -1;
    }

    @Override
    public int i(String tag, String message, Throwable tr) {
        return print(false, Log.INFO, tag, message, tr);
    }

    @Override
    public boolean isLoggable(String tag, int level) {
        return Log.isLoggable(tag, level);
    }

    @Override
    public void upload(String logPath) {
        LogProviderSupport.upload(this, logPath);
    }

    @Override
    public void upload(String logPath, String startDate, long startTimestamp, long endTimestamp, boolean lastFile, String taskID) {
        LogProviderSupport.uploadDetailed(this, logPath, startDate, startTimestamp, endTimestamp, lastFile, taskID);
    }

    @Override
    public int v(String tag, String message) {
        return print(false, Log.VERBOSE, tag, message, null);
    }

    @Override
    public int vV8(String tag, String message) {
        return print(true, Log.VERBOSE, tag, message, null);
    }

    @Override
    public int v(String tag, String message, boolean needToUp) {
        return needToUp ? v(tag, message) : -1;
    }

    @Override
    public int v(String tag, String message, Throwable tr) {
        return print(false, Log.VERBOSE, tag, message, tr);
    }

    @Override
    public int w(String tag, String message) {
        return print(false, Log.WARN, tag, message, null);
    }

    @Override
    public int wV8(String tag, String message) {
        return print(true, Log.WARN, tag, message, null);
    }

    @Override
    public int w(String tag, String message, boolean needToUp) {
        return needToUp ? w(tag, message) : -1;
    }

    @Override
    public int wtf(String tag, String message) {
        return LogUtility.loggable() ? Log.wtf(tag, message) : -1;
    }

    @Override
    public int wtf(String tag, String message, Throwable tr) {
        return print(false, Log.WARN, tag, message, tr);
    }

    @Override
    public int wtfStack(String tag, String stackTrace) {
        return wtf(tag, stackTrace);
    }

    @Override
    public int w(String tag, String message, Throwable tr) {
        return print(false, Log.WARN, tag, message, tr);
    }

    @Override
    public int w(String tag, Throwable tr) {
        return print(false, Log.WARN, tag, Log.getStackTraceString(tr), null);
    }

    @Override
    public int wtf(String tag, Throwable tr) {
        return LogUtility.loggable() ? Log.wtf(tag, tr) : -1;
    }
}
