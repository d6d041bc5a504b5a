/*
 * Runs immediate, delayed and periodic Runnable and Callable work by handing it to a SourceQueue
 * owned by this executor through WorkDispatch, instead of running its own threads. The constructor
 * creates that queue and links it back to this executor. execute, the schedule methods and the
 * inherited submit and invoke methods all end in dispatchAsync or dispatchAfter, and refused work
 * goes through reject to a handler that can be swapped. Scheduled work is wrapped in
 * ScheduledFutureTask, an inner class that reads this executor's shutdown flag, cancel policy and
 * queue, and re-queues itself after each periodic run. Shutdown sets one volatile flag, terminates
 * the queue and releases a latch that awaitTermination waits on.
 */
package com.oplus.ocd;

import static com.oplus.ocd.OCDDebugConfig.DEBUG_OCD_ES;

import android.annotation.NonNull;
import android.os.SystemClock;
import android.util.Slog;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;

public class OCDExecutorService extends AbstractExecutorService implements ScheduledExecutorService {
    private static final String TAG = "OCD.ExecutorService";

    /**
     * Static, so one counter is shared by every executor in the process and no two scheduled tasks
     * ever get the same number.
     */
    private static final AtomicLong SEQUENCER = new AtomicLong();                                   // 定时任务的序号, 触发时间相同时按序执行
    private static final OCDRejectedExecutionHandler DEFAULT_HANDLER = new AbortPolicy();           // 拒绝策略

    /**
     * Has a count of one and is released by the first shutdown or shutdownNow; awaitTermination
     * blocks on it.
     */
    private final CountDownLatch mTerminateLatch = new CountDownLatch(1);                           // shutdown状态的标志
    private final SourceQueue mSourceQueue;                                                         // 每个OCDExecutorService一个SQ
    /**
     * Volatile so submitting threads and running tasks see shutdown without locking;
     * ScheduledFutureTask.run checks it before each run.
     */
    private volatile boolean mTerminated = false;                                                   // OCDES 是否已经shutdown
    /**
     * Read by ScheduledFutureTask.cancel; with the default true, a cancelled scheduled task is
     * taken out of the queue at once.
     */
    private volatile boolean mRemoveOnCancel = true;                                                // 是否立刻移除WD排队中的任务
    private volatile OCDRejectedExecutionHandler mRejectHandler = DEFAULT_HANDLER;                  // WorkDispatch 拒绝策略

    /**
     * Passing no handler keeps the default AbortPolicy.
     */
    public OCDExecutorService(String name, QueueAttr attr, DispatchQueue dq) {
        this(name, attr, dq, null);
    }

    public OCDExecutorService(String name, QueueAttr attr, DispatchQueue dq, OCDRejectedExecutionHandler handler) {
        // The queue name is "S_" followed by the given name, e.g. "net" gives "S_net".
        mSourceQueue = QueueManager.queueCreate("S_"+name, attr, dq);

        if (DEBUG_OCD_ES) Slog.w(TAG, "new mSourceQueue = " + mSourceQueue);
        mSourceQueue.setOCDExecutorService(this);

        // A null handler leaves mRejectHandler at DEFAULT_HANDLER.
        if (null != handler) {
            mRejectHandler = handler;
        }
    }

    /**
     * Handles the first run of every scheduled task. It refuses the task through the reject
     * handler when shut down or when the queue reports full. Otherwise WorkDispatch receives
     * delayInMs, which is relative to now, while the task itself holds the absolute trigger time.
     */
    private void delayedExecute(ScheduledFutureTask<?> task, long delayInMs) {
        if (mTerminated || mSourceQueue.isFull()) {
            if (DEBUG_OCD_ES) Slog.w(TAG, "reject task = " + task + ", mSourceQueue = " + mSourceQueue);
            reject(task);
        } else {
            WorkDispatch.dispatchAfter(mSourceQueue, task, delayInMs);
        }
    }

    /**
     * Caps a huge delay against the head of the queue. The cap applies only when the head is a
     * ScheduledFutureTask that is already overdue (negative headDelay) and delay minus headDelay
     * wraps below zero. Then delay becomes headDelay + Long.MAX_VALUE, so the gap between the two
     * trigger times stays within Long.MAX_VALUE and the subtraction in compareTo keeps its sign.
     * Example: headDelay -10 with delay Long.MAX_VALUE wraps, so delay becomes Long.MAX_VALUE -
     * 10. With an empty queue or a non-scheduled head, delay is returned unchanged.
     */
    private long overflowFree(long delay) {
        DispatchObject topDo = mSourceQueue.peek();
        if (null != topDo && topDo.mWork instanceof ScheduledFutureTask<?>) {
            long headDelay = ((ScheduledFutureTask<?>) topDo.mWork).getDelay(TimeUnit.MILLISECONDS);
            if (headDelay < 0 && (delay - headDelay) < 0) {
                delay = headDelay + Long.MAX_VALUE;
            }
        }
        return delay;
    }

    /**
     * Re-queue work to run again after the same period(PeriodicFutureTask).
     * Called by periodic work task when rescheduling.
     */
    private void reExecutePeriodic(RunnableScheduledFuture<?> task, long delayInMs) {
        // Unlike delayedExecute, this does not check for a full queue or call the reject handler.
        // After shutdown it cancels the task without interrupting, so its future reports
        // cancellation.
        if (mTerminated) {
            if (DEBUG_OCD_ES) Slog.w(TAG, "reject periodic task = " + task + ", mSourceQueue = " + mSourceQueue);
            task.cancel(false);
        } else {
            WorkDispatch.dispatchAfter(mSourceQueue, task, delayInMs);
        }
    }

    /**
     * Returns the trigger time of a delayed work.
     */
    private long triggerTime(long delay) {
        // uptimeMillis does not advance during deep sleep, so every trigger time here is on that
        // clock.
        long now = SystemClock.uptimeMillis();
        // Below half of Long.MAX_VALUE, adding now cannot overflow for any real uptime; e.g. delay
        // 5000 at now 100000 gives 105000.
        if (delay < (Long.MAX_VALUE >> 1)) {
            delay += now;

        } else {
            /**
             * Avoid overflow:
             * 原本 triggerTime = nowMs + delay, 如果delay够大则
             * 有符号值会出现负数, 导致任务提前触发; 因此按队首任务的
             * 延迟限制delay, 避免与队首任务比较时溢出.
             */
            delay = now + overflowFree(delay);
        }

        return delay;
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        if (DEBUG_OCD_ES) Slog.w(TAG, "awaitTermination timeout = " + unit.toMillis(timeout) + ", mSourceQueue = " + mSourceQueue);

        // Returns the current flag at once when already shut down or when the timeout is zero or
        // negative. Otherwise it waits for shutdown or shutdownNow to release the latch, and
        // returns false if the timeout passes first. The latch opens when shutdown is called, not
        // when queued work finishes.
        if (mTerminated || timeout <= 0) {
            return mTerminated;
        } else {
            return mTerminateLatch.await(timeout, unit);
        }
    }

    @Override
    public boolean isShutdown() {
        return mTerminated;
    }

    @Override
    public boolean isTerminated() {
        // Reports the same flag as isShutdown, which is set as soon as shutdown or shutdownNow is
        // called.
        return mTerminated;
    }

    /**
     * Dispatches the command asynchronously to the SourceQueue, or rejects it
     * when already shutdown or the SourceQueue is full.
     */
    @Override
    public void execute(@NonNull Runnable command) {
        if (DEBUG_OCD_ES) Slog.w(TAG, "execute command = " + command + ", mSourceQueue = " + mSourceQueue);

        // Same gate as delayedExecute; with the default AbortPolicy, a refused command throws
        // RejectedExecutionException to the caller.
        if (mTerminated || mSourceQueue.isFull()) {
            reject(command);
        } else {
            WorkDispatch.dispatchAsync(mSourceQueue, command);
        }
    }

    @Override
    public <T> List<Future<T>> invokeAll(
            Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException {
        if (DEBUG_OCD_ES) Slog.w(TAG, "invokeAll tasks = " + tasks + ", timeout = " + unit.toMillis(timeout)
                + ", mSourceQueue = " + mSourceQueue);
        // AbstractExecutorService wraps each callable in a FutureTask and passes it to execute, so
        // the shutdown and full-queue checks apply here too.
        return super.invokeAll(tasks, timeout, unit);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
            throws ExecutionException, InterruptedException, TimeoutException {
        if (DEBUG_OCD_ES) Slog.w(TAG, "invokeAny tasks = " + tasks + ", timeout = " + unit.toMillis(timeout)
                + ", mSourceQueue = " + mSourceQueue);
        return super.invokeAny(tasks, timeout, unit);
    }

    /**
     * Every refusal goes through this method, so replacing the handler changes the outcome for
     * execute and for scheduled work alike.
     */
    public final void reject(Runnable command) {
        mRejectHandler.rejectedExecution(command, this);
    }

    @Override
    public @NonNull ScheduledFuture<?> schedule(@NonNull Runnable command, long delay, @NonNull TimeUnit unit) {
        if (command == null || unit == null) throw new NullPointerException();

        // negative delays run immediately
        delay = unit.toMillis(delay >= 0 ? delay : 0);
        // toMillis truncates, so 1500 microseconds becomes 1 ms and anything under 1 ms becomes 0.
        // The same millisecond value gives the task its absolute trigger time and gives
        // delayedExecute its relative delay.
        ScheduledFutureTask<Void> sft =
                new ScheduledFutureTask<>(command, null, triggerTime(delay), SEQUENCER.getAndIncrement());
        delayedExecute(sft, delay);
        return sft;
    }

    @Override
    public @NonNull <V> ScheduledFuture<V> schedule(@NonNull Callable<V> callable, long delay, @NonNull TimeUnit unit) {
        if (callable == null || unit == null) throw new NullPointerException();

        // Same clamping and truncation as the Runnable form; the callable's return value becomes
        // the future's result.
        delay = unit.toMillis(delay >= 0 ? delay : 0);
        ScheduledFutureTask<V> sft =
                new ScheduledFutureTask<>(callable, triggerTime(delay), SEQUENCER.getAndIncrement());
        delayedExecute(sft, delay);
        return sft;
    }

    @Override
    public @NonNull ScheduledFuture<?> scheduleAtFixedRate(
            @NonNull Runnable command, long initialDelay, long period, @NonNull TimeUnit unit) {
        if (command == null || unit == null) throw new NullPointerException();
        // The check runs before conversion, so 500 microseconds passes here, converts to 0 ms, and
        // is then raised to 1.
        if (period <= 0) throw new IllegalArgumentException();

        initialDelay = unit.toMillis(initialDelay >= 0 ? initialDelay : 0);
        // A period below 1 ms in the given unit is raised to 1 ms so the task stays periodic.
        long periodInMs = Math.max(1L, unit.toMillis(period));
        // A positive period marks fixed-rate; each next time is counted from the previous trigger
        // time, not from when the run ended.
        ScheduledFutureTask<Void> sft =
                new ScheduledFutureTask<>(command, null, triggerTime(initialDelay), periodInMs, SEQUENCER.getAndIncrement());
        delayedExecute(sft, initialDelay);
        return sft;
    }

    @Override
    public @NonNull ScheduledFuture<?> scheduleWithFixedDelay(
            @NonNull Runnable command, long initialDelay, long delay, @NonNull TimeUnit unit) {
        if (command == null || unit == null) throw new NullPointerException();
        if (delay <= 0) throw new IllegalArgumentException();

        initialDelay = unit.toMillis(initialDelay >= 0 ? initialDelay : 0);
        // negative means delay, not period
        long delayInMs = Math.max(1L, unit.toMillis(delay));
        // The delay is stored negated, e.g. 2 seconds becomes mPeriod -2000. isPeriodic still
        // treats that as periodic, and setNextRunTime reads it as fixed-delay.
        ScheduledFutureTask<Void> sft =
                new ScheduledFutureTask<>(command, null, triggerTime(initialDelay), -delayInMs, SEQUENCER.getAndIncrement());
        delayedExecute(sft, initialDelay);
        return sft;
    }

    public void setOCDRejectedExecutionHandler(@NonNull OCDRejectedExecutionHandler handler) {
        // Calling getClass on null throws NullPointerException, so a null handler is refused and
        // the current one stays.
        handler.getClass();
        mRejectHandler = handler;
    }

    @Override
    public void shutdown() {
        if (DEBUG_OCD_ES) Slog.w(TAG, "shutdown mSourceQueue = " + mSourceQueue);
        // A repeat call returns at once, so the queue is terminated and the latch released only
        // once.
        if (mTerminated) return;

        mTerminated = true;
        // The value from terminate(false) is not used here; shutdownNow passes true and returns
        // the list it gets back.
        mSourceQueue.terminate(false);
        mTerminateLatch.countDown();
    }

    @Override
    public @NonNull List<Runnable> shutdownNow() {
        if (DEBUG_OCD_ES) Slog.w(TAG, "shutdownNow mSourceQueue = " + mSourceQueue);
        // A second call returns an empty list, not the work already returned by the first call.
        if (mTerminated) return Collections.emptyList();

        mTerminated = true;
        List<Runnable> outstanding = mSourceQueue.terminate(true);
        mTerminateLatch.countDown();

        return outstanding;
    }

    @Override
    public @NonNull <T> Future<T> submit(Callable<T> task) {
        if (DEBUG_OCD_ES) Slog.w(TAG, "submit with Callable, task = " + task + ", mSourceQueue = " + mSourceQueue);
        // super.submit wraps the task with newTaskFor and then calls execute, so the same
        // rejection rules apply.
        return super.submit(task);
    }

    @Override
    public @NonNull <T> Future<T> submit(Runnable task, T result) {
        if (DEBUG_OCD_ES) Slog.w(TAG, "submit with result, task = " + task + ", mSourceQueue = " + mSourceQueue);
        return super.submit(task, result);
    }

    @Override
    public @NonNull Future<?> submit(Runnable task) {
        if (DEBUG_OCD_ES) Slog.w(TAG, "submit task = " + task + ", mSourceQueue = " + mSourceQueue);
        return super.submit(task);
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
        if (DEBUG_OCD_ES) Slog.w(TAG, "invokeAll tasks = " + tasks + ", mSourceQueue = " + mSourceQueue);
        return super.invokeAll(tasks);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws ExecutionException, InterruptedException {
        if (DEBUG_OCD_ES) Slog.w(TAG, "invokeAny tasks = " + tasks + ", mSourceQueue = " + mSourceQueue);
        return super.invokeAny(tasks);
    }

    public void beforeExecute(SourceQueue sq, Runnable r) {
        //do nothing now.
    }

    public void afterExecute(Runnable r, Throwable t) {
        //do nothing now.
    }

    public OCDRejectedExecutionHandler getOCDRejectedExecutionHandler() {
        return mRejectHandler;
    }

    public boolean getRemoveOnCancelPolicy() {
        return this.mRemoveOnCancel;
    }

    public SourceQueue getSourceQueue() {
        return mSourceQueue;
    }

    public void setRemoveOnCancelPolicy(boolean policy) {
        mRemoveOnCancel = policy;
    }

    /**
     * Throws RejectedExecutionException naming the task and the executor, so refused work reaches
     * the submitting caller as an exception.
     */
    public static class AbortPolicy implements OCDRejectedExecutionHandler {
        public AbortPolicy() {
        }

        public void rejectedExecution(Runnable r, OCDExecutorService ocdes) {
            throw new RejectedExecutionException("Task " + r.toString() +
                    " rejected from " +
                    ocdes.toString());
        }
    }

    /**
     * Future for scheduled work. As an inner class, it uses the enclosing executor's mTerminated,
     * mRemoveOnCancel, mSourceQueue, triggerTime and reExecutePeriodic. Tasks are ordered by
     * mTime, then by mSequenceNumber.
     */
    public class ScheduledFutureTask<V> extends FutureTask<V> implements RunnableScheduledFuture<V> {
        /** Sequence number to break ties between equal trigger times. */
        private final long mSequenceNumber;
        /** The time the task is enabled to execute in milliseconds. */
        private volatile long mTime;
        /**
         * Period in milliseconds for repeating tasks.  A positive
         * value indicates fixed-rate execution.  A negative value
         * indicates fixed-delay execution.  A value of 0 indicates a
         * non-repeating task.
         */
        private final long mPeriod;
        /** Delay in milliseconds before the next periodic run. */
        private volatile long mDelay;
        /**
         * Reference to this task that reExecutePeriodic receives when a periodic run is queued
         * again.
         */
        private final RunnableScheduledFuture<V> mOuterTask = this;

        public ScheduledFutureTask(Runnable r, V result, long triggerTime, long sequenceNumber) {
            super(r, result);
            mTime = triggerTime;
            mPeriod = 0;
            mDelay = 0;
            mSequenceNumber = sequenceNumber;
        }

        public ScheduledFutureTask(Runnable r, V result, long triggerTime, long period, long sequenceNumber) {
            super(r, result);
            mTime = triggerTime;
            mPeriod = period;
            // For fixed-delay tasks this holds the negated delay, but setNextRunTime overwrites
            // mDelay before it is ever passed to reExecutePeriodic.
            mDelay = period;
            mSequenceNumber = sequenceNumber;
        }

        public ScheduledFutureTask(Callable<V> callable, long triggerTime, long sequenceNumber) {
            super(callable);
            mTime = triggerTime;
            mPeriod = 0;
            mDelay = 0;
            mSequenceNumber = sequenceNumber;
        }

        @Override
        public int compareTo(@NonNull Delayed other) {
            // A null other counts as smaller than this task.
            if (other == null) return 1;
            if (other == this) return 0;

            if (other instanceof ScheduledFutureTask<?>) {
                ScheduledFutureTask<?> x = (ScheduledFutureTask<?>) other;
                // Earlier trigger time comes first; on equal times the lower sequence number comes
                // first, e.g. two tasks at 2000 with numbers 7 and 9 put 7 first. Since sequence
                // numbers are distinct, two different tasks never compare as 0.
                long diff = mTime - x.mTime;
                if (diff < 0) {
                    return -1;
                } else if (diff > 0) {
                    return 1;
                } else if (mSequenceNumber < x.mSequenceNumber) {
                    return -1;
                } else {
                    return 1;
                }
            }

            // other may be a normal Delayed, not necessarily a FutureTask, so compare relative delay
            long diff = getDelay(TimeUnit.MILLISECONDS) - other.getDelay(TimeUnit.MILLISECONDS);
            return (diff < 0) ? -1 : (diff > 0) ? 1 : 0;
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            // super.cancel fails if the task already finished or was already cancelled. Only a
            // successful cancel, with the policy on, removes the task from the queue. With the
            // policy off, the task stays queued; when reached, FutureTask skips it, and a periodic
            // task is not queued again.
            boolean cancelled = super.cancel(mayInterruptIfRunning);
            if (cancelled && mRemoveOnCancel) mSourceQueue.removeWork(this, false);
            return cancelled;
        }

        @Override
        public long getDelay(@NonNull TimeUnit unit) {
            // Time left on the uptime clock, negative once overdue; e.g. mTime 5000 at uptime 5200
            // gives -200 ms.
            return unit.convert(mTime - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        }

        @Override
        public boolean isPeriodic() {
            return mPeriod != 0;
        }

        @Override
        public void run() {
            // After shutdown, a task reached from the queue is cancelled instead of run.
            if (mTerminated) {
                cancel(false);
            } else if (!isPeriodic()) {
                super.run();
            } else if (super.runAndReset()) {
                setNextRunTime();
                reExecutePeriodic(mOuterTask, mDelay);
            }
        }

        private void setNextRunTime() {
            // Fixed-rate: the next time is the previous trigger time plus the period, so runs stay
            // on the original grid rather than drifting by how long each run takes.
            if (mPeriod > 0) {
                long p = mPeriod;
                long nTime = mTime + p;
                long now = SystemClock.uptimeMillis();

                // Check for overflow or already too far behind
                if (nTime < now - mPeriod) {
                    // When the next slot is more than one period behind now, the time jumps to the
                    // latest grid slot at or before now. Example: mTime 1000, period 100, now
                    // 1550. nTime 1100 is below 1450, so nTime = 1550 - ((1550 - 1100 + 100) %
                    // 100) = 1500 and mDelay = -50, which is already due.
                    nTime = now - ((now - nTime + p) % p);
                }

                mTime = nTime;
                mDelay = nTime - now;
            } else {  // fixed-delay: next run is the delay after now
                // triggerTime also applies its overflow cap to very large delays; e.g. mPeriod
                // -2000 gives now + 2000 and mDelay 2000.
                mTime = triggerTime(-mPeriod);
                mDelay = -mPeriod;
            }
        }
    }
}
