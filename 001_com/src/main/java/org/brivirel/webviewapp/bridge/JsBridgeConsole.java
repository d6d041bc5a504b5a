/*
 * Turns console-style calls into one message per call and fans it out: each level method joins its
 * arguments with toMsg, passes the text to the optional ConsoleListener, mirrors it to the host's
 * debug console only while the host reports debug mode, and writes it to the Android log. time and
 * timeEnd share labelMap to measure elapsed milliseconds per label, and they report the result
 * only through the listener's info. setListener may be called at any point, and destory drops both
 * the listener and the host reference.
 */
package org.brivirel.webviewapp.bridge;

import app.core.HybridHost;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class JsBridgeConsole {
    private static final String JS_LOG_TAG = "JsConsole";
    private static final String LOG_LEVEL_LOG = "log";
    private static final String LOG_LEVEL_DEBUG = "debug";
    private static final String LOG_LEVEL_WARN = "warn";
    private static final String LOG_LEVEL_INFO = "info";
    private static final String LOG_LEVEL_ERROR = "error";
    private static final String LOG_LEVEL_GROUP = "group";
    private static final String LOG_LEVEL_GROUP_END = "groupEnd";

    /**
     * Host queried on each level call for isDebug and, when that is true, for the debug console
     * that receives a copy of the message.
     */
    private HybridHost mHybridManager;
    /**
     * Start time in milliseconds per joined label; calling time twice with one label overwrites
     * the first start, and timeEnd removes the entry.
     */
    private final Map<String, Long> labelMap = new HashMap<>();

    /**
     * Receives the already joined message for each level; timeEnd results arrive through info.
     */
    public interface ConsoleListener {

        void debug(String msg);

        void error(String msg);

        void info(String msg);

        void log(String msg);

        void warn(String msg);
    }

    /**
     * When null, level messages still reach the debug console and the Android log, but timeEnd
     * output is lost.
     */
    private ConsoleListener mListener;

    public JsBridgeConsole(HybridHost hybridManager) {
        mHybridManager = hybridManager;
    }

    /**
     * Joins the values with single spaces, for example ("a", "b", "c") gives "a b c". Null or no
     * values give "", a null element is appended as "null", and one value is returned unchanged,
     * except that a single null value gives "null".
     */
    private static String toMsg(String... values) {
        if (values == null || values.length == 0) {
            return "";
        }

        String ret = values[0];

        if (values.length == 1) {
            return String.valueOf(ret);
        }

        int size = values.length;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            builder.append(values[i]);
            if (i != size - 1) {
                builder.append(' ');
            }
        }
        ret = builder.toString();
        return ret;
    }

    public void debug(String... values) {
        String msg = toMsg(values);

        if (mListener != null) {
            mListener.debug(msg);
        }

        if (mHybridManager.isDebug()) {
            mHybridManager.getDebugConsole().log(LOG_LEVEL_DEBUG, msg);
        }
        // Every level, including debug and info, is written at error priority under the one tag.
        Log.e(JS_LOG_TAG, msg);
    }

    public void error(String... values) {
        String msg = toMsg(values);

        // msg is a String, so Java binds this call to error(String) rather than recursing into the
        // varargs form; that overload only notifies the listener.
        error(msg);

        if (mHybridManager.isDebug()) {
            mHybridManager.getDebugConsole().log(LOG_LEVEL_ERROR, msg);
        }
        Log.e(JS_LOG_TAG, msg);
    }

    public void info(String... values) {
        String msg = toMsg(values);
        if (mListener != null) {
            mListener.info(msg);
        }

        if (mHybridManager.isDebug()) {
            mHybridManager.getDebugConsole().log(LOG_LEVEL_INFO, msg);
        }
        Log.e(JS_LOG_TAG, msg);
    }

    public void log(String... values) {
        String msg = toMsg(values);
        if (mListener != null) {
            mListener.log(msg);
        }

        if (mHybridManager.isDebug()) {
            mHybridManager.getDebugConsole().log(LOG_LEVEL_LOG, msg);
        }

        Log.e(JS_LOG_TAG, msg);
    }

    public void time(String... values) {
        String msg = toMsg(values);
        labelMap.put(msg, System.currentTimeMillis());
    }

    public void timeEnd(String... values) {
        String msg = toMsg(values);
        String msgOut;
        long duration;
        // Example: time("load") at 1000 ms and timeEnd("load") at 1250 ms give "load: 250ms"; a
        // label never started gives "load: 0ms".
        if (labelMap.containsKey(msg)) {
            duration = System.currentTimeMillis() - labelMap.get(msg);
            labelMap.remove(msg);
            msgOut = msg + ": " + duration + "ms";
        } else {
            msgOut = msg + ": " + 0 + "ms";
        }

        if (mListener != null) {
            mListener.info(msgOut);
        }
    }

    public void warn(String... values) {
        String msg = toMsg(values);
        if (mListener != null) {
            mListener.warn(msg);
        }

        if (mHybridManager.isDebug()) {
            mHybridManager.getDebugConsole().log(LOG_LEVEL_WARN, msg);
        }
        Log.e(JS_LOG_TAG, msg);
    }

    /**
     * A caller passing exactly one String lands here instead of the varargs error, so the message
     * reaches only the listener, not the debug console or the log.
     */
    public void error(String msg) {
        if (mListener != null) {
            mListener.error(msg);
        }
    }

    public void destory() {
        mListener = null;
        mHybridManager = null;
    }

    public void setListener(ConsoleListener l) {
        mListener = l;
    }
}
