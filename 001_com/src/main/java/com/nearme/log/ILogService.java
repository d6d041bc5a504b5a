/*
 * Defines the contract for a logging service. Each level (v, d, i, w, e) comes in a two-argument
 * form that returns a boolean and a three-argument form that takes a force flag. It also declares
 * setters for console and file levels, the log path, retention days and name prefix, a separate
 * stat appender that is opened, written and flushed, and uploads of a start-to-end time window
 * whose outcome is reported through a callback.
 */
package com.nearme.log;

import app.core.LogUploader;

import com.nearme.common.proguard.annotations.DoNotProGuard;

@DoNotProGuard
public interface ILogService {
    void d(String tag, String message, boolean force);

    void e(String tag, String message, boolean force);

    void flush(boolean force);

    void i(String tag, String message, boolean force);

    boolean d(String tag, String message);

    boolean e(String tag, String message);

    boolean i(String tag, String message);

    boolean v(String tag, String message);

    boolean w(String tag, String message);

    void setConsoleLogLevel(int level);

    void setFileLogLevel(int level);

    void setLogFilePath(String path);

    void setLogKeepDays(int days);

    void setNamePrefix(String prefix);

    void setShowConsole(boolean show);

    void statAppenderFlush(boolean force);

    void statAppenderOpen(String name);

    void statWrite(String message);

    void upload(String tag, long startTime, long endTime, boolean force, LogUploader.UploadCallback callback);

    /**
     * Takes the same arguments as the other upload overload, plus an extra string.
     */
    void upload(String tag, long startTime, long endTime, boolean force, String extra, LogUploader.UploadCallback callback);

    void v(String tag, String message, boolean force);

    void w(String tag, String message, boolean force);
}
