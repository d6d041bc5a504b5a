package org.brivirel.common.executors;

import app.core.v100800.TaskExecutor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pool whose queue and rejection handler both refer back to this executor, so they are
 * built before the pool.
 */
public final class ConcurrentExecutor implements TaskExecutor {
    public final ThreadPoolExecutor threadPool;
    public final ConcurrentExecutor$WorkQueue workQueue;

    public ConcurrentExecutor(int i, int i2, ThreadFactory threadFactory) {
        ConcurrentExecutor$WorkQueue workQueue = new ConcurrentExecutor$WorkQueue<>(this);
        this.workQueue = workQueue;
        ConcurrentRejectedHandler rejectedHandler = new ConcurrentRejectedHandler(this);
        // Idle threads above the core size are reclaimed after 3000 ms.
        this.threadPool = new ThreadPoolExecutor(i, i2, 3000, TimeUnit.MILLISECONDS, workQueue, threadFactory, rejectedHandler);
    }

    @Override
    public final void execute(Runnable runnable) {
        this.threadPool.execute(runnable);
    }
}
