/*
 * Receives console calls from a JavaScript runtime and writes each message to the log at the
 * matching level under one fixed tag. When a listener is set, each logged message is also passed
 * to it. Timer calls keep start times in a map keyed by label, so a start call and an end call
 * with the same label pair up and report the elapsed milliseconds. Performance records go only to
 * the trace logger, not to the log or the listener.
 */
package org.brivirel.render.jsruntime;

import app.core.TraceLogger;

import android.os.SystemClock;

import com.nearme.instant.common.utils.LogUtility;

import java.util.HashMap;
import java.util.Map;

public class JsBridgeConsole {
    private static final String JS_LOG_TAG = "LOGCAT_CONSOLE";
    /**
     * Start times from elapsedRealtime, keyed by label; a repeated time call with the same label
     * overwrites the earlier start, and a null label is a valid key.
     */
    private final Map<String, Long> labelMap = new HashMap<>();
    private JsConsoleListener mListener;

    /**
     * Joins arguments with single spaces, e.g. ("a", "b", "c") gives "a b c". Null or empty input
     * gives "", and one argument is returned unchanged, except that a single null gives "null".
     */
    private static String toMsg(String... args) {
        if (args == null || args.length == 0) {
            return "";
        }
        String msg = args[0];
        final int l = args.length;
        if (l == 1) {
            return String.valueOf(msg);
        } else {
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < l; i++) {
                sb.append(args[i]);
                if (i != l - 1) {
                    sb.append(' ');
                }
            }
            return sb.toString();
        }
    }

    /**
     * Only the first argument becomes the timer label and the rest are ignored; no arguments give
     * the empty label.
     */
    private static String toTimeMsg(String... args) {
        if (args == null || args.length == 0) {
            return "";
        }
        String msg;
        try {
            msg = args[0];
        } catch (Exception e) {
            msg = "default";
        }
        return msg;
    }

    public void _log(String... args) {
        final String message = toMsg(args);
        LogUtility.vV8(JS_LOG_TAG, message);
        if (mListener != null) {
            mListener.log(message);
        }
    }

    public void debug(String... args) {
        final String message = toMsg(args);
        LogUtility.dV8(JS_LOG_TAG, message);
        if (mListener != null) {
            mListener.debug(message);
        }
    }

    public void error(String... args) {
        final String message = toMsg(args);
        LogUtility.eV8(JS_LOG_TAG, message);
        if (mListener != null) {
            mListener.error(message);
        }
    }

    public void info(String... args) {
        final String message = toMsg(args);
        LogUtility.iV8(JS_LOG_TAG, message);
        if (mListener != null) {
            mListener.info(message);
        }
    }

    public void pfRecord(String... args) {
        final String message = toMsg(args);
        TraceLogger.record(message);
    }

    public void time(String... args) {
        final String label = toTimeMsg(args);
        labelMap.put(label, SystemClock.elapsedRealtime());
    }

    public void timeEnd(String... args) {
        final String label = toTimeMsg(args);
        String logMessage;
        if (labelMap.containsKey(label)) {
            // Elapsed time is the difference of two elapsedRealtime readings, e.g. a start at 1000
            // and an end at 1250 give 'load: 250ms'; removing the entry lets the label be timed
            // again.
            long ts = SystemClock.elapsedRealtime() - labelMap.get(label);
            labelMap.remove(label);
            logMessage = label + ": " + ts + "ms";
        } else {
            // An end call without a matching start still logs and reports 0ms.
            logMessage = label + ": 0ms";
        }
        LogUtility.iV8(JS_LOG_TAG, logMessage);
        if (mListener != null) {
            mListener.info(logMessage);
        }
    }

    public void warn(String... args) {
        final String message = toMsg(args);
        LogUtility.wV8(JS_LOG_TAG, message);
        if (mListener != null) {
            mListener.warn(message);
        }
    }

    /**
     * Passing null stops forwarding, but messages are still written to the log.
     */
    public void setListener(JsConsoleListener listener) {
        mListener = listener;
    }

    public interface JsConsoleListener {
        void log(String message);

        void debug(String message);

        void error(String message);

        void info(String message);

        void warn(String message);
    }
}
