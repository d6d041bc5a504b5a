/*
 * Tracks data and call dependencies between OTask objects and decides when each task may run.
 * onSubmit links a task to the running task, or to a per-thread root task, and registers it as
 * consumer of its input versions and producer of its output versions. It runs the task at once
 * only if its dependency count is zero. onTaskDone releases those versions and executes the tasks
 * they report as ready. The two onWait overloads block the calling task until its data-dependency
 * count or its child count drops to zero. All version bookkeeping happens while holding the
 * DependenceManager class lock.
 */
package com.oplus.ocd;

import android.util.Pair;
import android.util.Slog;

import java.util.ArrayList;

public class DependenceManager {
    protected static final String TAG = "OCD.DependenceManager";
    protected static final int DEPENDENCE_INIT = 0;
    protected static final int DATA_DEPENDENCE = 1;
    protected static final int CALL_DEPENDENCE = 2;

    /**
     * Each thread has its own root task, created on first use by root(). It acts as parent or
     * waiter whenever no OTask is running on the thread.
     */
    private static final ThreadLocal<OTask> ROOT_TASK = new ThreadLocal<>();


    // Map the reference of the object to the reference of version.
    // 1. Generate deps by version, the first reference of a task's input depends on
    // previous task's output which generate the input, otherwise, depends on parent task
    // 2. If the task's input is also the parent task's output dependency, it's a
    // PARENTOUT dependency
    // 3. If the task's input is also the parent task's input dependency, it's a
    // PARENTIN dependency
    private static void mapObject2Deps(OTask task,
                                       ArrayList<Pair<VersionCtx, VersionCtx.NestType>> input,
                                       ArrayList<Pair<VersionCtx, VersionCtx.NestType>> output) {
        // The caller must set task.mParent before calling, because the parent's in and out deps
        // are scanned for every non-null input. Objects are matched by reference (==), not by
        // equals.
        ArrayList<Object> inputs = task.mInsNoDup;
        ArrayList<Object> outputs = task.mOutsNoDup;
        Entity entity = Entity.getInstance();
        for (Object o : inputs) {
            if (o == null) {
                continue;
            }
            VersionCtx consumerVersion = null;
            VersionCtx.NestType nestType = VersionCtx.NestType.DEFAULT;
            // A match among the parent's outputs wins over a match among its inputs. Only when
            // neither matches does the input take the entity's current version of the object. For
            // example, if the parent both reads and writes object A, a child reading A gets the
            // parent's output version with PARENTOUT.
            for (VersionCtx pc : task.mParent.mOutDeps) {
                if (pc != null && pc.mObject == o) {
                    nestType = VersionCtx.NestType.PARENTOUT;
                    consumerVersion = pc;
                    break;
                }
            }
            if (consumerVersion == null) {
                for (VersionCtx pc : task.mParent.mInDeps) {
                    if (pc == null) {
                        continue;
                    }
                    if (pc.mObject == o) {
                        nestType = VersionCtx.NestType.PARENTIN;
                        consumerVersion = pc;
                        break;
                    }
                }
                if (consumerVersion == null) {
                    consumerVersion = entity.obj2Ctx(o);
                }
            }
            input.add(new Pair<>(consumerVersion, nestType));
        }
        // Outputs always take the entity's version with DEFAULT nesting and are never matched
        // against the parent.
        for (Object o : outputs) {
            if (o == null) {
                continue;
            }
            VersionCtx producerVersion = entity.obj2Ctx(o);
            output.add(new Pair<>(producerVersion, VersionCtx.NestType.DEFAULT));
        }
    }

    public static int onSubmit(OTask task) {
        try {
            DispatchTrace.onTaskSubmitStart(task);
            OTask parent = OTask.getRunningTask();

            if (null == parent) {
                parent = root();
            }

            // The parent is assigned first because mapObject2Deps below reads it.
            task.mParent = parent;
            task.incChildRef();
            ArrayList<Pair<VersionCtx, VersionCtx.NestType>> inputs = new ArrayList<>(7);
            ArrayList<Pair<VersionCtx, VersionCtx.NestType>> outputs = new ArrayList<>(7);
            // If the task runs before onSumit it may goes ahead of the onSumit thread
            // and executes onTaskDone()
            synchronized (DependenceManager.class) {
                mapObject2Deps(task, inputs, outputs);
                for (Pair<VersionCtx, VersionCtx.NestType> pair : inputs) {
                    pair.first.addConsumer(task, pair.second);
                }
                for (Pair<VersionCtx, VersionCtx.NestType> pair : outputs) {
                    pair.first.addProducer(task);
                }
                if (OCDDebugConfig.DEBUG_OCD_DEPS) {
                    Slog.d(TAG, task + " dependencies" + System.lineSeparator()
                            + " input deps = " + inputs + System.lineSeparator()
                            + " output deps = " + outputs);
                }
                // A non-zero count means some registered version still blocks the task, so it
                // returns 0 without running. onTaskDone later executes the task once a version
                // reports it ready. The check stays inside the lock so a concurrent onTaskDone
                // cannot slip in between registering and checking.
                if (task.mDepsRefCnt.get() != 0) {
                    return 0;
                }
            }
            // Execution happens outside the lock, and its result is returned to the submitter.
            return task.execute();
        } finally {
            DispatchTrace.onTaskSubmitEnd(task);
        }
    }

    public static void onTaskDone(OTask task) {
        try {
            DispatchTrace.onTaskDoneStart(task);
            ArrayList<OTask> readyToRuns = new ArrayList<>(8);
            task.decChildRef();
            // Outputs are marked produced first, which collects newly ready tasks into
            // readyToRuns. Inputs are then marked consumed, and finally the entity recycles
            // versions, all under one lock.
            synchronized (DependenceManager.class) {
                for (VersionCtx version : task.mOutDeps) {
                    version.onProduced(readyToRuns);
                }
                for (VersionCtx version : task.mInDeps) {
                    version.onConsumed(task);
                }
                Entity.getInstance().recycleVersion();
            }
            // Ready tasks run on this thread outside the lock. A non-zero result is only logged,
            // so the remaining ready tasks still run.
            for (OTask w : readyToRuns) {
                int result = w.execute();
                if (result != 0) {
                    Slog.e(TAG, "execute with error " + result);
                }
            }
        } finally {
            DispatchTrace.onTaskDoneEnd(task);
        }
    }

    public static void onWait(OTask... dependences) throws InterruptedException {
        try {
            DispatchTrace.waitTaskStart();
            // The waiter registers on the version of each dependency, then sleeps until
            // mDepsRefCnt reaches zero. A dependency with no known version is skipped. If none are
            // registered, the count stays zero and the call returns without waiting.
            OTask waiter = OTask.getRunningTask();
            if (waiter == null) {
                waiter = root();
            }
            // Ensures that data dependencies are one go
            int oldValue = waiter.mDepsRefCnt.get();
            // A leftover count is cleared and logged before registering, so the wait below counts
            // only the dependencies of this call.
            if (oldValue != 0) {
                waiter.mDepsRefCnt.set(0);
                Slog.e(TAG, "depRef count(" + oldValue + ") != 0 should not happen, reset to 0");
            }
            synchronized (DependenceManager.class) {
                for (OTask dependence : dependences) {
                    if (dependence == null) {
                        Slog.e(TAG, "wait for null dependence, ignored");
                        continue;
                    }
                    VersionCtx v = Entity.getInstance().findVersion(dependence);
                    if (v != null) {
                        v.addWaitTaskByThis(waiter);
                    }
                }
            }
            waiter.mConditionlock.lock();
            try {
                waiter.mDependenceStatus = DATA_DEPENDENCE;
                //Add synchronous wait,
                // and sleep if a data dependency exists
                while (waiter.mDepsRefCnt.get() > 0) {
                    // Awaits in a loop; a spurious wakeup rechecks the count and waits again.
                    waiter.mCondition.await();
                }
            } finally {
                waiter.mConditionlock.unlock();
            }
        } finally {
            DispatchTrace.waitTaskEnd();
        }
    }

    /**
     * Because the task lives in a ThreadLocal, the root stays with its thread for the thread's
     * lifetime.
     */
    private static OTask root() {
        OTask root = ROOT_TASK.get();
        if (null == root) {
            root = new OTask(null, "RootTask", null, null);
            ROOT_TASK.set(root);
        }
        return root;
    }

    /**
     * Call-dependency wait: blocks the running task, or this thread's root, until its mChildRefCnt
     * is zero. Unlike the other overload, it registers nothing and resets no counter.
     */
    public static void onWait() throws InterruptedException {
        try {
            DispatchTrace.waitTaskStart();
            OTask waiter = OTask.getRunningTask();
            if (waiter == null) {
                waiter = root();
            }
            waiter.mConditionlock.lock();

            try {
                waiter.mDependenceStatus = CALL_DEPENDENCE;
                // A loop rather than a single await, so any early or spurious wakeup rechecks the
                // count before returning.
                while (waiter.mChildRefCnt.get() > 0) {
                    waiter.mCondition.await();
                }
            } finally {
                waiter.mConditionlock.unlock();
            }
        } finally {
            DispatchTrace.waitTaskEnd();
        }
    }
}
