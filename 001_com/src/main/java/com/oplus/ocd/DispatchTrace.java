/*
 * Collects the framework's trace and log hooks as static begin/end pairs. Async pairs (add/remove,
 * addInDelay/removeInDelay, enqueue/dequeue) open and close a named async section keyed by an
 * object id on Android Q and later, and write debug log lines on older releases instead.
 * Synchronous pairs call beginSection and OCDTrace.endSection and must run on the same thread in
 * nested order. Some pairs only trace when OCDDebugConfig.DEBUG_TRACE is set; the priority, QoS,
 * semaphore-wait, wakeup and run pairs always open and close a section. Section names are built
 * from the dispatch object, semaphore and queue fields and are capped in length.
 */
package com.oplus.ocd;

import android.os.Build;
import android.util.Slog;

public class DispatchTrace {
    protected static final int SEMAPHORE_WAITER_TYPE = 0;
    protected static final int SEMAPHORE_QUEUE_TYPE = 1;

    protected static final int PUSH_SYNC_WORK = 301;
    protected static final int PUSH_ASYNC_WORK = 302;
    protected static final int PUSH_CON_SYNC = 303;
    protected static final int PUSH_CON_ASYNC = 304;
    protected static final int PUSH_CON_ASYNC_RETRY = 305;
    protected static final int PUSH_IN_DELAY = 306;
    protected static final int PUSH_IN_SCHEDULER = 307;
    protected static final int SQ_CLEAR_ALL = 308;
    protected static final int DISPATCH_QUEUE_DRAIN = 310;

    protected static final int SEMAPHORE_ASYNC_AND_WAIT = 0;
    protected static final int SEMAPHORE_PUSH_CON_SYNC = 1;
    protected static final int SEMAPHORE_PUSH_SYNC = 2;
    protected static final int SEMAPHORE_THREAD_WAIT = 20;

    protected static final int WAKEUP_SERIAL_DRAIN_RUN_WAITER = 100;
    protected static final int WAKEUP_SERIAL_DRAIN_WAITER = 101;
    protected static final int WAKEUP_CON_DRAIN_WAITER = 102;
    protected static final int WAKEUP_THREAD = 110;

    private static final String TAG = "OCD.DispatchTrace";
    /**
     * Decided once at class load; it picks between async trace sections and plain log lines for
     * every async hook below.
     */
    private static final boolean SUPPORT_ASYNC_TRACE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

    /**
     * Non-zero run tag that runStart returns when DEBUG_TRACE is on; it returns 0 otherwise.
     */
    private static final int OCD_TRACE = 1;

    /**
     * Caps the dispatch object's short string inside run section names, so the owner or queue
     * suffix still fits in the 120-character section limit.
     */
    private static final int MAX_DISPATCH_SHORT_LEN = 100;
    private static final int MAX_SECTION_NAME_LEN = 120;

    public static void add(DispatchObject dispatchObject) {
        if (SUPPORT_ASYNC_TRACE) {
            // The sequence is narrowed to int for the cookie; remove applies the same cast, so the
            // begin and end match as long as mInsertSeq is not changed between them.
            OCDTrace.beginAsyncSection("dispatchObject", (int) dispatchObject.mInsertSeq);
        } else {
            Slog.d(TAG, "add dispatchObject = " + dispatchObject.toShortString());
        }
    }

    public static void addInDelay(DispatchObject dispatchObject) {
        if (SUPPORT_ASYNC_TRACE) {
            OCDTrace.beginAsyncSection("InDelay", (int) dispatchObject.mInsertSeq);
        } else {
            Slog.d(TAG, "addInDelay dispatchObject = " + dispatchObject);
        }
    }

    /**
     * Any name longer than 120 characters is cut to its first 120 before it reaches the tracer;
     * section must be non-null because its length is read.
     */
    public static void beginSection(String section) {
        if (section.length() > MAX_SECTION_NAME_LEN) {
            OCDTrace.beginSection(section.substring(0, MAX_SECTION_NAME_LEN));
        } else {
            OCDTrace.beginSection(section);
        }
    }

    public static void dequeue(ScheduleObject scheduleObject) {
        if (SUPPORT_ASYNC_TRACE) {
            // Ends the section that enqueue began under the same name and mId, so both calls must
            // see the same id.
            OCDTrace.endAsyncSection("scheduleObject", scheduleObject.mId);
        } else {
            Slog.d(TAG, "dequeue scheduleObject = " + scheduleObject);
        }
    }

    public static void enqueue(DispatchQueue dispatchQueue, ScheduleObject scheduleObject) {
        if (SUPPORT_ASYNC_TRACE) {
            OCDTrace.beginAsyncSection("scheduleObject", scheduleObject.mId);
        } else {
            Slog.d(TAG, "enqueue scheduleObject = " + scheduleObject);
        }
    }

    public static void executeEnd() {
        // Checks the same flag as executeStart, so a section is closed only when one was opened
        // while the flag keeps its value.
        if (OCDDebugConfig.DEBUG_TRACE) OCDTrace.endSection();
    }

    public static void executeStart(OTask task) {
        if (OCDDebugConfig.DEBUG_OCD_DEPS) Slog.w(TAG, "dependence released, push " + task + " to execute");
        if (OCDDebugConfig.DEBUG_TRACE) beginSection("execute|" + task);
    }

    /**
     * Example: a 150-character short string with no source queue and an owner named "w1" gives its
     * first 100 characters plus "(o)w1". The source queue name wins over the owner name, and the
     * current thread's name is the last fallback. A null short string is appended as the text
     * "null".
     */
    private static String getDispatchObjectName(DispatchObject dispatchObject, OThread owner, SourceQueue sourceQueue) {
        StringBuilder objName = new StringBuilder();
        String shortStr = dispatchObject.toShortString();
        if(shortStr != null && shortStr.length() > MAX_DISPATCH_SHORT_LEN) {
            objName.append(shortStr.substring(0, MAX_DISPATCH_SHORT_LEN));
        }else {
            objName.append(shortStr);
        }
        if(sourceQueue != null && sourceQueue.mName != null) {
            objName.append("(s)").append(sourceQueue.mName);
        } else if(owner != null && owner.mName != null) {
            objName.append("(o)").append(owner.mName);
        } else {
            objName.append("(t)").append(Thread.currentThread().getName());
        }
        return objName.toString();
    }

    private static String getDrainPermitsName(DispatchSemaphore dispatchSemaphore, int permits, String sqName) {
        return dispatchSemaphore.mId + "(drain)" + "_" + dispatchSemaphore.getType() + "_" + permits + "_" + sqName;
    }

    private static String getWaitName(DispatchSemaphore dispatchSemaphore, long permits, int count, String sqName) {
        // Example: id 7, permits 500, type 0, count 2 and queue "q" give "7(wait)500_0_2_q".
        return dispatchSemaphore.mId + "(wait)" + permits + "_" + dispatchSemaphore.getType() + "_" + count + "_" + sqName;
    }

    private static String getWakeupName(DispatchSemaphore dispatchSemaphore, int count, int wakes, String sqName) {
        return dispatchSemaphore.mId + "(wakeup)" + count + "_" + dispatchSemaphore.getType() + "_" + wakes + "_" + sqName;
    }

    public static void onTaskDoneEnd(OTask task) {
        if (OCDDebugConfig.DEBUG_OCD_DEPS) Slog.d(TAG, task + " executed done");
        if (OCDDebugConfig.DEBUG_TRACE) OCDTrace.endSection();
    }

    public static void onTaskDoneStart(OTask task) {
        if (OCDDebugConfig.DEBUG_TRACE) beginSection("executed done|" + task);
    }

    public static void onTaskSubmitEnd(OTask task) {
        if (OCDDebugConfig.DEBUG_OCD_DEPS) Slog.d(TAG, "submit " + task +
                " completed with dependence count " + task.mDepsRefCnt.get());
        if (OCDDebugConfig.DEBUG_TRACE) OCDTrace.endSection();
    }

    public static void onTaskSubmitStart(OTask task) {
        if (OCDDebugConfig.DEBUG_OCD_DEPS) Slog.d(TAG, "submit " + task);
        if (OCDDebugConfig.DEBUG_TRACE) beginSection("submit|" + task);
    }

    public static void priorityResetEnd() {
        OCDTrace.endSection();
    }

    public static void priorityResetStart(int tid, int qos, int priority) {
        String priorityReset = "priorityReset(" + tid + ", " + qos + ", " + priority + ")";
        beginSection(priorityReset);
    }

    public static void remove(DispatchObject dispatchObject) {
        if (SUPPORT_ASYNC_TRACE) {
            OCDTrace.endAsyncSection("dispatchObject", (int) dispatchObject.mInsertSeq);
        } else {
            Slog.d(TAG, "remove dispatchObject = " + dispatchObject.toShortString());
        }
    }

    public static void removeInDelay(DispatchObject dispatchObject) {
        if (SUPPORT_ASYNC_TRACE) {
            OCDTrace.endAsyncSection("InDelay", (int) dispatchObject.mInsertSeq);
        } else {
            Slog.d(TAG, "removeInDelay dispatchObject = " + dispatchObject);
        }
    }

    public static void runEnd(int runTag, DispatchObject dispatchObject, OThread owner, SourceQueue sourceQueue) {
        if (OCDDebugConfig.DEBUG_DISPATCH || OCDDebugConfig.DEBUG_SCHEDULE) Slog.d(TAG, "runEnd " + getDispatchObjectName(dispatchObject, owner, sourceQueue));
        // Closes a section on every path, matching runStart, which opens one whether or not
        // tracing is on.
        OCDTrace.endSection();
    }

    /**
     * With DEBUG_TRACE on, the section is "run_" plus the composed object name. Otherwise it is
     * the object's own mName. The name is built again for the log line, so with both logging and
     * tracing on it is composed twice.
     */
    public static int runStart(DispatchObject dispatchObject, OThread owner, SourceQueue sourceQueue) {
        int runTag = OCDDebugConfig.DEBUG_TRACE ? OCD_TRACE : 0;
        if (OCDDebugConfig.DEBUG_DISPATCH || OCDDebugConfig.DEBUG_SCHEDULE) Slog.d(TAG, "runStart " + getDispatchObjectName(dispatchObject, owner, sourceQueue));
        if (runTag == OCD_TRACE) {
            beginSection("run_" + getDispatchObjectName(dispatchObject, owner, sourceQueue));
        } else {
            beginSection(dispatchObject.mName);
        }
        return runTag;
    }

    public static void semaphoreWaitEnd() {
        OCDTrace.endSection();
    }

    public static void semaphoreWaitStart(DispatchSemaphore dispatchSemaphore, long time, int drain, String tag) {
        // The wait time fills the permits slot of the name and drain fills the count slot.
        String drainPermits = getWaitName(dispatchSemaphore, time, drain, tag);
        beginSection(drainPermits);
    }

    public static void setQosLevelEnd() {
        OCDTrace.endSection();
    }

    public static void setQosLevelStart(int qos, int over, boolean enable) {
        String setQos = "setQos(" + qos + ", " + over + ", " + enable + ")";
        beginSection(setQos);
    }

    public static void waitTaskEnd() {
        if (OCDDebugConfig.DEBUG_TRACE) OCDTrace.endSection();
    }

    public static void waitTaskStart() {
        if (OCDDebugConfig.DEBUG_TRACE) beginSection("awaiting");
    }

    public static void wakeupEnd() {
        OCDTrace.endSection();
    }

    public static void wakeupStart(DispatchSemaphore dispatchSemaphore, int wakes, int wakeType, String tag) {
        String wakeupName = getWakeupName(dispatchSemaphore, wakes, wakeType, tag);
        beginSection(wakeupName);
    }
}
