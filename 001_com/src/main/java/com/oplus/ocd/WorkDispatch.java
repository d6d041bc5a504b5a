/*
 * Routes runnables into source queues and from there into scheduler queues, with async, delayed,
 * sync and wait-for-completion entry points plus dependency-task submission. Each entry point
 * wraps the runnable in a DispatchObject through getDispatchObject and then branches on the
 * queue's attributes. Serial queues go through pushAsyncWork, pushSyncWork or pushAsyncAndWait.
 * Concurrent queues go through pushConcurrentAsyncWork or pushConcurrentSyncWork, with
 * mScheduleCount counting claimed slots. Both paths end in pushInScheduler, which places a
 * ScheduleObject on a DispatchQueue and wakes a worker only when that queue was empty. Feature
 * flags are read once from system properties when the class loads and then exposed through
 * isOCDEnable and isOcdApp.
 */
package com.oplus.ocd;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.util.Slog;

import com.oplus.dispatch.IOCDApi;

import java.lang.reflect.Method;

/**
 * Static-only dispatcher; the private constructor prevents instances.
 */
public class WorkDispatch {
    private static final String TAG = "OCD.WorkDispatch";
    /**
     * Bit flags tested against OCD_FEATURE_CONFIG; FLAG_APP_DISABLE overrides both enable bits.
     */
    protected static final long FLAG_OCD_ENABLE = 0x01;
    protected static final long FLAG_APP_DEFAULT_ENABLE = 0x02;
    protected static final long FLAG_APP_DISABLE = 0x04;
    /**
     * Read once at class load, and declared before the two flags below so it is already set when
     * they are computed.
     */
    protected static final long OCD_FEATURE_CONFIG = getOCDConfig();
    /**
     * Example: config 0x03 gives true here and true for sIsOcdApp; 0x05 gives false for both,
     * because bit 0x04 vetoes them; 0x01 enables this flag but leaves sIsOcdApp false.
     */
    protected static final boolean IS_OCD_ENABLE =
            (OCD_FEATURE_CONFIG & FLAG_OCD_ENABLE) != 0 && (OCD_FEATURE_CONFIG & FLAG_APP_DISABLE) == 0;
    /**
     * Volatile because init can later set it to true from whichever thread calls init, after the
     * class-load default.
     */
    protected static volatile boolean sIsOcdApp =
            (OCD_FEATURE_CONFIG & FLAG_APP_DEFAULT_ENABLE) != 0 && (OCD_FEATURE_CONFIG & FLAG_APP_DISABLE) == 0;
    /**
     * Created lazily by getMainHandler.
     */
    private static Handler sMainHandler = null;

    private WorkDispatch() {
    }

    /**
     * Returns null, which callers map to -100 or silently drop, when there is no runnable or the
     * queue lacks attributes or a scheduler queue; otherwise builds the object with the given run
     * time and enqueue time.
     */
    private static DispatchObject getDispatchObject(SourceQueue sourceQueue, Runnable runnable,
                                                    String name, int qos, long when, long startTime) {
        if (runnable == null || sourceQueue.mAttr == null || sourceQueue.mScheduleQueue == null) {
            return null;
        }

        DispatchObject dispatchObject =
                new DispatchObject(sourceQueue, runnable, name, when, qos, startTime);
        if (OCDDebugConfig.DEBUG_VERBOSE) {
            Slog.i(TAG, "dispatch new = " + dispatchObject.toShortString() + ", caller = " + OCDDebugConfig.getCallers(0, -1));
        } else if (OCDDebugConfig.DEBUG_DISPATCH) {
            Slog.i(TAG, "dispatch new = " + dispatchObject.toShortString());
        }
        return dispatchObject;
    }

    /**
     * The run time is now plus the delay clamped at zero, so delay -5 becomes "now". Time queues
     * keep the item in the source queue ordered by time, while other queues hold it in a delay set
     * until a DelayWorker handler callback fires.
     */
    public static void dispatchAfter(SourceQueue sourceQueue, Runnable runnable, String name, long delay, int qos) {
        long currentTime = SystemClock.uptimeMillis();
        DispatchObject dispatchObject = getDispatchObject(sourceQueue, runnable, name, qos,
                currentTime + (delay > 0 ? delay : 0), currentTime);
        if (dispatchObject == null) {
            return;
        }
        // A serial time queue enqueues right away; pushAsyncWork sees a head whose mWhen is still
        // in the future and passes it to DelayWorker. Concurrent time queues drop the work after
        // an optional warning.
        if (sourceQueue.mAttr.mIsTimeQueue) {
            if (!sourceQueue.mAttr.mConcurrent) {
                pushAsyncWork(sourceQueue, dispatchObject);
            } else {
                if (OCDDebugConfig.DEBUG_WARNING) {
                    Slog.w(TAG, "concurrent queue can't be time queue");
                }
            }
            return;
        }

        // Registered before posting so the callback can tell whether the item was removed from the
        // delay set in the meantime; a false removeInDelay means someone else took it, and nothing
        // runs.
        sourceQueue.addInDelay(dispatchObject, 306);
        DelayWorker.getInstance().getHandler().postDelayed(() -> {
            if (!sourceQueue.removeInDelay(dispatchObject, 306)) {
                return;
            }
            // A null mEnable counts as enabled; a false value discards the item after its delay.
            boolean enable = dispatchObject.mEnable == null || dispatchObject.mEnable.get();
            if (enable) {
                if (sourceQueue.mAttr.mConcurrent) {
                    pushConcurrentAsyncWork(sourceQueue, dispatchObject);
                } else {
                    pushAsyncWork(sourceQueue, dispatchObject);
                }
            }
        }, delay);
    }

    public static void dispatchAfter(SourceQueue sourceQueue, Runnable runnable, long delay) {
        dispatchAfter(sourceQueue, runnable, null, delay, -1);
    }

    public static void dispatchAfter(SourceQueue sourceQueue, Runnable runnable, String name, long delay) {
        dispatchAfter(sourceQueue, runnable, name, delay, -1);
    }

    /**
     * Returns -108 for a null queue. Time queues stamp both run time and enqueue time with the
     * current uptime, and other queues pass -1 for both.
     */
    public static int dispatchAsync(SourceQueue sourceQueue, Runnable runnable, String name, int qos) {
        if (sourceQueue == null) {
            return -108;
        }
        if (sourceQueue.mAttr.mIsTimeQueue) {
            long currentTime = SystemClock.uptimeMillis();
            return dispatchAsyncInner(sourceQueue, runnable, name, qos, currentTime, currentTime);
        }
        return dispatchAsyncInner(sourceQueue, runnable, name, qos, -1L, -1L);
    }

    public static int dispatchAsync(SourceQueue sourceQueue, Runnable runnable, String name) {
        return dispatchAsync(sourceQueue, runnable, name, -1);
    }

    public static int dispatchAsync(SourceQueue sourceQueue, Runnable runnable) {
        return dispatchAsync(sourceQueue, runnable, null, -1);
    }

    /**
     * Blocks the caller until the work has run. Concurrent queues reuse the concurrent sync path;
     * serial queues use pushAsyncAndWait. Returns -100 when the object cannot be built.
     */
    public static int dispatchAsyncAndWait(SourceQueue sourceQueue, Runnable runnable, String name, int qos) {
        if (sourceQueue == null) {
            return -108;
        }
        long currentTime = SystemClock.uptimeMillis();
        DispatchObject dispatchObject = getDispatchObject(sourceQueue, runnable, name, qos, currentTime, currentTime);
        if (dispatchObject == null) {
            return -100;
        }

        if (sourceQueue.mAttr.mConcurrent) {
            return pushConAsyncAndWait(sourceQueue, dispatchObject);
        }
        return pushAsyncAndWait(sourceQueue, dispatchObject);
    }

    public static int dispatchAsyncAndWait(SourceQueue sourceQueue, Runnable runnable, String name) {
        return dispatchAsyncAndWait(sourceQueue, runnable, name, -1);
    }

    public static int dispatchAsyncAndWait(SourceQueue sourceQueue, Runnable runnable) {
        return dispatchAsyncAndWait(sourceQueue, runnable, null, -1);
    }

    /**
     * Runs inline and returns 0 when already on the main looper thread, so insertFront has no
     * effect there; otherwise it posts to the front or the back of the main queue. Returns -104
     * for a null runnable or when no main handler exists.
     */
    public static int dispatchAsyncMain(Runnable runnable, boolean insertFront) {
        Handler mainHandler = getMainHandler();
        if (mainHandler == null || runnable == null) {
            return -104;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return 0;
        }

        if (insertFront) {
            mainHandler.postAtFrontOfQueue(runnable);
        } else {
            mainHandler.post(runnable);
        }
        return 0;
    }

    /**
     * Runs the work on the calling thread once the queue allows it, choosing the concurrent or
     * serial path by queue attributes.
     */
    public static int dispatchSync(SourceQueue sourceQueue, Runnable runnable, String name, int qos) {
        if (sourceQueue == null) {
            return -108;
        }
        long currentTime = SystemClock.uptimeMillis();
        DispatchObject dispatchObject = getDispatchObject(sourceQueue, runnable, name, qos, currentTime, currentTime);
        if (dispatchObject == null) {
            return -100;
        }

        if (sourceQueue.mAttr.mConcurrent) {
            return pushConcurrentSyncWork(sourceQueue, dispatchObject);
        }
        return pushSyncWork(sourceQueue, dispatchObject);
    }

    public static int dispatchSync(SourceQueue sourceQueue, Runnable runnable, String name) {
        return dispatchSync(sourceQueue, runnable, name, -1);
    }

    public static int dispatchSync(SourceQueue sourceQueue, Runnable runnable) {
        return dispatchSync(sourceQueue, runnable, null, -1);
    }

    public static int getCurrentQos() {
        return QosUtils.getCurrentQos();
    }

    /**
     * Lazily builds a handler bound to the main looper and caches it; stays null while
     * Looper.getMainLooper returns null.
     */
    private static Handler getMainHandler() {
        if (sMainHandler == null) {
            Looper looper = Looper.getMainLooper();
            if (looper != null) {
                sMainHandler = new Handler(looper);
            }
        }
        return sMainHandler;
    }

    /**
     * Two 64-bit properties, each defaulting to 0, compete by their upper 32 bits compared as
     * signed ints. Example: system 0x0000000200000001 and persist 0x0000000300000005 give high
     * words 2 and 3, so the persist value wins. Equal high words keep the system value.
     */
    private static long getOCDConfig() {
        long gSystemValue = OCDDebugConfig.getLongProperties("ro.sys.ocd.feature.config", 0);
        long gMemberValue = OCDDebugConfig.getLongProperties("persist.sys.ocd.feature.config", 0);

        return ((int) (gMemberValue >> 32) <= (int) (gSystemValue >> 32) ? gSystemValue : gMemberValue);
    }

    /**
     * Rejects missing queue parts and a runnable that is already an OTask, so an OTask is never
     * wrapped inside another; the new task keeps a back reference to its source queue.
     */
    private static OTask getOTask(SourceQueue sourceQueue, Runnable runnable, OTaskAttr taskAttr) {
        if (runnable == null || sourceQueue == null || sourceQueue.mAttr == null
                || sourceQueue.mScheduleQueue == null || runnable instanceof OTask) {
            return null;
        }
        OTask task = new OTask(runnable, taskAttr.mName, taskAttr.mRunOnHandler, taskAttr.mIns);
        if (OCDDebugConfig.DEBUG_OCD_DEPS) {
            Slog.i(TAG, "dependence task new = " + task);
        }
        task.mSourceQueue = sourceQueue;
        return task;
    }

    /**
     * Unless FLAG_APP_DISABLE is set, marks the process as an OCD app and reflectively calls a
     * static init(IOCDApi) on another dispatch class with an OCDDebugConfig instance. Any
     * reflection failure is only logged. OCDMgrThread.get runs in every case.
     */
    public static void init() {
        if ((OCD_FEATURE_CONFIG & FLAG_APP_DISABLE) == 0) {
            sIsOcdApp = true;
            try {
                Class<?> clazz = Class.forName("com.oplus.dispatch.WorkDispatch");
                OCDDebugConfig ocdApi = new OCDDebugConfig();
                Method method = clazz.getDeclaredMethod("init", IOCDApi.class);
                method.invoke(null, ocdApi);
            } catch (Exception ex) {
                if (OCDDebugConfig.DEBUG_WARNING) {
                    Slog.w(TAG, "init no dispatch, cur = 25091801");
                }
            }
        }
        if (OCDDebugConfig.DEBUG_OCD_HELPER) {
            Slog.i(TAG, "init ocd, config = " + OCD_FEATURE_CONFIG + ", caller = " + OCDDebugConfig.getCallers(0, -1));
        }
        OCDMgrThread.get();
    }

    public static boolean isOcdApp() {
        if (OCDDebugConfig.DEBUG_OCD_HELPER) {
            Slog.i(TAG, "isOcdApp = " + sIsOcdApp + ", caller = " + OCDDebugConfig.getCallers(0, -1));
        }
        return sIsOcdApp;
    }

    public static boolean isOCDEnable() {
        return IS_OCD_ENABLE;
    }

    /**
     * Serial-only, like pushSyncWork: -101 for concurrent queues, -106 for non-concurrent queues
     * whose max concurrency is not 1. Fast path: when nothing is queued and the caller takes the
     * queue lock for its own tid, the work runs inline on the caller.
     */
    private static int pushAsyncAndWait(SourceQueue sourceQueue, DispatchObject dispatchObject) {
        QueueAttr queueAttr = sourceQueue.mAttr;
        if (queueAttr.mMaxConcurrency != 1 || queueAttr.mConcurrent) {
            return queueAttr.mConcurrent ? -101 : -106;
        }
        int tid = Process.myTid();
        if (sourceQueue.peek() == null && sourceQueue.tryLockQueue(tid, true, true)) {
            runSyncWorkAndComplete(sourceQueue, dispatchObject, tid);
            return 0;
        }

        pushAsyncAndWaitSlow(sourceQueue, dispatchObject, tid);
        return 0;
    }

    /**
     * Records the waiting tid and clears mWaiterRun before enqueuing, so the object already
     * carries them when another thread picks it up. The caller then blocks in acquirePermit(0).
     */
    private static void pushAsyncAndWaitSlow(SourceQueue sourceQueue, DispatchObject dispatchObject, int tid) {
        dispatchObject.mWaiterTid = tid;
        dispatchObject.mWaiterRun = false;

        // Waiting on a serial queue whose lock this thread already holds would wait on itself, so
        // it logs a stats record with caller frames and throws instead.
        if (sourceQueue.isLockQueueByTid(tid)) {
            String desc = sourceQueue.mName + "," + dispatchObject.mName;
            OCDStatsLog.write(2, desc + OCDDebugConfig.getCallers(2, 12));
            throw new IllegalStateException("wait serial is already owned by current thread, " + desc);
        }

        pushAsyncWork(sourceQueue, dispatchObject);
        dispatchObject.acquirePermit(0);
    }

    /**
     * Serial-queue pump: optionally appends an item, then makes sure exactly one schedule object
     * is in flight for the queue. A null dispatchObject only re-checks the head, which is how
     * completions and rollbacks restart the queue.
     */
    public static int pushAsyncWork(SourceQueue sourceQueue, DispatchObject dispatchObject) {
        QueueAttr queueAttr = sourceQueue.mAttr;
        if (queueAttr.mMaxConcurrency != 1 || queueAttr.mConcurrent) {
            return queueAttr.mConcurrent ? -101 : -106;
        }
        if (dispatchObject != null) {
            sourceQueue.add(dispatchObject, 302);
        }

        DispatchObject head = sourceQueue.peek();

        if (head == null) {
            return 0;
        }

        // While the queue lock is held, the holder pumps the queue after unlocking (see
        // runSyncWorkAndComplete), so nothing is scheduled here.
        if (sourceQueue.isLockQueue()) {
            return 0;
        }

        if (sourceQueue.mAttr.mIsTimeQueue && SystemClock.uptimeMillis() < head.mWhen) {
            DelayWorker.getInstance().enqueueTaskIfNeed(sourceQueue, head);
            return 0;
        }

        // The 0-to-1 compare-and-set lets only one caller schedule a serial queue; concurrent
        // pumps that lose the race return 0 without scheduling.
        if (sourceQueue.mScheduleCount.compareAndSet(0, 1)) {
            if (OCDDebugConfig.DEBUG_SCHEDULE) {
                Slog.d(TAG, "pushAsyncWork increase mScheduleCount sq = " + sourceQueue);
            }
            pushInScheduler(sourceQueue, head, true);
        }
        return 0;
    }

    private static int pushConAsyncAndWait(SourceQueue sourceQueue, DispatchObject dispatchObject) {
        return pushConcurrentSyncWork(sourceQueue, dispatchObject);
    }

    /**
     * Claims one of mMaxConcurrency slots in mScheduleCount for the item. Example with max 2: at
     * count 2 the item is queued and the recursive call returns; at count 1 the count moves to 2
     * and the item goes to the scheduler directly without entering the source queue.
     */
    public static int pushConcurrentAsyncWork(SourceQueue sourceQueue, DispatchObject dispatchObject) {
        int scheduleSize = sourceQueue.mScheduleCount.get();
        if (dispatchObject == null) {
            if (scheduleSize >= sourceQueue.mAttr.mMaxConcurrency) {
                return 0;
            }
            DispatchObject head = sourceQueue.peek();
            if (head == null) {
                return 0;
            }
        } else {
            // After queuing because all slots are taken, it re-runs with null so a slot freed in
            // the meantime still picks the item up.
            if (scheduleSize >= sourceQueue.mAttr.mMaxConcurrency) {
                sourceQueue.add(dispatchObject, 304);
                return pushConcurrentAsyncWork(sourceQueue, null);
            }
        }

        // Retries until the slot count is raised by exactly one. If the queue fills during the
        // retries, an item is queued instead and a null call stops.
        while (!sourceQueue.mScheduleCount.compareAndSet(scheduleSize, scheduleSize + 1)) {
            scheduleSize = sourceQueue.mScheduleCount.get();
            if (scheduleSize >= sourceQueue.mAttr.mMaxConcurrency) {
                if (dispatchObject == null) {
                    return 0;
                }
                sourceQueue.add(dispatchObject, 305);
                return pushConcurrentAsyncWork(sourceQueue, null);
            }
        }

        if (OCDDebugConfig.DEBUG_SCHEDULE) {
            Slog.d(TAG, "pushConcurrentAsyncWork increase mScheduleCount sq = " + sourceQueue);
        }

        if (dispatchObject == null) {
            // A claimed slot with nothing left to poll is released, and the recursion re-checks,
            // because another thread may have added work in between.
            dispatchObject = sourceQueue.poll(304);
            if (dispatchObject == null) {
                sourceQueue.mScheduleCount.decrementAndGet();
                if (OCDDebugConfig.DEBUG_SCHEDULE) {
                    Slog.d(TAG, "pushConcurrentAsyncWork decrease mScheduleCount sq = " + sourceQueue);
                }
                return pushConcurrentAsyncWork(sourceQueue, null);
            }
        }
        return pushInScheduler(sourceQueue, dispatchObject, true);
    }

    /**
     * Claims a slot and runs the work on the calling thread. When all slots are busy, it records
     * the caller's tid, queues the item through the async path and blocks in acquirePermit(1)
     * before running it.
     */
    private static int pushConcurrentSyncWork(SourceQueue sourceQueue, DispatchObject dispatchObject) {
        int tid = Process.myTid();
        while (true) {
            int scheduleSize = sourceQueue.mScheduleCount.get();
            if (scheduleSize < sourceQueue.mAttr.mMaxConcurrency) {
                if (sourceQueue.mScheduleCount.compareAndSet(scheduleSize, scheduleSize + 1)) {
                    if (OCDDebugConfig.DEBUG_VERBOSE || OCDDebugConfig.DEBUG_SCHEDULE) {
                        Slog.d(TAG, "pushConcurrentSyncWork increase mScheduleCount sq = " + sourceQueue
                                + ", dispatch = " + dispatchObject);
                    }
                    break;
                }
            } else {
                dispatchObject.mWaiterTid = tid;
                pushConcurrentAsyncWork(sourceQueue, dispatchObject);
                dispatchObject.acquirePermit(1);
                break;
            }
        }

        // The finally block also covers an exception from runDispatchObject: the slot is released
        // and the queue is pumped, so a crashing task cannot keep a slot forever.
        boolean result = false;
        try {
            result = DispatchObject.runDispatchObject(dispatchObject, null, sourceQueue);
            // After a successful run, the slot passes straight to the next queued item when there is one;
            // otherwise the slot is released and the queue is checked once more to close the race
            // with concurrent adds.
            if (result) {
                // Handing the slot straight to the next item leaves mScheduleCount unchanged,
                // because the slot passes from one item to the next.
                DispatchObject head = sourceQueue.poll(303);
                if (head != null) {
                    pushInScheduler(sourceQueue, head, true);
                } else {
                    sourceQueue.mScheduleCount.decrementAndGet();
                    if (OCDDebugConfig.DEBUG_SCHEDULE) {
                        Slog.d(TAG, "pushConcurrentSyncWork decrease mScheduleCount sq = " + sourceQueue);
                    }
                    pushConcurrentAsyncWork(sourceQueue, null);
                }
            }
        } finally {
            if (!result) {
                sourceQueue.mScheduleCount.decrementAndGet();
                if (OCDDebugConfig.DEBUG_WARNING) {
                    Slog.d(TAG, "sync con run fail may be crash, reset sq = " + sourceQueue);
                }
                pushConcurrentAsyncWork(sourceQueue, null);
            }
        }
        return 0;
    }

    /**
     * The old size from getAndIncrement is passed to checkAbnormal. Example: an empty queue gives
     * 0, so the method returns true and the caller may start or wake a worker; a queue of 3 gives
     * false.
     */
    private static boolean pushInQueue(DispatchQueue dispatchQueue, ScheduleObject scheduleObject) {
        if (OCDDebugConfig.DEBUG_TRACE) {
            DispatchTrace.enqueue(dispatchQueue, scheduleObject);
        }
        dispatchQueue.mData.add(scheduleObject);
        long size = dispatchQueue.mDataSize.getAndIncrement();
        dispatchQueue.checkAbnormal(true, size);

        if (OCDDebugConfig.DEBUG_DISPATCH || OCDDebugConfig.DEBUG_SCHEDULE) {
            DispatchObject dispatchObject = scheduleObject.mDispatchObject;
            if (dispatchObject == null) {
                Slog.d(TAG, "enqueue oldSize = " + size + ", scheduleObject = " +
                        scheduleObject + ", dq = " + dispatchQueue);
            } else {
                Slog.d(TAG, "enqueue oldSize = " + size + ", scheduleObject = " +
                        scheduleObject + ", dq = " + dispatchQueue + ", wait=" +
                        dispatchObject.mWaiterTid + ", wait run=" + dispatchObject.mWaiterRun);
            }
        }
        // old empty queue true, old non empty queue return false
        return size > 0 ? false : true;
    }

    /**
     * Concurrent queues send the item itself inside the ScheduleObject. Serial queues send an
     * empty ScheduleObject, so the receiver takes items from the source queue. A worker is started
     * or woken only when asked and when the target queue was empty.
     */
    public static int pushInScheduler(SourceQueue sourceQueue, DispatchObject dispatchObject, boolean newOrWakeupThread) {
        // check qos valid and change if not
        DispatchQueue dispatchQueue = sourceQueue.mScheduleQueue;
        // A qos that differs from the queue's scheduler queue redirects to the global queue for
        // that qos with the same over-commit setting; null means no such queue exists.
        if (dispatchQueue.mQos != dispatchObject.mQos) {
            dispatchQueue = QueueManager.getGlobalQueue(dispatchObject.mQos, sourceQueue.mAttr.mOverCommit);
        }
        if (dispatchQueue == null) {
            String desc = "error qos for scheduler, " + dispatchObject + ", sq = " + sourceQueue;
            if (OCDDebugConfig.DEBUG_WARNING) {
                Slog.e(TAG, desc);
            }
            OCDStatsLog.write(13, desc);
            // Rollback before returning -105: a concurrent queue gives back its slot and re-pumps;
            // a serial queue drops the item, clears its schedule count to 0 so pushAsyncWork can
            // schedule again, and re-pumps.
            if (sourceQueue.mAttr.mConcurrent) {
                sourceQueue.mScheduleCount.decrementAndGet();
                pushConcurrentAsyncWork(sourceQueue, null);
            } else {
                sourceQueue.remove(dispatchObject, 307);
                sourceQueue.mScheduleCount.set(0);
                pushAsyncWork(sourceQueue, null);
            }
            return -105;
        }

        ScheduleObject scheduleObject = sourceQueue.mAttr.mConcurrent ?
                new ScheduleObject(sourceQueue, dispatchObject, true) :
                new ScheduleObject(sourceQueue, null, false);

        boolean newThread = pushInQueue(dispatchQueue, scheduleObject);

        if (newOrWakeupThread && newThread) {
            if (OCDDebugConfig.DEBUG_DISPATCH || OCDDebugConfig.DEBUG_SCHEDULE) {
                Slog.d(TAG, "push concurrent newOrWakeupThreadSlow");
            }
            ContendUtils.newOrWakeupThreadSlow(dispatchQueue, 1);
        }
        return 0;
    }

    /**
     * Same serial checks and inline fast path as pushAsyncAndWait; the slow path differs in who
     * runs the work.
     */
    private static int pushSyncWork(SourceQueue sourceQueue, DispatchObject dispatchObject) {
        QueueAttr queueAttr = sourceQueue.mAttr;
        if (queueAttr.mMaxConcurrency != 1 || queueAttr.mConcurrent) {
            return queueAttr.mConcurrent ? -101 : -106;
        }
        int tid = Process.myTid();
        if (sourceQueue.peek() == null && sourceQueue.tryLockQueue(tid, true, true)) {
            runSyncWorkAndComplete(sourceQueue, dispatchObject, tid);
            return 0;
        }

        pushSyncWorkSlow(sourceQueue, dispatchObject, tid);
        return 0;
    }

    /**
     * Throws when this thread already holds the queue lock, since waiting would block on itself.
     * After the permit arrives, a successful remove means the item is still queued, and the caller
     * runs it itself; runSyncWorkAndComplete checks that the lock is now held by tid.
     */
    private static void pushSyncWorkSlow(SourceQueue sourceQueue, DispatchObject dispatchObject, int tid) {
        dispatchObject.mWaiterTid = tid;

        long tid2 = tid;
        if (sourceQueue.isLockQueueByTid(tid2)) {
            String desc = sourceQueue.mName + "," + dispatchObject.mName;
            OCDStatsLog.write(1, desc + OCDDebugConfig.getCallers(2, 12));
            throw new IllegalStateException("sync serial is already owned by current thread, " + desc);
        }

        pushAsyncWork(sourceQueue, dispatchObject);
        dispatchObject.acquirePermit(2);
        boolean result = sourceQueue.remove(dispatchObject, 301);
        if (result) {
            runSyncWorkAndComplete(sourceQueue, dispatchObject, tid);
        } else {
            // The item was not found in the queue, so the caller releases any lock it holds for
            // tid and pumps the queue so the next item can run.
            sourceQueue.tryUnlockQueue(tid2);
            pushAsyncWork(sourceQueue, null);
        }
    }

    /**
     * Runs only when the lock is held by tid; otherwise it logs the contention and returns without
     * running. The queue is unlocked in finally and pumped once in every case: inside finally when
     * the run failed or threw, and afterwards on success.
     */
    private static void runSyncWorkAndComplete(SourceQueue sourceQueue, DispatchObject dispatchObject, int tid) {
        long tid2 = tid;
        if (!sourceQueue.isLockQueueByTid(tid2)) {
            if (OCDDebugConfig.DEBUG_WARNING) {
                Slog.w(TAG, "contention: lock = " + sourceQueue.mState.get()
                        + ", tid = " + tid + ", dq =" + sourceQueue + ", caller = " + android.os.Debug.getCallers(12));
            }
            return;
        }

        boolean result = false;
        try {
            result = DispatchObject.runDispatchObject(dispatchObject, null, sourceQueue);
        } finally {
            sourceQueue.tryUnlockQueue(tid2);
            if (!result) {
                pushAsyncWork(sourceQueue, null);
            }
        }

        if (result) {
            pushAsyncWork(sourceQueue, null);
        }
    }

    /**
     * Variant with an explicit run time; only time queues also record the current uptime as
     * enqueue time, others pass -1.
     */
    public static int dispatchAsync(SourceQueue sourceQueue, Runnable runnable, String name, int qos, long when) {
        if (sourceQueue == null) {
            return -108;
        }
        return dispatchAsyncInner(sourceQueue, runnable, name, qos, when,
                sourceQueue.mAttr.mIsTimeQueue ? SystemClock.uptimeMillis() : -1);
    }

    /**
     * Shared tail of the async entry points: -100 when the object cannot be built, otherwise the
     * concurrent or serial push result.
     */
    private static int dispatchAsyncInner(SourceQueue sourceQueue, Runnable runnable, String name, int qos, long when,
                                          long queueTime) {
        DispatchObject dispatchObject = getDispatchObject(sourceQueue, runnable, name, qos, when, queueTime);
        if (dispatchObject == null) {
            return -100;
        }
        if (sourceQueue.mAttr.mConcurrent) {
            return pushConcurrentAsyncWork(sourceQueue, dispatchObject);
        }
        return pushAsyncWork(sourceQueue, dispatchObject);
    }

    /**
     * Same constant that init logs when reflective initialization fails.
     */
    public static int getVersionCode() {
        return 25091801;
    }

    /**
     * Both overloads only forward to DependenceManager and can propagate InterruptedException to
     * the caller.
     */
    public static void depsWait(OTask... tasks) throws InterruptedException {
        DependenceManager.onWait(tasks);
    }

    public static void depsWait() throws InterruptedException {
        DependenceManager.onWait();
    }

    /**
     * A null attribute set is replaced with a default OTaskAttr. Returns null after logging when
     * the parameters are rejected or DependenceManager.onSubmit returns a nonzero code; otherwise
     * returns the submitted task, which callers can pass to depsWait.
     */
    public static OTask dispatchAsyncDeps(SourceQueue sourceQueue, Runnable runnable, OTaskAttr ins) {
        if (ins == null) {
            ins = new OTaskAttr();
        }
        OTask task = getOTask(sourceQueue, runnable, ins);
        if (task == null) {
            Slog.e(TAG, "failed to dispatch dependence task with wrong params");
            return null;
        }
        int result = DependenceManager.onSubmit(task);
        if (result != 0) {
            Slog.e(TAG, "failed to dispatch dependence task, error code = " + result);
            return null;
        }
        return task;
    }

    public static OTask dispatchAsyncDeps(SourceQueue sourceQueue, Runnable runnable) {
        return dispatchAsyncDeps(sourceQueue, runnable, null);
    }
}
