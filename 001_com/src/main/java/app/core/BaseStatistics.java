/*
 * Times keyed events for monitor plugins and forwards issues to a listener. onStart and onEnd read
 * the clock on the caller's thread, then post the write to the background handler, into startTimes
 * or pendingTimes. removeStartTime takes a start time back out, reset clears all state, and
 * reportIssue stamps an issue before passing it on. initHandler must run before any event is
 * recorded. Events count only while this instance is started and the static switch is on.
 */
package app.core;

import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.nearme.skyeye.listener.ReportPluginListener;
import com.nearme.skyeye.report.Issue;
import com.nearme.skyeye.util.MatrixHandlerThread;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseStatistics implements MonitorPlugin {

    /**
     * Static, so one switch governs every subclass; isEnabled combines it with the per-instance
     * started flag.
     */
    public static boolean enabled = true;
    /**
     * Static and shared by all instances, so reset on any one instance clears the counters of
     * every other.
     */
    public static Map<String, AtomicInteger> counters = new ArrayMap<>();

    public ReportPluginListener listener;
    public Handler handler;
    public boolean started = false;
    public long startTime;
    // 有待上报的数据
    public boolean pending = false;
    // 正在上报
    public boolean flushing = false;

    // 存储未完成事件的开始时间
    public final Map<String, Long> startTimes = new ArrayMap<>();
    // 存储事件的结束时间
    public final Map<String, Long> pendingTimes = new ArrayMap<>();

    @Override
    public void onStart(final String key) {
        // Null or empty keys are dropped. The time is read here rather than inside the runnable,
        // so a delay in the handler queue does not shift the recorded timestamp.
        if (isEnabled() && !TextUtils.isEmpty(key)) {
            final long curTime = DateUtils.now();
            // handler is null until initHandler has been called, so this needs that call first.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (startTimes) {
                        startTimes.put(key, curTime);
                    }
                }
            });
        }
    }

    /**
     * Like onStart, this write locks pendingTimes, as reset does.
     */
    @Override
    public void onEnd(final String key) {
        if (isEnabled() && !TextUtils.isEmpty(key)) {
            final long curTime = DateUtils.now();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (pendingTimes) {
                        pendingTimes.put(key, curTime);
                    }
                }
            });
        }
    }

    /**
     * -1 is the value removeStartTime returns when no start time is available.
     */
    public boolean isInvalidTime(long time) {
        return time == -1l;
    }

    /**
     * Returns the start time and removes it. A missing key gives -1, and so does any exception,
     * such as unboxing a null value.
     */
    public long removeStartTime(String key) {
        synchronized (startTimes) {
            try {
                if (!startTimes.containsKey(key)) {
                    return -1l;
                }
                return startTimes.remove(key);
            } catch (Exception e) {
                return -1l;
            }
        }
    }

    /**
     * startTime is refreshed only when starting, so a reset to stopped keeps the last start time.
     */
    public void reset(boolean started) {
        if (started) {
            startTime = DateUtils.now();
        }
        this.started = started;
        synchronized (startTimes) {
            startTimes.clear();
        }
        synchronized (pendingTimes) {
            pendingTimes.clear();
        }
        synchronized (counters) {
            counters.clear();
        }
    }

    public void initHandler(String name) {
        // Replaces the handler; runnables already posted stay on the previous looper.
        handler = new Handler(MatrixHandlerThread.getNewHandlerThread(name).getLooper());
    }

    public boolean isEnabled() {
        return started && enabled;
    }

    public void onConfigChanged(boolean enabled) {
        // doNothing
    }

    public void setRunning(boolean started) {
        this.started = started;
    }

    public void onStop() {
        // doNothing
    }

    /**
     * Delegates with true; subclasses override the one-argument form.
     */
    public void flush() {
        flush(true);
    }

    public void flush(boolean haveReported) {
        // doNothing
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setFlushing(boolean flushing) {
        this.flushing = flushing;
    }

    @Override
    public void onEvent(String scene, String key, String type, String param) {
        // doNothing
    }

    public void setListener(ReportPluginListener listener) {
        this.listener = listener;
    }

    /**
     * Adds tag and type only when non-null, plus the current wall-clock time, to the object
     * getContent returns. A JSONException is swallowed so the listener is still called; with no
     * listener the issue is dropped.
     */
    public void reportIssue(Issue issue) {
        final JSONObject reportJsonObject = issue.getContent();
        try {
            if (issue.getTag() != null) {
                reportJsonObject.put("tag", issue.getTag());
            }
            if (issue.getType() != null) {
                reportJsonObject.put("type", issue.getType());
            }
            reportJsonObject.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
        }
        if (null != listener) {
            listener.onReportIssue(issue);
        }
    }


}
