/*
 * Holds the pending work of one business queue that runs on a shared DispatchQueue, keeping
 * DispatchObjects either in one ordered skip-list set (time queues) or in a plain deque plus a
 * separate delayed/idle queue. Callers insert with add or addInDelay and take work out with peek,
 * poll, remove or removeInDelay. Each insert and each successful removal moves the counter
 * mAllDataSize, which drives isFull and the oversized-queue report built in increaseSize. The lock
 * word in mState records which thread id owns the queue and is changed only by compare-and-set in
 * tryLockQueue, resetLockQueue and tryUnlockQueue.
 */
package com.oplus.ocd;

import android.os.Debug;
import android.os.SystemClock;
import android.util.Pair;
import android.util.Slog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 业务队列，处理Work
 */
public class SourceQueue {
    /**
     * Serves two roles: the number of queued items described in an oversized-queue report, and the
     * margin below the abnormal size at which caller stacks start being saved.
     */
    protected static final int ABNORMAL_UPLOAD_SIZE = 3;
    protected static final long DEFAULT_SLOW_DISPATCH_MS = 100;
    protected static final long DEFAULT_SLOW_DELIVERY_MS = 10;
    protected static final long DEFAULT_SLOW_ABNORMAL_MS = 1000;
    protected static final long ABNORMAL_DATA_SIZE = 1000;
    private static final String TAG = "OCD.SourceQueue";
    /**
     * Selects the low 32 bits of mState, where the owning thread id lives; zero there means the
     * queue is unlocked.
     */
    private static final long LOCK_MASK = 0xFFFFFFFFL;
    /**
     * Flag stored above the tid bits; lock and unlock clear it together with the owner, and other
     * high bits are left untouched.
     */
    private static final long IN_PUSH = 0x200000000L;
    /**
     * Saving stacks for the few insertions just before the threshold is only done when the
     * abnormal size is larger than this; smaller custom sizes save a stack only at the exact
     * multiple.
     */
    private static final long MUL_STACK_MIN_SIZE = 6;
    private static final AtomicInteger LAST_ID = new AtomicInteger();

    public interface IdleHandler {
        /**
         * Called when sq is idle. 如果返回值是false，该IdleHandler会被删除
         *
         * @return {@code true} 表明继续保留IdleHandler,  {@code false} 表明该IdleHandler可以删除
         */
        boolean queueIdle();
    }

    protected final AtomicLong mState = new AtomicLong(); // low-32(tid), IN_PUSH flag in high bits
    /**
     * Ids count down from -1, so each queue gets a distinct negative id; DispatchObject.mSqId and
     * ScheduleObject entries are matched against it.
     */
    protected final int mId = LAST_ID.decrementAndGet();
    protected final AtomicInteger mScheduleCount = new AtomicInteger();
    public final String mName;
    protected final QueueAttr mAttr;
    protected final DispatchQueue mScheduleQueue;
    private final ConcurrentSkipListSet<DispatchObject> mPriorityQueue; //创建的队列不为空，则为定时串行队列
    private final ConcurrentLinkedDeque<DispatchObject> mData; //非定时串行队列的普通任务
    /**
     * 非定时串行队列的延时任务或空闲任务
     */
    protected final ConcurrentLinkedQueue<DispatchObject> mDelayData;
    private final ConcurrentLinkedDeque<IdleHandler> mIdleHandlers = new ConcurrentLinkedDeque<>();
    /**
     * Count of items across every container of this queue, raised before each insertion and
     * lowered after each successful poll or removal; it can differ from getWorkSize, which skips
     * disabled items.
     */
    private final AtomicLong mAllDataSize = new AtomicLong();
    /**
     * Object/caller-stack strings saved near the abnormal threshold; they are printed in the
     * report and cleared once the queue drains.
     */
    private final ConcurrentLinkedQueue<String> mAbnormalStack = new ConcurrentLinkedQueue<>();
    protected OCDExecutorService mOCDExecutorService = null;
    protected volatile Thread mRunningThread; //当前正在运行的线程对象
    protected volatile Thread.UncaughtExceptionHandler mUncaughtExceptionHandler = null;
    protected volatile boolean mCustomThreshold = false; // 是否自定义的单个业务队列的打印慢日志门限
    protected volatile boolean mSlowDeliveryDetected = false; //是否开启监控，决定是否插入监控消息
    protected long mSlowDispatchThresholdMs = DEFAULT_SLOW_DISPATCH_MS; // 单个业务队列的打印slow dispatch门限
    protected long mSlowDeliveryThresholdMs = DEFAULT_SLOW_DELIVERY_MS; // 单个业务队列的打印slow delivery门限
    protected volatile boolean mAddIdleHandler = false;
    protected volatile boolean mTerminated = false;
    /**
     * Set after one report is written so that no further report is made until decreaseSize sees
     * the counter fall to zero.
     */
    private volatile boolean mIsAbnormalSize = false;
    /**
     * Values not above ABNORMAL_UPLOAD_SIZE are refused by setAbnormalSize, so while it stays at
     * -1 the default ABNORMAL_DATA_SIZE is used.
     */
    private long mCustomAbnormal = -1;
    /**
     * Lazily built once by toString and then reused as its fixed prefix.
     */
    private String mStringName; //记录SQ的name和attr信息，用于快速获取name
    /**
     * Only consulted by isFull; with the default Long.MAX_VALUE the queue never reports full, and
     * add itself does not check it.
     */
    private volatile long mMaxCapacity = Long.MAX_VALUE;

    public SourceQueue(String name, QueueAttr attr, DispatchQueue scheduleQueue) {
        mName = name;
        mAttr = attr;
        mScheduleQueue = scheduleQueue;
        // Exactly one storage layout is created, so the other containers stay null and every
        // accessor branches on mIsTimeQueue before touching them.
        if (attr.mIsTimeQueue) {
            mPriorityQueue = new ConcurrentSkipListSet<>();
            mData = null;
            mDelayData = null;
        } else {
            mData = new ConcurrentLinkedDeque<>();
            mDelayData = new ConcurrentLinkedQueue<>();
            mPriorityQueue = null;
        }
    }

    private Pair<Integer, String> getAbnormal() {
        // For a plain queue the counts of both containers are added and their descriptions joined
        // with ",(d)," so the delayed part is told apart.
        if (!mAttr.mIsTimeQueue) {
            Pair<Integer, String> data = getAbnormalInternal(mData.iterator(), ABNORMAL_UPLOAD_SIZE);
            Pair<Integer, String> delay = getAbnormalInternal(mDelayData.iterator(), ABNORMAL_UPLOAD_SIZE);
            return new Pair<>(data.first + delay.first, data.second + ",(d)," + delay.second);
        }
        return getAbnormalInternal(mPriorityQueue.iterator(), ABNORMAL_UPLOAD_SIZE);
    }

    /**
     * 收集异常信息
     */
    private Pair<Integer, String> getAbnormalInternal(Iterator<DispatchObject> it, int size) {
        // count keeps growing past size, so the result is the total number of enabled items while
        // only the first size of them are described; e.g. 5 enabled items with size 3 give count 5
        // and three entries in the string.
        int count = 0;
        StringBuilder sb = new StringBuilder();
        while (it.hasNext()) {
            DispatchObject obj = it.next();
            AtomicBoolean enable = obj.mEnable;
            // A null mEnable means the item is always live; a cleared flag marks a cancelled item
            // that is still physically queued and is ignored.
            if (enable != null && !enable.get()) {
                continue;
            }
            if (++count > size) {
                continue;
            }
            sb.append(obj).append(";");
        }
        return new Pair<>(count, sb.toString());
    }


    /**
     * 获取队列任务数
     *
     * @return 队列任务数
     */
    private int getSizeInternal(Iterator<DispatchObject> it, boolean check) {
        int count = 0;
        // When check is false now stays 0, which turns the due-time test below off and counts
        // every enabled item.
        long now = check ? SystemClock.uptimeMillis() : 0;
        while (it.hasNext()) {
            DispatchObject obj = it.next();
            // Skips items whose due time is still in the future, so only work that could run now
            // is counted.
            if ((now > 0 && obj.mWhen > now)) {
                continue;
            }
            AtomicBoolean enable = obj.mEnable;
            if (enable != null && !enable.get()) {
                continue;
            }
            ++count;
        }
        return count;
    }

    private void getTasks(List<Runnable> tasks, Iterator<DispatchObject> it) {
        while (it.hasNext()) {
            DispatchObject obj = it.next();
            AtomicBoolean enable = obj.mEnable;
            if (enable != null && !enable.get()) {
                continue;
            }
            // Only the Runnable is kept; the DispatchObject wrapper is dropped.
            tasks.add(obj.mWork);
        }
    }

    private boolean hasWorkInternal(Iterator<DispatchObject> it, Runnable work) {
        while (it.hasNext()) {
            DispatchObject obj = it.next();
            // Matches by reference, unlike removeWork, which uses equals.
            if (work == obj.mWork) {
                AtomicBoolean enable = obj.mEnable;
                if (enable == null || enable.get()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void increaseSize(DispatchObject obj) { //增加数量检查
        // The counter is raised before the caller inserts the object, so the item being added is
        // already included in allSize.
        long allSize = mAllDataSize.incrementAndGet();
        long abnormal = mCustomAbnormal > 0 ? mCustomAbnormal : ABNORMAL_DATA_SIZE;
        // With the default threshold 1000 nothing more happens until the counter reaches 998,
        // because 997 <= 1000 - 3.
        if (allSize <= abnormal - ABNORMAL_UPLOAD_SIZE) {
            return;
        }
        if (!mIsAbnormalSize) { //本轮未发现异常size
            // The checks repeat at every multiple of abnormal: with 1000, counts 998 and 999 save
            // a stack, and 1000 (mod 0) saves a stack and then writes the report, as do 1998 to
            // 2000 if no report was made yet.
            long mod = allSize % abnormal;
            long now = 0;
            if ((mod > abnormal - ABNORMAL_UPLOAD_SIZE && abnormal > MUL_STACK_MIN_SIZE) || mod == 0) {
                // Only for the first round with the default threshold: if the head item has waited
                // less than DEFAULT_SLOW_ABNORMAL_MS the method returns here, skipping both the
                // stack and the report, so a queue that is merely bursting while still draining is
                // not reported.
                if (allSize <= abnormal && mCustomAbnormal < 0) {
                    DispatchObject firstObj = peek();
                    // A head item with mWhen 0 or Long.MAX_VALUE has no usable timestamp, so the
                    // wait check is skipped and the stack is saved.
                    if (firstObj != null && firstObj.mWhen > 0 && firstObj.mWhen != Long.MAX_VALUE) {
                        now = SystemClock.uptimeMillis();
                        if (now - firstObj.mWhen < DEFAULT_SLOW_ABNORMAL_MS) { //队首任务等待不足门限时跳过
                            return;
                        }
                    }
                }
                mAbnormalStack.add(obj.toShortString() + "," + OCDDebugConfig.getCallers(2, 12));
            }
            if (mod == 0 && !mIsAbnormalSize) {
                // Flag is set before building the report so that later insertions in this round
                // skip the whole block until decreaseSize clears it.
                mIsAbnormalSize = true;
                Pair<Integer, String> size = getAbnormal();
                // Reuses the timestamp taken for the head-wait check when there was one.
                long nowTime = now > 0 ? now : SystemClock.uptimeMillis();
                StringBuilder sb = new StringBuilder();
                sb.append(this).append(",get=").append(size.first).append(",now=").append(nowTime).append(",info,").append(size.second);
                for (String stack : mAbnormalStack) {
                    sb.append(",(s)").append(stack); //打印以上已保存的队列元素及堆栈
                }
                sb.append(mScheduleQueue).append(";");
                // Appends a dump of each thread of the shared dispatch queue so the report shows
                // what those threads were running when the queue grew.
                for (OThread o : mScheduleQueue.mThreadList) {
                    if (o == null) continue;
                    sb.append(o.dump(false, false)).append(";");
                }
                if (OCDDebugConfig.DEBUG_WARNING) {
                    Slog.e(TAG, "abnormal sq size, " + sb);
                }
                OCDStatsLog.write(11, sb.toString());
            }
        }
    }

    /**
     * 取出队列首个元素
     *
     * @return 队列首个元素
     */
    private DispatchObject pollInternal() {
        // ConcurrentLinkedDeque.poll and ConcurrentSkipListSet.pollFirst both return null when
        // empty rather than throwing.
        return !mAttr.mIsTimeQueue ? mData.poll() : mPriorityQueue.pollFirst();
    }

    private boolean removeInternal(DispatchObject o) {
        return !mAttr.mIsTimeQueue ? mData.remove(o) : mPriorityQueue.remove(o);
    }

    public void add(DispatchObject obj, int stepAtSite) {
        if (mAttr.mIsTimeQueue) {
            // Time queues are ordered sets, so an insert sequence is assigned before insertion and
            // the item is in the ordering the set uses.
            obj.initInsertSeq();
        }
        if (OCDDebugConfig.DEBUG_TRACE || OCDDebugConfig.DEBUG_DISPATCH || OCDDebugConfig.DEBUG_SCHEDULE) {
            if (OCDDebugConfig.DEBUG_TRACE) {
                DispatchTrace.add(obj);
            }
            if (OCDDebugConfig.DEBUG_DISPATCH || OCDDebugConfig.DEBUG_SCHEDULE) {
                Slog.d(TAG, "sq_add_" + mName + "_" + obj.toShortString() + "_" + stepAtSite + "_this = " + this);
            }
        }
        // Counted before insertion so the size and abnormal checks already include this object.
        increaseSize(obj);
        if (!mAttr.mIsTimeQueue) {
            // On a plain queue an object with mWhen 0 is put at the front and runs before already
            // queued work; any other object is appended at the back.
            if (obj.mWhen == 0) {
                mData.addFirst(obj);
            } else {
                mData.addLast(obj);
            }
        } else {
            mPriorityQueue.add(obj);
        }
    }

    /**
     * 添加空闲时执行的IdleHandler
     *
     * @param idleHandler 空闲时执行的IdleHandler
     */
    public void addIdleHandler(IdleHandler idleHandler) {
        if (idleHandler == null) {
            throw new NullPointerException("Can't add a null IdleHandler");
        }
        mIdleHandlers.add(idleHandler);
        // Only ever set to true here; removing handlers leaves it set.
        mAddIdleHandler = true;
    }

    //带延时任务和idle任务的插入任务，只支持非定时队列
    public void addInDelay(DispatchObject obj, int stepAtSite) {
        // Delayed and idle work is only kept for plain queues; on a time queue the call does
        // nothing and the object is not counted.
        if (mAttr.mIsTimeQueue || mDelayData == null) {
            return;
        }
        if (OCDDebugConfig.DEBUG_TRACE || OCDDebugConfig.DEBUG_DISPATCH || OCDDebugConfig.DEBUG_SCHEDULE) {
            if (OCDDebugConfig.DEBUG_TRACE) {
                DispatchTrace.addInDelay(obj);
            }
            if (OCDDebugConfig.DEBUG_DISPATCH || OCDDebugConfig.DEBUG_SCHEDULE) {
                Slog.d(TAG, "sq_add(d)_" + mName + "_" + obj.toShortString() + "_" + stepAtSite + "_this = " + this);
            }
        }
        increaseSize(obj);
        mDelayData.add(obj);
    }

    public void decreaseSize() {
        long allSize = mAllDataSize.decrementAndGet();
        // Going below zero means more removals than insertions were counted; it is reported and
        // the counter is put back by one so it does not stay negative.
        if (allSize < 0) {
            long now = SystemClock.uptimeMillis();
            String msg = "error decrement size = " + allSize + ";" + this + ",now=" + now;
            if (OCDDebugConfig.DEBUG_WARNING) {
                Slog.e(TAG, msg);
            }
            OCDStatsLog.write(11, msg);
            mAllDataSize.incrementAndGet();
        }
        // The local allSize still holds the value before that restore, so an underflow also clears
        // the abnormal state; reaching zero ends the current round and lets a new report happen.
        if (mIsAbnormalSize && allSize <= 0) {
            mIsAbnormalSize = false;
            mAbnormalStack.clear();
        }
    }

    /**
     * 获取该队列准备好的可执行任务数
     *
     * @return 返回该队列准备好的可执行任务数
     */
    public int getReadyWorkSize() {
        // A plain queue counts only mData, leaving delayed/idle work out, while a time queue
        // counts only items already due.
        return !mAttr.mIsTimeQueue ? getSizeInternal(mData.iterator(), false) : getSizeInternal(mPriorityQueue.iterator(), true);
    }

    public int getScheduleCount() {
        return mScheduleCount.get();
    }

    /**
     * With targetTime the schedule entries of this queue are read first; otherwise, or when they
     * give fewer works than mScheduleCount, the works now running on the dispatch threads are
     * added with their time since mLastRunnableTime.
     */
    public List<Pair<Object, Long>> getScheduleWorks(boolean targetTime) { //WARNING,非线程安全，主要目的为了统计对应队列（线程）已执行或正在执行的任务
        List<Pair<Object, Long>> dumpWorks = new ArrayList<>();
        if (targetTime) {
            for (ScheduleObject scheduleObject : mScheduleQueue.mData) {
                SourceQueue obj = scheduleObject.mSourceQueue;
                if (obj.mId != mId) {
                    continue;
                }
                Long dispatchMs = 0L;
                // A concurrent schedule entry contributes the object it carries with a cost of 0
                // and scanning goes on.
                if (scheduleObject.mConcurrent) {
                    if (scheduleObject.mDispatchObject != null) {
                        dumpWorks.add(new Pair<>(scheduleObject.mDispatchObject.mWork, dispatchMs));
                    }
                    continue;
                }
                // The first serial entry of this queue decides the result: its head is reported
                // (for a time queue only when already due) and the list is returned at once; if
                // the queue is empty the scan stops.
                DispatchObject nextObj = obj.peek();
                if (nextObj != null) {
                    if (!obj.mAttr.mIsTimeQueue) {
                        dumpWorks.add(new Pair<>(nextObj.mWork, dispatchMs));
                    } else if (SystemClock.uptimeMillis() >= nextObj.mWhen) { // delay
                        dumpWorks.add(new Pair<>(nextObj.mWork, dispatchMs));
                    }
                    return dumpWorks;
                }
                break;
            }
            if (dumpWorks.size() >= mScheduleCount.get()) {
                return dumpWorks;
            }
        }
        for (OThread oThread : mScheduleQueue.mThreadList) { //非线程安全
            DispatchObject object = oThread.mCurrentDispatch;
            if (object != null && object.mSqId == mId) {
                long runnableDispatch = oThread.mLastRunnableTime;
                // mLastRunnableTime 0 means no start time was recorded, so the cost is reported as
                // 0 instead of a value measured from the boot clock's origin.
                long dispatchCost = runnableDispatch > 0 ? SystemClock.uptimeMillis() - runnableDispatch : 0;
                dumpWorks.add(new Pair<>(object.mWork, dispatchCost));
            }
        }
        return dumpWorks;
    }

    public int getWorkSize() {
        if (!mAttr.mIsTimeQueue) {
            // Counts enabled items in both containers, unlike getReadyWorkSize, which skips the
            // delayed queue.
            return getSizeInternal(mData.iterator(), false) + getSizeInternal(mDelayData.iterator(), false);
        } else {
            return getSizeInternal(mPriorityQueue.iterator(), false);
        }
    }

    /**
     * 查询该任务是否存在于任务队列中
     *
     * @param work 任务
     * @return 该任务执行是否存在于队列中
     */
    public boolean hasDispatchWork(Runnable work) {
        if (work == null) {
            return false;
        }
        if (!mAttr.mIsTimeQueue) {
            // Checks the normal deque first and then the delayed/idle queue; only a live item
            // counts as present.
            return hasWorkInternal(mData.iterator(), work) || hasWorkInternal(mDelayData.iterator(), work);
        } else {
            return hasWorkInternal(mPriorityQueue.iterator(), work);
        }
    }

    public boolean isFull() {
        return mAllDataSize.get() >= mMaxCapacity;
    }

    public boolean isLockQueue() {
        // Any nonzero owner tid in the low 32 bits means locked; IN_PUSH alone does not.
        return (mState.get() & LOCK_MASK) != 0;
    }

    /**
     * 查询该队列当前是否被指定tid锁住
     *
     * @return 返回该队列当前是否被指定tid所持有
     */
    public boolean isLockQueueByTid(long tid) {
        // Passing 0 asks whether the queue is unlocked.
        return (mState.get() & LOCK_MASK) == tid;
    }

    /**
     * 返回队列头中的元素
     *
     * @return 队列头中的元素
     */
    public final DispatchObject peek() {
        if (!mAttr.mIsTimeQueue) {
            return mData.peek();
        } else {
            // Reads the first element through an iterator, so an empty set gives null, where
            // ConcurrentSkipListSet.first would throw.
            Iterator<DispatchObject> it = mPriorityQueue.iterator();
            return it.hasNext() ? it.next() : null;
        }
    }

    /**
     * 取出并移除队列头中的元素
     *
     * @return 出队的唯一元素
     */
    public final DispatchObject poll(int stepAtSite) {
        DispatchObject obj = pollInternal();
        if (obj != null) {
            if (OCDDebugConfig.DEBUG_TRACE || OCDDebugConfig.DEBUG_DISPATCH || OCDDebugConfig.DEBUG_SCHEDULE) {
                if (OCDDebugConfig.DEBUG_TRACE) {
                    DispatchTrace.remove(obj);
                }
                if (OCDDebugConfig.DEBUG_DISPATCH || OCDDebugConfig.DEBUG_SCHEDULE) {
                    Slog.d(TAG, "sq_poll_" + mName + "_" + obj.toShortString() + "_" + stepAtSite + ", this = " + this);
                }
            }
            // The counter is lowered only when an object was actually taken.
            decreaseSize();
        }
        return obj;
    }

    /**
     * 删除对应的dispatchObject
     *
     * @return 是否移除成功
     */
    public final boolean remove(DispatchObject obj, int stepAtSite) {
        if (obj == null) {
            return false;
        }
        // Only a successful removal is counted below, so two callers racing to remove the same
        // object lower the size once.
        boolean ret = removeInternal(obj);
        if (OCDDebugConfig.DEBUG_TRACE || OCDDebugConfig.DEBUG_DISPATCH || OCDDebugConfig.DEBUG_SCHEDULE) {
            final String msg = "sq_remove_" + mName + "_" + obj.toShortString() + "_" + stepAtSite + "_" + ret + ", this = " + this;
            if (!ret) {
                if (OCDDebugConfig.DEBUG_WARNING) {
                    Slog.w(TAG, "pop fail: " + msg);
                }
            } else {
                if (OCDDebugConfig.DEBUG_TRACE) {
                    DispatchTrace.remove(obj);
                }
                if (OCDDebugConfig.DEBUG_DISPATCH || OCDDebugConfig.DEBUG_SCHEDULE) {
                    Slog.d(TAG, msg);
                }
            }
        }
        if (ret) {
            decreaseSize();
        }
        return ret;
    }

    public void removeAllTasks(boolean onlyPendingTasks) {
        if (mAttr.mIsTimeQueue) {
            Iterator<DispatchObject> it = mPriorityQueue.iterator();
            // With onlyPendingTasks, objects already due (mWhen <= now) are kept and only future
            // ones are removed; otherwise every object is removed.
            long when = onlyPendingTasks ? SystemClock.uptimeMillis() : 0;
            while (it.hasNext()) {
                DispatchObject obj = it.next();
                // The iterators of these concurrent collections are weakly consistent, so removing
                // while iterating does not throw.
                if (onlyPendingTasks && obj.mWhen <= when) {
                    continue;
                }
                remove(obj, 308);
            }
        } else {
            // A plain queue always drops all delayed/idle work; its normal deque is only cleared
            // when onlyPendingTasks is false.
            for (DispatchObject obj : mDelayData) {
                removeInDelay(obj, 308);
            }
            if (!onlyPendingTasks) {
                for (DispatchObject obj : mData) {
                    remove(obj, 308);
                }
            }
        }
    }

    public void removeIdleHandler(IdleHandler idleHandler) {
        mIdleHandlers.remove(idleHandler);
    }

    //带延时任务和idle任务的删除任务，只支持非定时队列
    public final boolean removeInDelay(DispatchObject obj, int stepAtSite) {
        if (mAttr.mIsTimeQueue || mDelayData == null) {
            return false;
        }
        // Removes from the delayed/idle queue only; objects in mData are untouched here.
        boolean ret = mDelayData.remove(obj);
        if (OCDDebugConfig.DEBUG_TRACE || OCDDebugConfig.DEBUG_DISPATCH || OCDDebugConfig.DEBUG_SCHEDULE) {
            final String msg = "sq_remove(d)_" + mName + "_" + obj.toShortString() + "_" + stepAtSite + "_" + ret + ", this = " + this;
            if (!ret) {
                if (OCDDebugConfig.DEBUG_WARNING) {
                    Slog.w(TAG, "pop fail: " + msg);
                }
            } else {
                if (OCDDebugConfig.DEBUG_TRACE) {
                    DispatchTrace.removeInDelay(obj);
                }
                if (OCDDebugConfig.DEBUG_DISPATCH || OCDDebugConfig.DEBUG_SCHEDULE) {
                    Slog.d(TAG, msg);
                }
            }
        }
        if (ret) {
            decreaseSize();
        }
        return ret;
    }

    public boolean removeWork(Runnable work, boolean removeAll) {
        if (work == null) {
            // A null work is treated as handled without looking at the queue.
            return true;
        }
        boolean handled = false;
        if (!mAttr.mIsTimeQueue) {
            for (DispatchObject obj : mData) {
                // Matches by equals, so any equal Runnable is removed; with removeAll false the
                // method returns after the first successful removal.
                if (work.equals(obj.mWork)) {
                    if (remove(obj, 308)) {
                        handled = true;
                        if (!removeAll) {
                            return true;
                        }
                    }
                }
            }
            for (DispatchObject obj : mDelayData) {
                if (work.equals(obj.mWork)) {
                    if (removeInDelay(obj, 308)) {
                        handled = true;
                        if (!removeAll) {
                            return true;
                        }
                    }
                }
            }
        } else {
            for (DispatchObject obj : mPriorityQueue) {
                if (work.equals(obj.mWork)) {
                    if (remove(obj, 308)) {
                        handled = true;
                        if (!removeAll) {
                            return true;
                        }
                    }
                }
            }
        }
        return handled;
    }

    public boolean resetLockQueue(int curTid, boolean inPush, int lockTid) {
        // Masking keeps only the low 32 bits of the tid, the same form the lock word stores.
        long lockId = curTid & LOCK_MASK;
        long lockLongTid = lockTid & LOCK_MASK;
        long oldState, newState;
        do {
            oldState = mState.get();
            int stateLockTid = (int) (oldState & LOCK_MASK);
            // Unlike tryLockQueue this does not refuse an owned queue: a different owner than the
            // expected lockTid is only logged and reported.
            if (stateLockTid != 0 && stateLockTid != lockLongTid) {
                String msg = mName + "," + stateLockTid + "," + lockLongTid;
                if (OCDDebugConfig.DEBUG_WARNING) {
                    Slog.w(TAG, "reset warning: " + msg);
                }
                OCDStatsLog.write(6, msg);
            }
            // Replaces the owner with curTid and sets or clears IN_PUSH to match inPush, keeping
            // the other high bits; curTid 0 leaves the queue unlocked.
            newState = (oldState & ~(IN_PUSH | LOCK_MASK)) | lockId;
            if (inPush) {
                newState |= IN_PUSH;
            }
        } while (!mState.compareAndSet(oldState, newState));
        return true;
    }

    /**
     * 当前队列无任务时，回调该业务的IdleHandler
     */
    public void runIdleHandler() {
        if (mIdleHandlers.isEmpty()) {
            return;
        }
        DispatchTrace.beginSection("idle_" + mName);
        // A handler returning false is removed while iterating; the concurrent deque allows that.
        for (IdleHandler idler : mIdleHandlers) {
            if (!idler.queueIdle()) {
                mIdleHandlers.remove(idler);
            }
        }
        OCDTrace.endSection();
    }

    public List<Runnable> terminate(boolean withRetain) {
        // A second call gets an empty list, since the first call already removed the tasks.
        if (mTerminated) {
            return new ArrayList<>();
        }
        mTerminated = true;
        List<Runnable> runnables = new ArrayList<>();
        // With withRetain the enabled Runnables are collected before the queue is emptied so the
        // caller can run or hand them on; disabled items are dropped.
        if (withRetain) {
            if (mAttr.mIsTimeQueue) {
                getTasks(runnables, mPriorityQueue.iterator());
            } else {
                getTasks(runnables, mData.iterator());
                getTasks(runnables, mDelayData.iterator());
            }
        }
        removeAllTasks(false);
        return runnables;
    }

    @Override
    public String toString() {
        String base = mStringName;
        StringBuilder sb = new StringBuilder();
        // The tail is rebuilt on each call and includes getWorkSize, which walks all containers.
        sb.append(getWorkSize()).append("_").append(mAllDataSize.get()).append("_").append(mState).append("_").append(mScheduleCount).append("_").append(mTerminated).append(mIsAbnormalSize ? "(abnormal)" : "");
        String tail = sb.toString();
        if (base != null) {
            return base + "_" + tail;
        }
        mStringName = new StringBuilder(48).append("SQ{").append(mName).append(",").append(mAttr).append(",dq=").append(mScheduleQueue.mName).append("}").toString();
        return mStringName + "_" + tail;
    }

    public boolean tryLockQueue(int curTid, boolean inPush, boolean resetOnly) {
        long oldState, newState;
        long lockId = curTid & LOCK_MASK;
        do {
            oldState = mState.get();
            // An owned queue is never taken over: the call succeeds only as a re-entry by the same
            // tid and only when resetOnly is false.
            if ((oldState & LOCK_MASK) != 0) {
                return !resetOnly && isLockQueueByTid(lockId);
            }
            // Sets the owner on a free queue and, with inPush, also sets IN_PUSH; clearing IN_PUSH
            // is left to unlock or reset.
            newState = oldState | lockId;
            if (inPush) {
                newState |= IN_PUSH;
            }
        } while (!mState.compareAndSet(oldState, newState));
        return true;
    }

    public boolean tryUnlockQueue(long tid) {
        long oldState;
        do {
            oldState = mState.get();
            // Fails when the caller's tid is not the owner; after a successful check the
            // compare-and-set clears both owner and IN_PUSH, retrying if the word changed
            // meanwhile.
            if (!isLockQueueByTid(tid)) {
                if (OCDDebugConfig.DEBUG_WARNING) {
                    Slog.w(TAG, "unlock fail tid = " + tid + ", state = " + mState + ", caller = " + Debug.getCallers(12));
                }
                return false;
            }
        } while (!mState.compareAndSet(oldState, oldState & ~(IN_PUSH | LOCK_MASK)));
        return true;
    }

    public QueueAttr getQueueAttr() {
        return mAttr;
    }

    public Thread getRunningThread() {
        return mRunningThread;
    }

    public DispatchQueue getScheduleQueue() {
        return mScheduleQueue;
    }

    public DispatchQueue getTargetQueue() {
        // Returns the same dispatch queue as getScheduleQueue.
        return mScheduleQueue;
    }

    public Thread.UncaughtExceptionHandler getUncaughtExceptionHandler() {
        return mUncaughtExceptionHandler;
    }

    public boolean setAbnormalSize(long size) {
        // The value must exceed ABNORMAL_UPLOAD_SIZE so that the stack-saving window abnormal - 3
        // stays positive; e.g. 4 is accepted and 3 is refused.
        if (size > ABNORMAL_UPLOAD_SIZE) {
            mCustomAbnormal = size;
            return true;
        }
        return false;
    }

    /**
     * 设置SourceQueue执行的最大任务数
     *
     * @param maxTaskNum SourceQueue设置的最大任务数
     * @return 是否设置成功
     */
    public boolean setMaxCapacity(long maxTaskNum) {
        // Zero or negative limits are refused and the previous capacity is kept.
        if (maxTaskNum > 0) {
            mMaxCapacity = maxTaskNum;
            return true;
        }
        return false;
    }

    public void setOCDExecutorService(OCDExecutorService service) {
        mOCDExecutorService = service;
    }

    public void setSlowLogThresholdMs(long dispatch, long delivery) {
        // No validation is done on either threshold.
        mCustomThreshold = true;
        mSlowDispatchThresholdMs = dispatch;
        mSlowDeliveryThresholdMs = delivery;
    }

    public void setUncaughtExceptionHandler(Thread.UncaughtExceptionHandler handler) {
        mUncaughtExceptionHandler = handler;
    }
}
