package app.core;

import com.nearme.common.util.AppUtil;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.stat.StatMgr;

import java.util.ArrayDeque;

/**
 * Keeps the game's recent ad calls and notices as trace lines; an event report carries the trace
 * text with it.
 */
public class StackTraceHelper {
    private static final String TAG = "StackTraceHelper";
    private static final int MAX_TRACES = 50;
    private static final StackTraceHelper INSTANCE = new StackTraceHelper();
    private final ArrayDeque<String> traces = new ArrayDeque<>();

    public static StackTraceHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void addTrace(String type, String name) {
        if (traces.size() >= MAX_TRACES) {
            traces.removeFirst();
        }
        traces.addLast(type + ":" + name);
    }

    public void traceFuncCall(String pkg, String name, String args) {
        addTrace("CALL", pkg + " " + name + " " + args);
    }

    public void traceNotice(String pkg, String property, String msg) {
        addTrace("NOTICE", pkg + " " + property + " " + msg);
    }

    /**
     * Sent like the ad service's other event reports (category 20_1000, event 1048, the event name
     * as error_type).
     */
    public void reportEvent(String pkg, String eventName, String data) {
        String trace;
        synchronized (this) {
            trace = String.join("\n", traces);
        }
        QGLog.d(TAG, "reportEvent " + pkg + " " + eventName + " " + data);
        StatMgr.getInstance().begin(AppUtil.getAppContext(), "20_1000", "1048").add("E_app", pkg)
                .add("error_type", eventName).add("data", data).add("trace", trace).send();
    }
}
