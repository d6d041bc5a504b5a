/*
 * Stand-in for the com.unicorn.common logging library (not served by the registry): a tagged
 * logger that writes to android.util.Log, formatting the message with its arguments.
 */
package com.unicorn.common.log;

import android.util.Log;

public final class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger forTag(String tag) {
        return new Logger(tag);
    }

    public static Logger tag(String tag) {
        return new Logger(tag);
    }

    public static Logger tag(Class<?> type) {
        return new Logger(type.getSimpleName());
    }

    public static Logger named(String tag) {
        return new Logger(tag);
    }

    public static Logger withTag(String tag) {
        return new Logger(tag);
    }

    public static Logger forClass(String tag) {
        return new Logger(tag);
    }

    public static Logger forClass(Class<?> type) {
        return new Logger(type.getSimpleName());
    }

    public void debug(String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public void info(String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    public void i(String message) {
        Log.i(tag, String.valueOf(message));
    }

    public void print(String message) {
        Log.d(tag, String.valueOf(message));
    }

    public void log(String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    private static String format(String message, Object... args) {
        return args == null || args.length == 0 ? message : String.format(message, args);
    }
}
