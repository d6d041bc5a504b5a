/*
 * Implements a counting semaphore in two layers. mValue is an atomic count that settles matched
 * signal and wait calls without blocking, and mSemaphore is a java.util.concurrent.Semaphore that
 * only waiters who drove the count negative block on. semaphoreWait decrements mValue and goes to
 * semaphoreWaitSlow only when the result is negative; semaphoreSignal increments it and releases a
 * permit only when the result shows a waiter is owed one. After a timed-out wait,
 * semaphoreWaitTimeout either takes the waiter's decrement back or, if a signaller already counted
 * it, waits again for that signaller's permit. acquirePermit and activePermits work on the inner
 * Semaphore directly and skip mValue.
 */
package com.oplus.ocd;

import android.os.Debug;
import android.util.Slog;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DispatchSemaphore {
    private static final int MAX_RETRY_INTERRUPT = 1;
    private static final String TAG = "OCD.DispatchSemaphore";
    private static final long RETRY_TIMEOUT = TimeUnit.MINUTES.toNanos(1);
    private static final long DEBUG_WAIT_TIMEOUT = TimeUnit.MINUTES.toNanos(2);
    /**
     * Gives each instance its own increasing id, used in log lines and in
     * DispatchQueue.toShortString.
     */
    private static final AtomicInteger LAST_ID = new AtomicInteger();
    protected final int mId;
    /**
     * A negative value means no cap: each slow signal releases one permit. Otherwise it is the
     * number of free permits that signals top up to.
     */
    private final int mMaxPermits;
    private final Semaphore mSemaphore;
    private final int mType;
    /**
     * A negative value counts waiters not yet matched by a signal; a positive value counts signals
     * not yet consumed by a wait.
     */
    private final AtomicLong mValue;

    public DispatchSemaphore(int value, int maxPermits, int type) {
        this.mId = LAST_ID.incrementAndGet();
        this.mValue = new AtomicLong();
        this.mSemaphore = new Semaphore(value);
        this.mMaxPermits = maxPermits;
        this.mType = type;
    }

    /**
     * The finally block keeps the trace start and end paired even if release throws.
     */
    private void release(int permits, int caller, String name) {
        try {
            if (OCDDebugConfig.DEBUG_TRACE) {
                DispatchTrace.wakeupStart(this, permits, caller, name);
            }
            this.mSemaphore.release(permits);
        } finally {
            if (OCDDebugConfig.DEBUG_TRACE) {
                DispatchTrace.wakeupEnd();
            }
        }
    }

    /**
     * With a cap, releases only while free permits are below it. For example, with a cap of 4 and
     * 1 free permit, isAll releases 3 and otherwise 1; with 4 or more free, nothing is released.
     */
    private void semaphoreSignalSlow(boolean isAll, int caller, String name) {
        int maxPermits = this.mMaxPermits;
        if (maxPermits < 0) {
            release(1, caller, name);
            return;
        }
        int permits = this.mSemaphore.availablePermits();
        if (permits < maxPermits) {
            if (isAll) {
                release(maxPermits - permits, caller, name);
            } else {
                release(1, caller, name);
            }
        }
    }

    /**
     * A positive timeout waits up to that many nanoseconds, zero only polls, and a negative
     * timeout blocks until a permit arrives. An interrupt gets at most one retry.
     */
    private boolean semaphoreWaitSlow(long timeout, int caller, String name, int retryCount) {
        long start = 0;
        boolean wait = false;
        // retryCount reaches 2 only after a second interrupt, which ends the wait as not acquired.
        if (retryCount > 1) {
            if (OCDDebugConfig.DEBUG_WARNING) {
                Slog.d(TAG, "wait exit name = " + name + ", callType = " + caller + ", timeout " + timeout + ", tryCount = " + retryCount);
            }
            return false;
        }
        try {
            try {
                if (OCDDebugConfig.DEBUG_DISPATCH || retryCount > 0) {
                    Slog.d(TAG, "wait start name = " + name + ", callType = " + caller + ", timeout " + timeout + ", tryCount = " + retryCount);
                }
                if (OCDDebugConfig.DEBUG_TRACE) {
                    DispatchTrace.semaphoreWaitStart(this, timeout, caller, name);
                }
                if (timeout > 0) {
                    start = System.nanoTime();
                    wait = this.mSemaphore.tryAcquire(timeout, TimeUnit.NANOSECONDS);
                } else if (timeout == 0) {
                    wait = this.mSemaphore.tryAcquire();
                } else {
                    wait = tryAcquireNoTimeout(caller, name);
                }
                return wait;
            } catch (InterruptedException e) {
                String s = "semaphoreWaitSlow Interrupted e = " + e + ", name = " + name + ", type = " + caller + ", timeout " + timeout + ", permits = " + this.mMaxPermits + ", mId = " + this.mId + ", try = " + retryCount;
                if (OCDDebugConfig.DEBUG_WARNING) {
                    Slog.w(TAG, s);
                }
                OCDStatsLog.write(14, s);
                if (start > 0) {
                    // retry once with whatever is left of the original timeout
                    long deadline = start + timeout;
                    long remaining = deadline - System.nanoTime();
                    if (remaining > 0) {
                        return semaphoreWaitSlow(remaining, caller, name, retryCount + 1);
                    }
                    return false;
                }
                // Polls and unbounded waits have no deadline, so they retry with the same timeout.
                return semaphoreWaitSlow(timeout, caller, name, retryCount + 1);
            }
        } finally {
            if (OCDDebugConfig.DEBUG_TRACE) {
                DispatchTrace.semaphoreWaitEnd();
            }
            if (OCDDebugConfig.DEBUG_DISPATCH || retryCount > 0) {
                Slog.d(TAG, "wait end name = " + name + ", callType = " + caller + ", timeout " + timeout + ", tryCount = " + retryCount);
            }
        }
    }

    /**
     * Runs after a timed-out wait whose decrement is still in mValue. Returns -50 if the decrement
     * was taken back, 0 if the later permit was acquired, and -51 if that second wait also failed.
     */
    private int semaphoreWaitTimeout(long timeoutNs, int caller, String name) {
        long value;
        do {
            value = this.mValue.get();
        } while (value < 0 && !this.mValue.compareAndSet(value, 1 + value));
        if (value < 0) {
            if (OCDDebugConfig.DEBUG_DISPATCH || OCDDebugConfig.DEBUG_SEMAPHORE) {
                Slog.d(TAG, "semaphoreWait timeout old = " + value + ", id = " + this.mId);
            }
            return -50;
        }
        // The permit must be taken, or it would let a later wait succeed without its own signal.
        // The second wait lasts at least one minute: a 5 s idle timeout still waits up to 60 s
        // here.
        long time = Math.max(timeoutNs, RETRY_TIMEOUT);
        long start = (OCDDebugConfig.DEBUG_WARNING || OCDDebugConfig.DEBUG_SEMAPHORE) ? System.nanoTime() : 0L;
        boolean ret = semaphoreWaitSlow(time, caller, name + "_again", 0);
        if (OCDDebugConfig.DEBUG_WARNING || OCDDebugConfig.DEBUG_SEMAPHORE) {
            StringBuilder sb = new StringBuilder().append("semaphoreWait again end acquired = ").append(ret).append(", timeoutNs = ").append(timeoutNs).append(", oldValue = ").append(value).append(", id = ").append(this.mId).append(", name = ").append(name).append(", callType = ").append(caller).append(", time = ");
            long elapsed = 0;
            if (start > 0) {
                elapsed = System.nanoTime() - start;
            }
            Slog.d(TAG, sb.append(elapsed).toString());
        }
        return ret ? 0 : -51;
    }

    /**
     * Waits in two-minute slices until a permit is acquired, logging each slice that expires.
     * Interrupts propagate to semaphoreWaitSlow.
     */
    private boolean tryAcquireNoTimeout(int caller, String name) throws InterruptedException {
        int count = 0;
        boolean ret = false;
        while (!ret) {
            ret = this.mSemaphore.tryAcquire(DEBUG_WAIT_TIMEOUT, TimeUnit.NANOSECONDS);
            if (!ret) {
                if (OCDDebugConfig.DEBUG_DISPATCH || OCDDebugConfig.DEBUG_SEMAPHORE) {
                    Slog.w(TAG, "long time wait mId = " + this.mId + ", caller = " + caller + ", name = " + name + ", stack = " + Debug.getCallers(12));
                } else if (OCDDebugConfig.DEBUG_WARNING) {
                    Slog.w(TAG, "long time wait mId = " + this.mId + ", caller = " + caller + ", name = " + name);
                }
                // Event 3 marks the first expired slice. Event 4, written after the permit
                // arrives, carries the total number of expired slices.
                if (count == 0) {
                    OCDStatsLog.write(3, this.mType + "," + caller + "," + name);
                }
                count++;
            }
        }
        if (count > 0) {
            OCDStatsLog.write(4, this.mType + "," + caller + "," + name + "," + count);
        }
        return ret;
    }

    /**
     * Blocks on the inner Semaphore without touching mValue, so it does not pair with
     * semaphoreSignal or semaphoreWait.
     */
    public boolean acquirePermit(long timeout, int callerType, String name) {
        return semaphoreWaitSlow(timeout, callerType, name, 0);
    }

    /**
     * In trace mode the call id is appended to the name so that individual wakeups can be told
     * apart.
     */
    public void activePermits(boolean isAll, int callType, String name, int callId) {
        if (OCDDebugConfig.DEBUG_TRACE) {
            semaphoreSignalSlow(isAll, callType, name + "-" + callId);
        } else {
            semaphoreSignalSlow(isAll, callType, name);
        }
    }

    /**
     * Returns true only when it released a permit for a waiting thread. A result above zero just
     * banks the signal in mValue for the next semaphoreWait.
     */
    public boolean semaphoreSignal(int callType, String name) {
        long value = this.mValue.incrementAndGet();
        if (OCDDebugConfig.DEBUG_SEMAPHORE) {
            Slog.d(TAG, "semaphoreSignal value = " + value + ", id = " + this.mId);
        }
        if (value <= 0) {
            // Long.MIN_VALUE can only come from wrapping past Long.MAX_VALUE, so the count is
            // reset to 0 and no permit is released.
            if (value == Long.MIN_VALUE) {
                if (OCDDebugConfig.DEBUG_WARNING) {
                    Slog.w(TAG, "overflow this = " + this.mId);
                }
                this.mValue.set(0L);
                return false;
            }
            semaphoreSignalSlow(false, callType, name);
            return true;
        }
        return false;
    }

    /**
     * Returns 0 immediately when a banked signal covers this wait. Otherwise it refreshes the
     * thread's idle timeout from the queue and blocks for that long, returning the codes from
     * semaphoreWaitTimeout when the wait times out.
     */
    public int semaphoreWait(OThread thread, int callType, DispatchQueue q) {
        long value = this.mValue.decrementAndGet();
        if (OCDDebugConfig.DEBUG_SEMAPHORE) {
            Slog.d(TAG, "semaphoreWait value = " + value + ", name = " + q.mName + "_" + thread.mId + "_" + this.mId);
        }
        if (value >= 0) {
            return 0;
        }
        ContendUtils.updateIdleTimeout(q, thread.mIdleTimeout);
        long timeout = thread.mIdleTimeout.mTimeout;
        try {
            long start = (OCDDebugConfig.DEBUG_DISPATCH || OCDDebugConfig.DEBUG_SEMAPHORE) ? System.nanoTime() : 0L;
            boolean ok = semaphoreWaitSlow(timeout, callType, q.mName, 0);
            if (OCDDebugConfig.DEBUG_DISPATCH || OCDDebugConfig.DEBUG_SEMAPHORE) {
                Slog.d(TAG, "semaphoreWait end " + ok + ", timeout = " + timeout + ", available = " + this.mSemaphore.availablePermits() + ", name = " + q.mName + "_" + thread.mId + "_" + this.mId + ", time = " + (start > 0 ? System.nanoTime() - start : 0L));
            }
            return ok ? 0 : semaphoreWaitTimeout(timeout, callType, q.mName);
        } finally {
            // Runs only on the blocking path, after both the acquired and the timed-out outcomes,
            // so the idle state is always left once it has been updated.
            ContendUtils.exitIdle(q.mIdleThreadState, thread.mIdleTimeout);
        }
    }

    public int getType() {
        return this.mType;
    }
}
