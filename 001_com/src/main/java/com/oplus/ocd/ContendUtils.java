package com.oplus.ocd;

import android.os.SystemClock;
import android.util.Slog;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Thread contention of the dispatch queues: wakes an idle worker or starts a new one for queued
 * work, turns a long-running worker into a slow thread when the pool is used up, and decides how
 * long an idle worker waits before it ends. Per-group tables are indexed as
 * (overCommit + (io ? 2 : 0)) * QosType.TYPE_SIZE + (qos - QosType.TYPE_MIN).
 */
public class ContendUtils {
    private static final String TAG = "OCD.ContendUtils";
    private static final int GROUP_COUNT = 4 * QosType.TYPE_SIZE;
    private static final int CALL_WAKEUP = 21;
    private static final long DEFAULT_MAX_IDLE_TIME_MS = TimeUnit.SECONDS.toMillis(10);

    /** Groups whose idle time is raised while their threads die and get created again. */
    protected static final boolean[] DYNAMIC_PROTECT = new boolean[GROUP_COUNT];
    /** Idle threads per queue that wait without a limit instead of ending. */
    protected static final long[] FORCE_IDLE_COUNT = new long[GROUP_COUNT];
    /** Milliseconds an idle thread waits for work before it ends. */
    protected static final long[] MAX_IDLE_TIME = new long[GROUP_COUNT];
    /** Uptime of the last raise of a group's idle time. */
    protected static final AtomicLong[] LAST_IDLE_UPDATE = new AtomicLong[GROUP_COUNT];

    private static volatile long sProtectTime = TimeUnit.SECONDS.toMillis(1);
    private static volatile long sProtectIdleTime = TimeUnit.SECONDS.toMillis(30);
    private static volatile long sProtectDynamicTime = TimeUnit.SECONDS.toMillis(60);

    static {
        for (int i = 0; i < GROUP_COUNT; i++) {
            MAX_IDLE_TIME[i] = DEFAULT_MAX_IDLE_TIME_MS;
            LAST_IDLE_UPDATE[i] = new AtomicLong();
        }
    }

    private ContendUtils() {
    }

    /**
     * The idle wait of one thread: mTimeout is the wait in nanoseconds (below zero waits without a
     * limit), mIdleStart the uptime it went idle and mIdleCount the queue's idle threads then.
     */
    public static class IdleTimeout {
        protected long mTimeout;
        protected long mIdleStart;
        protected long mIdleCount;

        public IdleTimeout(long timeout, long idleStart, long idleCount) {
            mTimeout = timeout;
            mIdleStart = idleStart;
            mIdleCount = idleCount;
        }

        @Override
        public String toString() {
            return "idle(" + mTimeout + "," + mIdleStart + "," + mIdleCount + ")";
        }
    }

    private static int groupIndex(int qos, int overCommit, boolean io) {
        int q = Math.max(QosType.TYPE_MIN, Math.min(QosType.TYPE_MAX, qos));
        return (overCommit + (io ? 2 : 0)) * QosType.TYPE_SIZE + (q - QosType.TYPE_MIN);
    }

    private static int groupIndex(DispatchQueue dq) {
        return groupIndex(dq.mQos, dq.mOverCommit, dq.mIoQueue);
    }

    /** Wakes or starts threads for the queue, only while it holds work. */
    public static void newOrWakeupThread(DispatchQueue dq, int count) {
        if (dq == null || dq.mData.peek() == null) {
            return;
        }
        newOrWakeupThreadSlow(dq, count);
    }

    /**
     * For each of count: an idle thread is woken; else a new thread is started while the pool has
     * room, or when a running thread has turned slow; else the wakeup is left on the semaphore
     * for the next thread that goes idle.
     */
    public static void newOrWakeupThreadSlow(DispatchQueue dq, int count) {
        for (int i = 0; i < count; i++) {
            if (dq.mIdleThreadState.get() > 0 && dq.mQueueSemaphore.semaphoreSignal(CALL_WAKEUP, dq.mName)) {
                continue;
            }
            if (takePoolSlot(dq) || (markSlowThread(dq) && takePoolSlot(dq))) {
                dq.mPending.incrementAndGet();
                OThread thread = new OThread(dq);
                if (OCDDebugConfig.DEBUG_DISPATCH) {
                    Slog.d(TAG, "new thread " + thread.mName + ", dq = " + dq);
                }
                thread.start();
            } else {
                dq.mQueueSemaphore.semaphoreSignal(CALL_WAKEUP, dq.mName);
            }
        }
    }

    private static boolean takePoolSlot(DispatchQueue dq) {
        while (true) {
            int remain = dq.mRemainPoolSize.get();
            if (remain <= 0) {
                return false;
            }
            if (dq.mRemainPoolSize.compareAndSet(remain, remain - 1)) {
                return true;
            }
        }
    }

    /**
     * Marks the first thread that has run one work longer than its slow threshold as slow; its
     * pool slot goes back to the queue. Slow threads are capped at the pool size.
     */
    private static boolean markSlowThread(DispatchQueue dq) {
        long now = SystemClock.uptimeMillis();
        if (dq.mSlowThreadSize.get() >= dq.mMaxPoolSize.get()) {
            dq.setAlmostFull(now);
            return false;
        }
        Iterator<OThread> iterator = dq.mThreadList.iterator();
        while (iterator.hasNext()) {
            OThread t = iterator.next();
            if (t.mCurrentDispatch == null || t.isSlowThread() || now - t.mLastDispatchTime < t.mSlowThresholdMs) {
                continue;
            }
            int state = t.mState.get();
            if ((state & OThread.SLOW_THREAD) == 0 && t.mState.compareAndSet(state, state | OThread.SLOW_THREAD)) {
                dq.mSlowThreadSize.incrementAndGet();
                dq.mRemainPoolSize.incrementAndGet();
                if (OCDDebugConfig.DEBUG_SLOW_THREAD) {
                    Slog.w(TAG, "slow thread " + t.dump(false, false) + ", dq = " + dq);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The thread goes idle: counts it on the queue and sets how long it waits. The first
     * FORCE_IDLE_COUNT idle threads wait without a limit; a protected global group whose idle
     * time was raised within the protect period waits at least the protect idle time.
     */
    public static void updateIdleTimeout(DispatchQueue dq, IdleTimeout idleTimeout) {
        long idleCount = dq.mIdleThreadState.incrementAndGet();
        long now = SystemClock.uptimeMillis();
        int index = groupIndex(dq);
        long idleTime = MAX_IDLE_TIME[index];
        long lastUpdate = LAST_IDLE_UPDATE[index].get();
        if (dq.mIsGlobal && DYNAMIC_PROTECT[index] && lastUpdate > 0 && now - lastUpdate < sProtectDynamicTime) {
            idleTime = Math.max(idleTime, sProtectIdleTime);
        }
        idleTimeout.mIdleStart = now;
        idleTimeout.mIdleCount = idleCount;
        idleTimeout.mTimeout = idleCount <= FORCE_IDLE_COUNT[index] ? -1 : TimeUnit.MILLISECONDS.toNanos(idleTime);
    }

    /** The thread left its idle wait. */
    public static void exitIdle(AtomicLong idleThreadState, IdleTimeout idleTimeout) {
        idleThreadState.decrementAndGet();
        idleTimeout.mIdleStart = 0;
    }

    /**
     * Records a thread of a protected group ending. Deaths older than the protect time are
     * dropped; another death within it raises the group's idle time from now on.
     */
    public static void threadDead(ConcurrentLinkedQueue<Long> deadQueue, int index) {
        long now = SystemClock.uptimeMillis();
        Long oldest;
        while ((oldest = deadQueue.peek()) != null && now - oldest > sProtectTime) {
            deadQueue.poll();
        }
        deadQueue.add(now);
        while (deadQueue.size() > OThread.TIME_QUEUE_COUNT_MAX) {
            deadQueue.poll();
        }
        if (deadQueue.size() > 1) {
            LAST_IDLE_UPDATE[index].set(now);
            if (OCDDebugConfig.DEBUG_SLOW_THREAD) {
                Slog.d(TAG, "thread dead protect index = " + index + ", dead = " + deadQueue.size());
            }
        }
    }

    /** Sets the idle time (ms) of one qos, or of all with qos -1, in an overCommit/io group. */
    public static boolean updateMaxIdleTime(int qos, int overCommit, boolean io, long time) {
        if (overCommit < 0 || overCommit > 1 || time < 0) {
            if (OCDDebugConfig.DEBUG_WARNING) {
                Slog.w(TAG, "updateMaxIdleTime illegal overCommit = " + overCommit + ", time = " + time);
            }
            return false;
        }
        if (qos == -1) {
            int start = groupIndex(QosType.TYPE_MIN, overCommit, io);
            for (int index = start; index < start + QosType.TYPE_SIZE; index++) {
                MAX_IDLE_TIME[index] = time;
            }
            return true;
        } else if (qos >= QosType.TYPE_MIN && qos <= QosType.TYPE_MAX) {
            MAX_IDLE_TIME[groupIndex(qos, overCommit, io)] = time;
            return true;
        }
        if (OCDDebugConfig.DEBUG_WARNING) {
            Slog.w(TAG, "updateMaxIdleTime illegal qos = " + qos);
        }
        return false;
    }

    /**
     * protectTime: period (ms) within which two thread deaths raise the idle time;
     * protectIdleTime: the raised idle time (ms); protectDynamicTime: how long (ms) it stays.
     */
    public static void updateProtectIdle(long protectTime, long protectIdleTime, long protectDynamicTime) {
        sProtectTime = protectTime;
        sProtectIdleTime = protectIdleTime;
        sProtectDynamicTime = protectDynamicTime;
    }
}
