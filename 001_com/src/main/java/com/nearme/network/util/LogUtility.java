/*
 * Sends debug, info and warn messages to the installed Logger2 when one is set, and to
 * android.util.Log when none is.
 */
package com.nearme.network.util;

import app.core.NetworkManager;

import android.util.Log;

/**
 *
 * @ClassName:    LogUtility
 * @Description:  log工具类
 */
public class LogUtility {
    /**
     * This field is public and static, so whatever setLogger or a direct assignment stores here
     * applies to every caller in the process.
     */
    public static NetworkManager.Logger2 logger;//log实现

    /**
     * debug级别
     */
    public static void debug(String tag, String msg) {
        if (logger != null) {
            logger.d(tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }

    /**
     * With a logger set, the flag is passed on for the logger to handle. Without one, the message
     * goes to Log only when flag is true, so debugWithFlag(tag, msg, false) prints nothing.
     */
    public static void debugWithFlag(String tag, String msg, boolean flag) {
        if (logger != null) {
            logger.d(tag, msg, flag);
        } else {
            if (flag) {
                Log.d(tag, msg);
            }
        }
    }

    /**
     * info级别
     */
    public static void info(String tag, String msg) {
        if (logger != null) {
            logger.i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    /**
     * Applies the same flag rule as debugWithFlag, at info level.
     */
    public static void infoWithFlag(String tag, String msg, boolean flag) {
        if (logger != null) {
            logger.i(tag, msg, flag);
        } else {
            if (flag) {
                Log.i(tag, msg);
            }
        }
    }

    /**
     * warn级别
     */
    public static void warn(String tag, String msg) {
        if (logger != null) {
            logger.w(tag, msg);
        } else {
            Log.w(tag, msg);
        }
    }

    /**
     * Applies the same flag rule as debugWithFlag, at warn level.
     */
    public static void warnWithFlag(String tag, String msg, boolean flag) {
        if (logger != null) {
            logger.w(tag, msg, flag);
        } else {
            if (flag) {
                Log.w(tag, msg);
            }
        }
    }
    /**
     * 设置Logger实现对象
     */
    public static void setLogger(NetworkManager.Logger2 logger) {
        // Passing null goes back to plain android.util.Log output.
        LogUtility.logger = logger;
    }
}
