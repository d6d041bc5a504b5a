package com.oplus.ocd;

import android.os.Handler;
import android.util.Slog;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Unit of work with dependencies, keeps the information needed while it runs.
 */
public final class OTask implements Runnable {
    protected final Runnable mWork;
    protected final String mName;
    protected final Handler mRunOnHandler;
    private static final String TAG = "OCD.Task";
    /**
     * Lets code running inside run() find its own task; cleared before onTaskDone so it never
     * outlives the work.
     */
    private static final ThreadLocal<OTask> RUNNING_TASK = new ThreadLocal<>();

    /**
     * Queue the task is dispatched on when no handler is set.
     */
    protected SourceQueue mSourceQueue;
    /**
     * Parent task, maybe or not null. Several tasks can use same parent task.
     */
    protected OTask mParent;
    /**
     * Identity of this task.
     */
    protected final long mId = LAST_ID.incrementAndGet();
    /**
     * Ids start at 1 and are shared by all tasks in the process.
     */
    private static final AtomicLong LAST_ID = new AtomicLong();
    /**
     * Used to lock and unlock this task.
     * Need special attention about Condition await: when it is called, it will unlock the lock and perhaps switch out
     * of current thread. When it was called again, it will lock the lock before it return.
     */
    protected final Lock mConditionlock = new ReentrantLock();
    /**
     * Controlled by {@link OTask#mConditionlock}
     */
    protected final Condition mCondition = mConditionlock.newCondition();
    /**
     * Used to find next task in breadth-first search(BFS).
     */
    protected ArrayList<Object> mInsNoDup = new ArrayList<>();
    /**
     * Used to find next task in breadth-first search(BFS).
     */
    protected ArrayList<Object> mOutsNoDup = new ArrayList<>();
    /**
     * In degree nodes.
     */
    protected ArrayList<VersionCtx> mInDeps = new ArrayList<>();
    /**
     * Out degree nodes.
     */
    protected ArrayList<VersionCtx> mOutDeps = new ArrayList<>();
    /**
     * Number of unfinished dependencies. When it drops to 0 the task is submitted, or a task waiting with
     * {@link OTask#mDependenceStatus} = 1 is woken up.
     */
    protected AtomicInteger mDepsRefCnt = new AtomicInteger(0);
    /**
     * Number of unfinished child tasks. When it drops to 0 a parent waiting with
     * {@link OTask#mDependenceStatus} = 2 is woken up.
     */
    protected AtomicInteger mChildRefCnt = new AtomicInteger(0);
    /**
     * What this task is waiting for.
     * 0, initial default, not waiting.
     * 1, waiting for its dependencies to be done.
     * 2, waiting for its child tasks to be done.
     */
    protected int mDependenceStatus = 0;

    public OTask(Runnable task, String name, Handler runOn, OTask[] ins) {
        mWork = task;
        if (name == null) {
            mName = "DepTask" + "-" + mId;
        } else {
            mName = name;
        }
        mRunOnHandler = runOn;
        //make self as outDeps for add next vertex by breadth-first search(BFS).
        mOutsNoDup.add(this);
        removeRepeatedDeps(ins);
    }

    public static OTask getRunningTask() {
        return RUNNING_TASK.get();
    }

    public void decChildRef() {
        // A root task has no parent counter to release.
        if (isRootTask()) {
            return;
        }

        if (OCDDebugConfig.DEBUG_OCD_DEPS) {
            Slog.d(TAG, "DecChildRef parent task:" + mParent + ", childRefCnt=" + mParent.mChildRefCnt.get() + ", task:" + this);
        }
        // Decrement and wake happen under the parent's lock so a parent checking the count before
        // awaiting cannot miss the signal.
        mParent.mConditionlock.lock();
        try {
            // when last subtask was done, release the parent.
            if (mParent.mChildRefCnt.decrementAndGet() == 0) {
                // Only a parent that is actually waiting on its children is signalled and reset to
                // not waiting.
                if (mParent.mDependenceStatus == 2) {
                    mParent.mDependenceStatus = 0;
                    mParent.mCondition.signalAll();
                }
            }
        } finally {
            mParent.mConditionlock.unlock();
        }
    }

    public void decSubmitDepRef(ArrayList<OTask> commitTasks) {
        if (OCDDebugConfig.DEBUG_OCD_DEPS) {
            Slog.w(TAG, this + " remaining mDepsRefCnt = " + mDepsRefCnt.get());
        }
        // Exactly the caller that drops the count to 0 queues the task, so it is submitted once.
        if (mDepsRefCnt.decrementAndGet() == 0) {
            commitTasks.add(this);
        }
    }

    public void decWaitDepRef() {
        if (OCDDebugConfig.DEBUG_OCD_DEPS) {
            Slog.d(TAG, "decWaitRef task:" + this + ", childRefCnt:" + mDepsRefCnt.get());
        }
        mConditionlock.lock();
        try {
            // Same lock as the waiter, so the wake-up cannot slip between its count check and
            // await.
            if (mDepsRefCnt.decrementAndGet() == 0) {
                if (mDependenceStatus == 1) {
                    mDependenceStatus = 0;
                    mCondition.signalAll();
                }
            }
        } finally {
            mConditionlock.unlock();
        }
    }

    /**
     * Posts the task to its handler, or dispatches it on its source queue.
     * @return 0 on success, otherwise an error status.
     */
    public int execute() {
        try {
            DispatchTrace.executeStart(this);
            if (mRunOnHandler != null) {
                mRunOnHandler.post(this);
                return 0;
            }

            // Read once so a concurrent change cannot pass the null check and then be null.
            SourceQueue gq = mSourceQueue;
            if (gq == null) {
                Slog.e(TAG, "source queue is null!");
                return -108;
            }

            return WorkDispatch.dispatchAsync(gq, this, mName);
        } finally {
            DispatchTrace.executeEnd();
        }
    }

    public void incChildRef() {
        // Requires a parent; calling this on a root task throws NullPointerException.
        mParent.mChildRefCnt.incrementAndGet();
    }

    public void incSubmitDepRef() {
        mDepsRefCnt.incrementAndGet();
    }

    public void incWaitDepRef() {
        mDepsRefCnt.incrementAndGet();
    }

    /**
     * Clean up duplicate in deps ahead.
     * @param ins Precede tasks for current task, maybe include duplicate tasks.
     */
    public void removeRepeatedDeps(OTask[] ins) {
        if (ins != null) {
            for (OTask in: ins) {
                // Null entries are skipped and each task is kept only once, keeping first-seen
                // order.
                if (in == null || mInsNoDup.contains(in)) {
                    continue;
                }
                mInsNoDup.add(in);
            }
        }
    }

    @Override
    public void run() {
        RUNNING_TASK.set(this);
        try {
            if (mWork != null) {
                mWork.run();
            }
        } finally {
            // In a finally block, so even if the work throws the thread-local is cleared and
            // onTaskDone runs.
            RUNNING_TASK.remove();
            DependenceManager.onTaskDone(this);
        }
    }

    @NonNull
    @Override
    public String toString() {
        return mName + "[" + mId + "]";
    }

    public boolean isRootTask() {
        return mParent == null;
    }

}
