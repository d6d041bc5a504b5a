/*
 * Worker thread owned by one DispatchQueue that repeatedly drains that queue's ScheduleObjects and
 * sleeps on the queue semaphore between drains. Each item is routed either to a concurrent drain,
 * which runs one DispatchObject and reschedules its SourceQueue, or to a serial drain, which locks
 * the SourceQueue and runs its items in order while they share this thread's QoS. Thread state is
 * an atomic bit mask (slow, dispatching, exited) that the loop in run reads to decide whether to
 * keep waiting. On exit the thread leaves the queue's thread list, returns its pool slot or
 * slow-thread count, and asks ContendUtils to start or wake a thread for any work that is left.
 */
package com.oplus.ocd;

import static com.oplus.ocd.OCDDebugConfig.DEBUG_CONTENTION;
import static com.oplus.ocd.OCDDebugConfig.DEBUG_DISPATCH;
import static com.oplus.ocd.OCDDebugConfig.DEBUG_QOS;
import static com.oplus.ocd.OCDDebugConfig.DEBUG_SCHEDULE;
import static com.oplus.ocd.OCDDebugConfig.DEBUG_TRACE;

import android.os.Debug;
import android.os.Process;
import android.os.SystemClock;
import android.util.Slog;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class OThread extends Thread {

    //slow thread threshold per qos level
    protected static final long[] SLOW_THREAD_MS = {5000, 3000, 2000, 2000, 1000};
    //recent dead time for dynamic create thread:20
    protected static final int TIME_QUEUE_COUNT_MAX = 20;
    //dead thread dead record
    protected static final ConcurrentLinkedQueue<Long>[] DEAD_THREAD_TIME_QUEUE = new ConcurrentLinkedQueue[TIME_QUEUE_COUNT_MAX];
    static {
        for (int i = 0; i < TIME_QUEUE_COUNT_MAX; i++) {
            DEAD_THREAD_TIME_QUEUE[i] = new ConcurrentLinkedQueue<>();
        }
    }
    //thread state, slow thread
    protected static final int SLOW_THREAD = 0x1;
    //thread state, wakeup to run next work
    protected static final int DISPATCHING = 0x2;
    //thread state, exit dispatch, used when dump info
    protected static final int EXIT_DISPATCH = 0x4;
    //thread state mask
    protected static final int STATE_MASK = ~0x1;
    protected static final int CALLER_STACK_DEPTH = 2;


    private static final String TAG = "OCD.OThread";
    protected static final AtomicLong LAST_ID = new AtomicLong();

    //thread state:1:slow thread,2: dequeue_and_run,4:exit_run
    protected final AtomicInteger mState = new AtomicInteger();
    protected final long mId;
    protected final String mName;//name:OT_DispatchQueueName_id
    private DispatchQueue mDq;

    protected int mTid = -1;
    protected volatile boolean mInterrupted = false;
    protected volatile DispatchObject mCurrentDispatch = null;
    protected volatile long mLastRunnableTime = 0;
    protected long mLastDispatchTime = 0;
    //qos of this thread
    protected int mQos;
    //cache DQ Thread threshold, the thread above is SlowThread.
    protected final long mSlowThresholdMs;
    protected boolean mIsException = false;

    protected ContendUtils.IdleTimeout mIdleTimeout = new ContendUtils.IdleTimeout(0, 0, 0);

    public OThread(DispatchQueue dq) {
        mId = LAST_ID.incrementAndGet();
        mDq = dq;
        if (DEBUG_DISPATCH) {
            Slog.d(TAG, "new thread mId = " + mId + ", name = " + mDq.mName + ", stack =" + Debug.getCallers(CALLER_STACK_DEPTH * 6));
        }
        //thread init qos, priority will reset in run
        mQos = mDq.mQos;
        //thread name:OT_DispatchQueueName_id
        mName = "OT_" + mDq.mName + "_" + mId;
        setName(mName);

        int qosIndex = mQos - 1;
        // For example mQos 2 gives index 1 and a 3000 ms threshold; mQos 7 gives index 6, which is
        // clamped to 4 and 1000 ms.
        mSlowThresholdMs = SLOW_THREAD_MS[qosIndex >= SLOW_THREAD_MS.length ? ( SLOW_THREAD_MS.length - 1 ) : qosIndex];
    }

    private void dispatchConcurrentDrain(SourceQueue sq, DispatchObject head) {
        // Another thread is waiting to run this item itself, so it is handed over through its
        // permits instead of running here.
        if (head.mWaiterTid > 0) {
            head.activePermits(102);
            return;
        }
        boolean result = false;
        try {
            // A false result or a throw leaves result false, and the finally block then drops this
            // schedule and reschedules the queue.
            result = DispatchObject.runDispatchObject(head, this, sq);
            if (result && sq != null) {
                // steal on same priority, else need change priority
                head = sq.poll(310);
                if (null != head) {
                    if (head.mWaiterTid > 0) {
                        head.activePermits(102);
                        return;
                    }
                    // Duplication is forced when the next item's QoS differs from this thread's or
                    // the source queue belongs to another DispatchQueue, since this thread cannot
                    // run it directly.
                    boolean forceDuplicate = head.mQos != mQos || sq.mScheduleQueue != mDq;
                    WorkDispatch.pushInScheduler(sq, head, forceDuplicate);
                } else {
                    // Queue drained: this thread gives up its schedule count before the queue is
                    // pushed again with no item.
                    sq.mScheduleCount.decrementAndGet();
                    if (DEBUG_SCHEDULE) {
                        Slog.d(TAG, "dispatchConcurrentDrain decrease mScheduleCount sq = " + sq);
                    }
                    WorkDispatch.pushConcurrentAsyncWork(sq, null);
                }
            }
        } finally {
            if (!result && sq != null) {
                sq.mScheduleCount.decrementAndGet();
                if (OCDDebugConfig.DEBUG_WARNING) {
                    Slog.e(TAG, "con run fail may be crash, reset sq = " + sq);
                }
                WorkDispatch.pushConcurrentAsyncWork(sq, null);
            }
        }
    }

    private void dispatchQueueDrain(DispatchQueue dq) {
        // Clears the dispatching and exited bits but keeps SLOW_THREAD; the loop ends when no
        // ScheduleObject is left.
        updateState(DISPATCHING, STATE_MASK);
        while (true) {
            ScheduleObject scheduleObject = dispatchQueueDrainOne(dq);
            if (scheduleObject == null) {
                break;
            }
            SourceQueue sq = scheduleObject.mSourceQueue;
            if (scheduleObject.mConcurrent) {
                dispatchConcurrentDrain(sq, scheduleObject.mDispatchObject);
            } else {
                if (sq != null) {
                    dispatchSerialDrain(sq);
                }
            }
        }
        updateState(EXIT_DISPATCH, STATE_MASK);
    }

    /**
     * Dispatch work on DispatchQueue.
     * @param dq DispatchQueue to be used for dispatching.
     * @return ScheduleObject for later to dispatch.
     */
    private ScheduleObject dispatchQueueDrainOne(DispatchQueue dq) {
        // The size is decremented before polling and restored when nothing is polled, so on
        // success the counter already excludes the item taken; the decremented value s is passed
        // to checkAbnormal.
        long s = dq.mDataSize.decrementAndGet();
        ScheduleObject head = dq.mData.poll();//can be null here.
        if (head == null) {
            dq.mDataSize.incrementAndGet();
            if (DEBUG_DISPATCH) {
                Slog.d(TAG, "dispatchQueueDrainOne no work on queue " + dq.mName + ", id = " + dq.mQueueSemaphore.mId);
            }
            return null;
        }
        if (DEBUG_TRACE) {
            DispatchTrace.dequeue(head);
        }
        dq.checkAbnormal(false, s);
        if (DEBUG_DISPATCH || DEBUG_SCHEDULE) {
            Slog.d(TAG, "dispatchQueueDrainOne dequeue " + head + "_" + dq.mName);
        }
        // After taking one item, another thread is started or woken so the remaining items need
        // not wait for this one.
        ContendUtils.newOrWakeupThread(dq, 1);
        return head;
    }

    /**
     * Consume DispatchObject in SourceQueue serially.
     * @param dispatchSourceQueue SourceQueue to be dispatch.
     */
    private void dispatchSerialDrain(SourceQueue dispatchSourceQueue) {
        int tid = mTid;
        // If the queue lock cannot be taken, nothing runs here and execution falls through to
        // resetting the schedule count and pushing the queue again.
        if (dispatchSourceQueue.tryLockQueue(tid, false, true)) {
            // result of the last run, stays true until a run fails or throws
            boolean result = true;
            // set once the queue was peeked again after the first head
            boolean peekedAgain = false;
            boolean idleEnd = false;
            // false once the queue lock was handed over to a waiter
            boolean needUnlock = true;
            DispatchObject next = null;
            // the item whose run has not returned yet
            DispatchObject running = null;
            try {
                next = dispatchSourceQueue.peek();
                while (next != null) {
                    if (DEBUG_DISPATCH) {
                        Slog.d(TAG, "dispatch peek head = " + next + ", dq = " + mDq + ", sq = " + dispatchSourceQueue);
                    }
                    //not due yet, hand it over to the delay worker
                    if (dispatchSourceQueue.mAttr.mIsTimeQueue && SystemClock.uptimeMillis() < next.mWhen) {
                        DelayWorker.getInstance().enqueueTaskIfNeed(dispatchSourceQueue, next);
                        idleEnd = true;
                        break;
                    }
                    //another thread waits to run this work, hand the queue lock over to it
                    if (next.mWaiterTid > 0 && next.mWaiterTid != mTid && next.mWaiterRun) {
                        dispatchSourceQueue.resetLockQueue(next.mWaiterTid, true, mTid);
                        needUnlock = false;
                        next.activePermits(100);
                        break;
                    }
                    // low thread steal one high priority work, do not change it's priority
                    // keep the high priority for high thread continue dispatching
                    if (next.mQos != mQos) {
                        // The item stays at the head so a thread of matching QoS can run it.
                        break;
                    }

                    // A failed remove means the head changed; the loop simply peeks again.
                    if (dispatchSourceQueue.remove(next, 310)) {
                        // a throwing run counts as a failed run
                        result = false;
                        running = next;
                        result = DispatchObject.runDispatchObject(next, this, dispatchSourceQueue);
                        running = null;
                        if (next.mWaiterTid > 0) {
                            next.activePermits(101);
                        }
                    }
                    next = dispatchSourceQueue.peek();
                    peekedAgain = true;
                }
                // Runs the idle handler when the queue was emptied after at least one run, or when
                // the head was left to the delay worker.
                if (dispatchSourceQueue.mAddIdleHandler && (next == null && peekedAgain || idleEnd)) {
                    dispatchSourceQueue.runIdleHandler();
                }
            } finally {
                // Only reached with running set when the run threw, so a thread waiting on that
                // item is still released.
                if (!result && running != null && running.mWaiterTid > 0) {
                    running.activePermits(101);
                }
                if (needUnlock) {
                    dispatchSourceQueue.tryUnlockQueue(mTid);
                }
                // A failed run resets the schedule count and pushes the queue again here, and the
                // early return below keeps that push from happening twice.
                if (!result) {
                    dispatchSourceQueue.mScheduleCount.set(0);
                    if (OCDDebugConfig.DEBUG_WARNING) {
                        Slog.e(TAG, "serial run fail may be crash, reset = " + dispatchSourceQueue);
                    }
                    WorkDispatch.pushAsyncWork(dispatchSourceQueue, null);
                }
            }
            if (!result) {
                return;
            }
        }
        dispatchSourceQueue.mScheduleCount.set(0);
        if (DEBUG_SCHEDULE) {
            Slog.d(TAG, "dispatchSerialDrain decrease mScheduleCount sq = " + dispatchSourceQueue);
        }
        WorkDispatch.pushAsyncWork(dispatchSourceQueue, null);
    }

    private void exitThread(boolean isSlowThread) {
        mDq.mThreadList.remove(this);//remove thread from thread list
        //recycle thread:dynamic thread minus: slow thread  and remain thread.
        if (!isSlowThread) {
            // A regular thread returns its slot to the pool; a slow thread instead lowers the slow
            // count and clears mSlowAlmostFull once none remain.
            mDq.mRemainPoolSize.incrementAndGet();
        } else {
            if (mDq.mSlowThreadSize.decrementAndGet() <= 0 && mDq.mSlowAlmostFull) {
                mDq.mSlowAlmostFull = false;
            }
        }

        mDq.checkSlowThread();

        if (DEBUG_DISPATCH && mDq.mData.peek() != null) {
            Slog.d(TAG, "thread close, need other thread to handler it, this = " + this + ", slow = " + isSlowThread + ", dq = " + mDq);
        }
        //exit thread, there mData has work, make sure work is done by other thread.
        ContendUtils.newOrWakeupThread(mDq, 1);
        // Computed before mDq is set to null, for example overCommit 1, an IO queue and QoS 3 give
        // (1 + 2) * 5 + 2 = 17.
        int index = (mDq.mOverCommit + (mDq.mIoQueue ? 2 : 0)) * 5 + (mQos - 1);
        boolean needProtect = mDq.mIsGlobal && ContendUtils.DYNAMIC_PROTECT[index];
        mDq = null;
        if (needProtect) {
            ContendUtils.threadDead(DEAD_THREAD_TIME_QUEUE[index], index);
        }
        if (DEBUG_DISPATCH) {
            Slog.d(TAG, "thread dead mName = " + mName);
        }
    }

    private int threadWait(DispatchQueue q) {
        int waitResult = q.mQueueSemaphore.semaphoreWait(this, 20, q);
        // Zero from the wait is recorded as a timeout of 0 and any other result as -1; run keeps
        // looping only on 0.
        mIdleTimeout.mTimeout = waitResult == 0 ? 0 : -1;
        return waitResult;
    }

    public String dump(boolean check, boolean needDumpState) {
        StringBuilder sb = new StringBuilder();
        sb.append("{").append(mTid).append(",").append(mName).append(",").
                append(mCurrentDispatch).append(",").
                append("(last)").append(SystemClock.uptimeMillis() - mLastDispatchTime).append(",").
                append(mQos).append(",").
                append(mIdleTimeout).append(",").
                append(mState).append("}");
        if (needDumpState) {
            sb.append(",").append(mInterrupted).append(",").append("dq=").append(mDq);
        }
        String dump = sb.toString();
        if (check) {
            Slog.d(TAG, "OCDDump: " + dump);
        }
        return dump;
    }

    @Override
    public void interrupt() {
        boolean isFutureTask = false;
        // The underlying thread is only interrupted while a dispatch is running; the caller stack
        // is checked so that cancels from FutureTask.cancel are not logged unless debug flags are
        // set.
        if (mCurrentDispatch != null) {
            String caller = Debug.getCallers(CALLER_STACK_DEPTH);
            if (caller != null && caller.contains("FutureTask.cancel")) {
                isFutureTask = true;
            }
            super.interrupt();
            mInterrupted = true;
        }
        if (DEBUG_CONTENTION || DEBUG_DISPATCH || !isFutureTask) {
            Slog.w(TAG, "interrupt Thread = " + this.mName + ", currentThread = " + Thread.currentThread().getName() +
                    ", dispatch = " + mCurrentDispatch + ", isFutureTask = " + isFutureTask + ", caller = " + OCDDebugConfig.getCallers(0, -1));
        }
    }


    public boolean isSlowThread() {
        return (mState.get() & SLOW_THREAD) == SLOW_THREAD;
    }

    @Override
    public void run() {
        int tid = mTid = Process.myTid();
        // QoS is applied from the thread's own tid before anything else, since mTid is only known
        // once the thread runs.
        QosUtils.updateThreadQos(mQos, 0, tid, false, true);
        if (DEBUG_DISPATCH || DEBUG_QOS) {
            Slog.d(TAG, "run " + mName + ", qos = " + mQos);
        }
        final DispatchQueue dq = mDq;
        if (dq == null) {
            return;
        }
        final int oldValue = dq.mPending.decrementAndGet();
        // A negative count means more threads started than were requested; the thread resets the
        // count and returns before joining the thread list, so exitThread is not called for it.
        if (oldValue < 0) {
            String errorMsg = "request underflow, pending = " + oldValue + ", mName = " + mName;
            if (OCDDebugConfig.DEBUG_WARNING) {
                Slog.w(TAG, errorMsg + ", dq = " + mDq);
            }
            OCDStatsLog.write(10, errorMsg);
            dq.mPending.set(0);
            return;
        }

        dq.mThreadList.add(this);

        // The assignment inside the loop condition keeps the last slow flag for exitThread; a slow
        // thread stops waiting and exits after its current drain.
        boolean isSlowThread = true;
        try {
            dispatchQueueDrain(dq);
            while ((!(isSlowThread = isSlowThread())) && threadWait(dq) == 0) {
                dispatchQueueDrain(dq);
            }
        } catch (Throwable t) {
            //reset state
            updateState(EXIT_DISPATCH, STATE_MASK);
            // The flag is read again after an exception so exitThread gets the state at the moment
            // of failure before the throwable is rethrown.
            isSlowThread = isSlowThread();
            if (OCDDebugConfig.DEBUG_WARNING) {
                Slog.w(TAG, "uncaught exception dispatch = " + mCurrentDispatch + ", name = " + mName + ", dq = " + mDq);
            }
            throw t;
        } finally {
            exitThread(isSlowThread);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = null;
        DispatchObject currentDispatch = mCurrentDispatch;
        if (currentDispatch != null) {
            long now = SystemClock.uptimeMillis();
            // Appends the running item, milliseconds since the last dispatch and the current
            // uptime, e.g. "_item_15_120000".
            sb = new StringBuilder(128).append("_").
                    append(currentDispatch.toShortString()).append("_").
                    append(now - mLastDispatchTime).
                    append("_").append(now);
            return super.toString() + sb;
        }
        return super.toString();
    }

    public void updateState(int setState, int resetState) {
        while (true) {
            int oldState = mState.get();
            // Bits in resetState are cleared before setState is OR-ed in, so a bit present in both
            // ends up set; the compare-and-set retries if another thread changed the state in
            // between.
            int newState = oldState & ~resetState;
            newState |= setState;
            if (mState.compareAndSet(oldState, newState)) {
                break;
            }
        }
    }

}
