/*
 * Holds the shared bookkeeping of one dispatch queue: the pending ScheduleObject items, the list
 * of worker OThreads, atomic counters for pool budget, pending work and slow workers, and the
 * semaphore that idle workers wait on. The constructor normalizes qos, overcommit and pool size.
 * updatePoolSize moves mRemainPoolSize by the same delta as mMaxPoolSize. Most other counters are
 * only read here, to build reports. checkAbnormal, checkSlowThread and setAlmostFull each build a
 * text snapshot from toString plus worker dumps and write it to OCDStatsLog under their own event
 * code, using volatile flags so that a condition is reported when its flag turns on rather than on
 * every call.
 */
package com.oplus.ocd;

import android.os.SystemClock;
import android.util.Slog;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DispatchQueue {
    static final int NUM_OF_CPUS = Runtime.getRuntime().availableProcessors();
    static final int OVER_COMMIT_THREAD_POOL_SIZE = 32;
    /**
     * Minimum gap between two scans in checkSlowThread. Because mLastCheckSlow starts at 0, the
     * first scan can only run once uptime passes two days.
     */
    private static final long SLOW_CHECK_INTERVAL = TimeUnit.DAYS.toMillis(2);
    /**
     * One and a half times the CPU count, rounded down: 8 CPUs give 8 + 4 = 12, and 7 CPUs give 7
     * + 3 = 10. The constructor uses it when given a non-positive pool size and overCommit is 0.
     */
    private static final int DEFAULT_MAX_THREADS = NUM_OF_CPUS + (NUM_OF_CPUS >> 1);
    private static final long ABNORMAL_SCHEDULE_SIZE = 200;
    private static final String TAG = "OCD.DispatchQueue";
    protected final AtomicLong mState = new AtomicLong();
    protected final ConcurrentLinkedQueue<ScheduleObject> mData = new ConcurrentLinkedQueue<>();
    protected final ConcurrentLinkedQueue<OThread> mThreadList = new ConcurrentLinkedQueue<>();
    protected final AtomicLong mDataSize = new AtomicLong();
    protected final AtomicInteger mPending = new AtomicInteger();
    /**
     * Starts equal to mMaxPoolSize and is shifted by every change in updatePoolSize, so a shrink
     * can push it below zero.
     */
    protected final AtomicInteger mRemainPoolSize = new AtomicInteger();
    protected final AtomicInteger mSlowThreadSize = new AtomicInteger();
    protected final AtomicInteger mMaxPoolSize = new AtomicInteger();
    /**
     * Starts with zero permits and a negative maxPermits, so each slow-path signal releases
     * exactly one permit with no cap.
     */
    protected final DispatchSemaphore mQueueSemaphore = new DispatchSemaphore(0, -1, 1);
    protected final AtomicLong mIdleThreadState = new AtomicLong();
    protected final boolean mIsGlobal;
    protected final boolean mIoQueue;
    protected final String mName;
    protected final int mOverCommit;
    protected final int mQos;
    /**
     * One-shot flag set by setAlmostFull; it is shown as "(slow_f)" in toString.
     */
    volatile boolean mSlowAlmostFull = false;
    /**
     * Uptime of the last slow-thread scan; updated by compareAndSet so that only one caller runs
     * each scan.
     */
    final AtomicLong mLastCheckSlow = new AtomicLong();
    private volatile boolean mIsAbnormalSize = false;
    private String mShortStringName;
    private volatile boolean mLastHasSlow = false;

    public DispatchQueue(int qos, int overCommit, String name, int maxPoolSize) {
        this(qos, overCommit, name, maxPoolSize, false, false);
    }

    /**
     * Reports a backlog when a dispatch sees the size hit a positive multiple of 200, for example
     * 200 or 400 but not 250. After that, later dispatches stay quiet until a non-dispatch call
     * sees the size at zero or below and clears mIsAbnormalSize.
     */
    public void checkAbnormal(boolean isDispatch, long dataSize) {
        if (isDispatch && !this.mIsAbnormalSize) {
            if (dataSize > 0 && dataSize % 200 == 0) {
                this.mIsAbnormalSize = true;
                StringBuilder sb = new StringBuilder();
                sb.append(this);
                sb.append(",now=");
                sb.append(SystemClock.uptimeMillis());
                sb.append(",");
                long count = 0;
                Iterator<ScheduleObject> it = this.mData.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    ScheduleObject d = it.next();
                    sb.append(d);
                    sb.append("(d);");
                    count++;
                    // Only the first three queued items go into the report, so a long backlog does
                    // not blow up the log entry.
                    if (count >= 3) {
                        break;
                    }
                }
                Iterator<OThread> it2 = this.mThreadList.iterator();
                while (it2.hasNext()) {
                    OThread t = it2.next();
                    sb.append(t.dump(false, false));
                    sb.append(";");
                }
                if (OCDDebugConfig.DEBUG_WARNING) {
                    Slog.e(TAG, "abnormal schedule size, " + sb);
                }
                OCDStatsLog.write(12, sb.toString());
                return;
            }
            return;
        }
        // Clearing requires both a non-dispatch call and an emptied queue; a dispatch call never
        // clears the flag.
        if (!isDispatch && this.mIsAbnormalSize && dataSize <= 0) {
            this.mIsAbnormalSize = false;
        }
    }

    /**
     * Once per interval, finds workers stuck on one dispatch. It logs them every time, but writes
     * event 19 only when the previous scan found none.
     */
    public void checkSlowThread() {
        boolean hasSlow;
        long now = SystemClock.uptimeMillis();
        long lastCheck = this.mLastCheckSlow.get();
        if (now - lastCheck > SLOW_CHECK_INTERVAL && this.mLastCheckSlow.compareAndSet(lastCheck, now)) {
            StringBuilder sb = new StringBuilder();
            boolean hasSlow2 = false;
            Iterator<OThread> iterator = this.mThreadList.iterator();
            while (true) {
                // hasSlow is forced true on each pass, so it leaves the loop true. The else branch
                // below turns it false when nothing was slow, so mLastHasSlow ends up meaning
                // "this scan found a slow worker".
                hasSlow = true;
                if (!iterator.hasNext()) {
                    break;
                }
                OThread t = iterator.next();
                long lastDispatchTime = t.mLastDispatchTime;
                // A worker counts as slow only while it has a current dispatch that started at
                // least WARNING_DISPATCH_TIME ago.
                if (t.mCurrentDispatch != null && now - lastDispatchTime >= DispatchObject.WARNING_DISPATCH_TIME) {
                    if (!hasSlow2) {
                        hasSlow2 = true;
                        sb.append(this);
                        sb.append(",now=");
                        sb.append(now);
                        sb.append(",");
                    }
                    sb.append(t.dump(false, false));
                    sb.append(";");
                }
            }
            if (hasSlow2) {
                if (OCDDebugConfig.DEBUG_WARNING) {
                    Slog.e(TAG, "abnormal check slow thread, " + sb);
                }
                // The report is sent only on the change from no-slow to slow, so a worker that
                // stays stuck across scans is written once.
                if (!this.mLastHasSlow) {
                    this.mLastHasSlow = true;
                    OCDStatsLog.write(19, sb.toString());
                }
            } else {
                hasSlow = hasSlow2;
            }
            this.mLastHasSlow = hasSlow;
        }
    }

    /**
     * Reports only on the first call while mSlowAlmostFull is false. The dump includes every
     * worker thread.
     */
    public void setAlmostFull(long now) {
        if (!this.mSlowAlmostFull) {
            this.mSlowAlmostFull = true;
            StringBuilder sb = new StringBuilder();
            sb.append(this);
            sb.append(",now=");
            sb.append(now);
            sb.append(",");
            Iterator<OThread> it = this.mThreadList.iterator();
            while (it.hasNext()) {
                OThread t = it.next();
                sb.append(t.dump(false, false));
                sb.append(";");
            }
            if (OCDDebugConfig.DEBUG_WARNING) {
                Slog.e(TAG, "abnormal slow size, " + sb);
            }
            OCDStatsLog.write(17, sb.toString());
        }
    }

    /**
     * Builds the string on first use and caches it. Later calls return the cached text, so it
     * keeps the max pool size from that first call even after updatePoolSize changes it.
     */
    public String toShortString() {
        String str = this.mShortStringName;
        if (str != null) {
            return str;
        }
        StringBuilder sb = new StringBuilder(32).append(this.mQos);
        StringBuilder append = sb.append(",");
        append.append(this.mOverCommit);
        StringBuilder append2 = sb.append(",");
        append2.append(this.mName);
        StringBuilder append3 = sb.append(",");
        append3.append(this.mMaxPoolSize);
        StringBuilder append4 = sb.append(",");
        append4.append(this.mIsGlobal);
        StringBuilder append5 = sb.append(",");
        append5.append(this.mIoQueue);
        StringBuilder append6 = sb.append(",");
        append6.append(this.mQueueSemaphore.mId);
        String s = sb.toString();
        this.mShortStringName = s;
        return s;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DQ");
        sb.append('{');
        sb.append(toShortString());
        sb.append(",");
        sb.append(System.identityHashCode(this));
        sb.append(",state=");
        sb.append(this.mState);
        sb.append(",head=");
        sb.append(this.mData.peek());
        sb.append(",size=");
        sb.append(this.mData.size());
        sb.append("_");
        sb.append(this.mDataSize);
        sb.append(this.mIsAbnormalSize ? "(abnormal)" : "");
        sb.append(this.mSlowAlmostFull ? "(slow_f)" : "");
        sb.append(this.mLastHasSlow ? "(slow)" : "");
        sb.append(",pending=");
        sb.append(this.mPending);
        sb.append(",slow=");
        sb.append(this.mSlowThreadSize);
        sb.append(",remain=");
        sb.append(this.mRemainPoolSize);
        sb.append(",thread=");
        sb.append(this.mThreadList.size());
        sb.append(",idleState=");
        sb.append(this.mIdleThreadState);
        sb.append(")");
        sb.append('}');
        return sb.toString();
    }

    /**
     * Swaps in the new maximum and shifts the remaining budget by the difference. For example,
     * going from 6 to 10 adds 4 to mRemainPoolSize and wakes or creates one thread; going from 10
     * to 6 subtracts 4 and wakes nothing. Non-positive sizes are ignored.
     */
    public void updatePoolSize(int newMaxPool) {
        if (newMaxPool <= 0) {
            return;
        }
        int oldPool;
        do {
            oldPool = this.mMaxPoolSize.get();
        } while (!this.mMaxPoolSize.compareAndSet(oldPool, newMaxPool));
        int delta = newMaxPool - oldPool;
        this.mRemainPoolSize.addAndGet(delta);
        if (delta > 0) {
            ContendUtils.newOrWakeupThread(this, 1);
        }
    }

    public int getWorkSize() {
        return 0;
    }

    /**
     * Global queues keep qos as given; others pass it through QosUtils.getEffectiveQos first.
     */
    public DispatchQueue(int qos, int overCommit, String name, int maxPoolSize, boolean isGlobal, boolean isIoQueue) {
        this.mIsGlobal = isGlobal;
        this.mIoQueue = isIoQueue;
        if (isGlobal) {
            this.mQos = qos;
        } else {
            this.mQos = QosUtils.getEffectiveQos(qos, -1);
        }
        // Any overCommit other than 0 or 1 is replaced with 0 before the pool default below is
        // chosen.
        if (overCommit < 0 || overCommit > 1) {
            if (OCDDebugConfig.DEBUG_WARNING) {
                Slog.w(TAG, "DispatchQueue illegal mOverCommit = " + overCommit);
            }
            overCommit = 0;
        }
        this.mOverCommit = overCommit;
        this.mName = name;
        // A non-positive size selects the default: 32 for overcommit queues, otherwise
        // DEFAULT_MAX_THREADS. The remaining budget starts at the full maximum.
        if (maxPoolSize <= 0) {
            int poolSize = DEFAULT_MAX_THREADS;
            if (overCommit == 1) {
                poolSize = 32;
            }
            maxPoolSize = poolSize;
        }
        this.mMaxPoolSize.set(maxPoolSize);
        this.mRemainPoolSize.set(maxPoolSize);
    }
}
