/*
 * Wraps one Runnable submitted to a SourceQueue together with its ordering key, effective QoS,
 * name and an optional delay flag. The constructor derives these from the queue's attributes.
 * runDispatchObject runs the work on a worker thread or the current thread, raising thread
 * priority when needed and calling executor-service hooks around the run. It also records
 * running-thread, trace and slow-dispatch information. compareTo orders objects by time and then
 * by insertion sequence, and a per-object semaphore backs acquirePermit and activePermits.
 */
package com.oplus.ocd;

import android.os.SystemClock;
import android.util.Slog;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class DispatchObject implements Comparable<DispatchObject> {
    private static final String TAG = "OCD.DispatchObject";
    // Warn if a task runs for this long.
    static final long WARNING_DISPATCH_TIME = TimeUnit.HOURS.toMillis(1);
    /**
     * mWork的执行参数
     * 让唤醒的线程停止工作
     */
    protected volatile boolean mWaiterRun;
    /**
     * 记录阻塞的等待线程的tid
     */
    protected volatile int mWaiterTid;
    /**
     * The queue id copied at construction; it appears in toShortString.
     */
    protected final int mSqId;
    protected final Runnable mWork;
    protected final String mName;
    /**
     * 分发队列的worker执行的优先级
     */
    protected final int mQos;
    /**
     * When the work is a DispatchWorkItem, this is the item's own flag, so changing it there
     * enables or skips this object. Null means the object is always enabled.
     */
    protected final AtomicBoolean mEnable;

    /**
     * 延迟队列专用
     */
    protected AtomicBoolean mInDelayQueue;

    /**
     * Normal inserts draw increasing sequences starting at 1. Front inserts draw decreasing ones
     * starting at -2. So at equal mWhen, every front insert sorts before every normal insert, and
     * the latest front insert comes first.
     */
    private final static AtomicLong NEXT_INSERT_SEQ_VALUE = new AtomicLong(0);
    private final static AtomicLong NEXT_FRONT_INSERT_SEQ_VALUE = new AtomicLong(-1);

    /**
     * Set in the constructor only for non-time queues. For time queues it stays 0 until
     * initInsertSeq runs.
     */
    protected long mInsertSeq;
    /**
     * Long.MAX_VALUE here means the object has no time, which happens for non-time queues given a
     * negative when.
     */
    protected final long mWhen;
    /**
     * 阻塞等待的信号量
     */
    private final DispatchSemaphore mWaiterSemaphore = new DispatchSemaphore(0, 1, 0);

    /**
     * Cache for toShortString, dropped by initInsertSeq because the sequence is part of the
     * string.
     */
    private String mShortStringName;

    /**
     * 队列分发对象的构造方法 -------》主要设置基础属性的默认值
     * @param queue 队列【请注意DispatchObject是与队列做关联的】
     * @param work 分发的 worker任务
     * @param name 打印用命名
     * @param when 时间阻塞参数
     * @param qos 优先级
     * @param now 当前时钟
     */
    public DispatchObject(final SourceQueue queue, final Runnable work,
                          final String name, final long when, final int qos, final long now) {
        mWaiterRun = true;
        mWaiterTid = -1;
        mWork = work;
        // A qos of -1 takes the queue's QoS unchanged. Any other value is combined with the
        // queue's QoS by getEffectiveQos.
        if (qos == -1) {
            mQos = queue.mAttr.mQos;
        } else {
            mQos = QosUtils.getEffectiveQos(qos, queue.mAttr.mQos);
        }
        // The name falls back to the queue name, then to "unknown", so mName is never null.
        if (name != null) {
            mName = name;
        } else if (queue.mName != null) {
            mName = queue.mName;
        } else {
            mName = "unknown";
        }
        // A negative when is kept for time queues but becomes Long.MAX_VALUE for others, so those
        // objects sort after every timed one. For example, when = -1 on a non-time queue gives
        // mWhen = Long.MAX_VALUE, while when = 0 is kept as 0.
        if (when < 0) {
            if (queue.mAttr.mIsTimeQueue) {
                mWhen = when;
            } else {
                mWhen = Long.MAX_VALUE;
            }
        } else {
            mWhen = when;
        }
        //队列需要进行加入等待队列的任务才设置
        if (queue.mAttr.mIsTimeQueue) {
            //当前时钟小于设置的阻塞时间
            if (now < mWhen) {
                // Only a time-queue object whose time is still ahead gets the flag, starting at
                // false. For example, now = 100 and when = 150 creates it, while now = 200 leaves
                // it null.
                mInDelayQueue = new AtomicBoolean(false);
            }
        } else {
            // Non-time queues take a sequence here; time queues get theirs through initInsertSeq.
            mInsertSeq = NEXT_INSERT_SEQ_VALUE.incrementAndGet();
        }
        if (work instanceof DispatchWorkItem) {
            mEnable = ((DispatchWorkItem) work).mEnable;
        } else {
            mEnable = null;
        }
        mSqId = queue.mId;
    }

    /**
     * Stores the start time and this object on the worker and installs the queue's
     * uncaught-exception handler. For serial queues it then publishes the running thread before
     * the work starts, using the current Java thread when there is no worker. Concurrent queues
     * never touch mRunningThread.
     */
    private static void runDispatchEnter(final long startTime, final DispatchObject dispatchObj,
                                         final OThread rThread, final SourceQueue queue) {
        if (rThread != null) {
            rThread.mLastDispatchTime = startTime;
            rThread.mLastRunnableTime = startTime;
            rThread.mCurrentDispatch = dispatchObj;
            if (queue.mUncaughtExceptionHandler != null) {
                rThread.setUncaughtExceptionHandler(queue.mUncaughtExceptionHandler);
            }
        }
        // Set running thread firstly.
        if (!queue.mAttr.mConcurrent) {
            if (rThread != null) {
                queue.mRunningThread = rThread;
            } else {
                queue.mRunningThread = Thread.currentThread();
            }
        }
    }

    /**
     * Clears the worker's current object. It removes the exception handler unless mIsException was
     * set when the work threw. It then clears the serial running thread and reports runs longer
     * than WARNING_DISPATCH_TIME. Finally it ends the trace, resets priority and clears an
     * interrupt the worker flagged.
     */
    private static void runDispatchExit(final int traceCookie, final DispatchObject dispatchObj,
                                        final OThread rThread, final SourceQueue queue,
                                        final long startTime, final long endTime) {
        if (rThread != null) {
            rThread.mCurrentDispatch = null;
            rThread.mLastRunnableTime = 0;

            if (!rThread.mIsException) {
                rThread.setUncaughtExceptionHandler(null);
            }
        }
        // Reset running thread at last.
        if (!queue.mAttr.mConcurrent) {
            queue.mRunningThread = null;
        }

        // For example, start 1000 and end 3,601,500 give 3,600,500 ms, just over one hour, so the
        // run is reported.
        long duration = endTime - startTime;
        if (duration > WARNING_DISPATCH_TIME) {
            StringBuilder msgBuffer = new StringBuilder();
            msgBuffer.append(dispatchObj).append(",").append("took=").append(duration).append(",")
                    .append("now=").append(endTime).append(",")
                    .append(queue);
            if (OCDDebugConfig.DEBUG_WARNING) {
                Slog.e(TAG, "abnormal dispatch time, " + msgBuffer);
            }
            OCDStatsLog.write(18, msgBuffer.toString());
        }

        DispatchTrace.runEnd(traceCookie, dispatchObj, rThread, queue);

        // Reset priority firstly.
        QosUtils.resetByQos(dispatchObj, rThread);

        if (rThread != null) {
            // When the worker's mInterrupted flag is set, Thread.interrupted() clears the current
            // thread's interrupt status. The flag is then reset whether or not a status was
            // pending.
            if (rThread.mInterrupted) {
                if (Thread.interrupted()) {
                    if (OCDDebugConfig.DEBUG_WARNING) {
                        Slog.d(TAG, "clear interrupt, dispatch = "
                                + dispatchObj + ", sq = " + queue);
                    }
                }
                rThread.mInterrupted = false;
            }
        }
    }

    /**
     * @param dispatchObj 队列分发对象
     * @param rThread 工作线程，可为空
     * @param queue 队列本身
     * @return 总是返回 true
     */
    public static boolean runDispatchObject(DispatchObject dispatchObj, OThread rThread, SourceQueue queue) {
        // The work runs only if it exists, its enable flag is null or true, and the queue is not
        // terminated. Otherwise it is skipped with at most a debug line. needCheckSlow comes from
        // the debug switch for the queue's kind or from the queue's custom threshold flag.
        if (dispatchObj.mWork != null && (dispatchObj.mEnable == null ||
                dispatchObj.mEnable.get()) && !queue.mTerminated) {
            // Check the dispatching is slow or not.
            boolean needCheckSlow = (OCDDebugConfig.DEBUG_CONCURRENT_WORK_SLOW
                    && queue.mAttr.mConcurrent) || (OCDDebugConfig.DEBUG_SERIAL_WORK_SLOW
                    && !queue.mAttr.mConcurrent) || queue.mCustomThreshold;

            // Do report start info firstly.
            final int traceCookie = DispatchTrace.runStart(dispatchObj, rThread, queue);

            // Start and end use uptimeMillis, and showSlowLog compares the start value directly
            // with mWhen.
            final long startTime = SystemClock.uptimeMillis();
            try {
                // Do some enter process.
                runDispatchEnter(startTime, dispatchObj, rThread, queue);

                // Reset priority of the thread.
                int priority;
                // Without a worker, tid stays -1 and the current thread's QoS is read instead of a
                // cached worker QoS.
                int tid = -1;
                if (null != rThread) {
                    priority = rThread.mQos;
                    tid = rThread.mTid;
                } else {
                    priority = QosUtils.getCurrentQos();
                }
                boolean hasOCDExecutorService = false;
                if (null != queue.mOCDExecutorService) {
                    hasOCDExecutorService = true;
                }
                try {
                    if (hasOCDExecutorService) {
                        queue.mOCDExecutorService.beforeExecute(queue, dispatchObj.mWork);
                    }
                    //判断优先级是否需要更新
                    boolean needsBoost = QosUtils.needUpdateQos(priority, dispatchObj.mQos);
                    if (needsBoost) {//刷新队列任务存在的优先级到当前线程优
                        // Must ensure the priority resets after runnable() done.
                        // in case the priority of a thread grows.
                        int[] errorNo = QosUtils.updateThreadQos(dispatchObj.mQos, priority,
                                tid, true, false);
                        try {
                            dispatchObj.mWork.run();//启动任务分发任务
                        } finally {
                            //还原当前线程之前的权限
                            QosUtils.priorityReset(errorNo, rThread, priority);
                        }
                    } else {
                        dispatchObj.mWork.run();//启动任务分发任务
                    }
                    // afterExecute gets null after a normal run. In the catch block below it gets
                    // the Throwable thrown by beforeExecute or by the work.
                    if (hasOCDExecutorService) {
                        queue.mOCDExecutorService.afterExecute(dispatchObj.mWork, null);
                    }
                } catch (Throwable e) {
                    if (hasOCDExecutorService) {
                        queue.mOCDExecutorService.afterExecute(dispatchObj.mWork, e);
                    }
                    if (rThread != null) {
                        rThread.mIsException = true;
                    }
                    // The throwable is rethrown unchanged after mIsException is set. The outer
                    // finally still logs slowness and runs the exit steps.
                    throw e;
                }
            } finally {
                final long endTime = SystemClock.uptimeMillis();
                if (needCheckSlow) {
                    showSlowLog(startTime, endTime, dispatchObj, queue);
                }
                // Do some exit process.
                runDispatchExit(traceCookie, dispatchObj, rThread, queue, startTime, endTime);
            }
        } else if (OCDDebugConfig.DEBUG_DISPATCH) {
            Slog.d(TAG, "run ship " + dispatchObj + ", sq = " + queue);
        }
        return true;
    }

    /**
     * Delivery lateness is startTime - mWhen. Once a queue is marked slow, it stays marked until
     * an object starts within 10 ms of its time, which logs a drain and clears the mark.
     * Otherwise, an object with a real positive time that starts later than the threshold marks
     * the queue slow. For example, threshold 100, mWhen 1000 and start 1150 give 150 ms, so the
     * queue is marked slow; mWhen 2000 with start 2005 later clears it. A negative threshold
     * disables that check.
     */
    private static void showSlowLog(final long startTime, final long endTime,
                                    final DispatchObject dispatchObject, final SourceQueue queue) {
        // check slow-dispatch
        if (queue.mSlowDeliveryDetected) {
            if ((startTime - dispatchObject.mWhen) <= 10) {
                Slog.w(TAG, "Drained sq = " + queue + ", start = " + startTime
                        + ", DO = " + dispatchObject.toShortString());
                queue.mSlowDeliveryDetected = false;
            }
        } else if (dispatchObject.mWhen != Long.MAX_VALUE && dispatchObject.mWhen > 0) {
            if (queue.mSlowDeliveryThresholdMs >= 0
                    && (startTime - dispatchObject.mWhen) > queue.mSlowDeliveryThresholdMs) {
                queue.mSlowDeliveryDetected = true;
                Slog.w(TAG, "Slow delivery = " + dispatchObject.toShortString()
                        + ", took = " + (startTime - dispatchObject.mWhen) + "ms, sq = " + queue);
            }
        }

        long duration = endTime - startTime;
        // Run duration is checked on its own against the dispatch threshold, whatever the delivery
        // state.
        if (queue.mSlowDispatchThresholdMs >= 0
                && duration > queue.mSlowDispatchThresholdMs) {
            Slog.w(TAG, "Slow dispatch = " + dispatchObject + ", took = " + duration + "ms, sq = " + queue);
        }
    }

    /**
     * 尝试获取信号量
     * @param timeoutS 超时时间
     * @return 获取状态
     */
    public boolean acquirePermit(int timeoutS) {
        return mWaiterSemaphore.acquirePermit(-1, timeoutS, mName);
    }

    /**
     * 信号量的唤醒方法
     * @param releaseValue
     */
    public void activePermits(int releaseValue) {
        mWaiterSemaphore.activePermits(false, releaseValue, mName, -1);
    }

    /**
     * A mWhen of 0 means insert at the front, so the object takes the next negative sequence; any
     * other time takes the next positive one. For example, the first two front inserts get -2 and
     * then -3.
     */
    public void initInsertSeq() {
        if (mWhen != 0) {
            mInsertSeq = NEXT_INSERT_SEQ_VALUE.incrementAndGet();
        } else {//插入队首
            mInsertSeq = NEXT_FRONT_INSERT_SEQ_VALUE.decrementAndGet();
        }
        mShortStringName = null;
    }

    /**
     * Every part of the string is fixed after construction except mInsertSeq, which is why
     * initInsertSeq clears this cache.
     */
    public String toShortString() {
        if (mShortStringName != null) {
            return mShortStringName;
        }
        StringBuilder sb = new StringBuilder(64)
                .append(mInsertSeq).append(",")
                .append(mSqId).append(",")
                .append(mName).append(",")
                .append((mWhen == Long.MAX_VALUE) ? "non" : mWhen)
                .append(",")
                .append(mQos).append(",")
                .append(mWork);

        mShortStringName = sb.toString();

        return mShortStringName;
    }

    /**
     * Unlike the cached short part, the waiter tid, waiter flag and enable state are read fresh on
     * every call.
     */
    @Override
    public String toString() {
        //DO{时间顺序号,队列序号,队列创建时的名字，延迟时间，任务优先级，work}(w){waiterTid,waiterRun,mEnable}
        //{1,2667,name,0,10,Ljava.lang.Runnable;@db6aa37}(w)-1,true,null
        return "DO{" + toShortString() + "(w)" + mWaiterTid + "," +
                mWaiterRun + "," + mEnable + "}";
    }

    /**
     * 比较DispatchObject的执行顺序
     * @param o 对比对象
     * @return 对比结果
     */
    @Override
    public int compareTo(DispatchObject o) {
        // Earlier mWhen comes first, and ties go to the smaller sequence. For example, two objects
        // at mWhen 0 with sequences -3 and 5 put -3 first. Long.compare keeps Long.MAX_VALUE times
        // ordered without the overflow that subtraction would cause.
        int value = Long.compare(mWhen, o.mWhen);
        if (value == 0) {
            value = Long.compare(mInsertSeq, o.mInsertSeq);
        }
        return value;
    }
}
