/*
 * Keeps tasks that ConcurrentExecutor's pool refuses. The work queue declines a task when no pool
 * thread is idle, and once the pool is at its maximum that refusal lands here. While the pool is
 * running, the task is queued directly through superOffer, so it waits instead of failing. After
 * shutdown it is logged and dropped.
 */
package org.brivirel.common.executors;

import android.util.Log;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class ConcurrentRejectedHandler implements RejectedExecutionHandler {

    public final ConcurrentExecutor executor;

    public ConcurrentRejectedHandler(ConcurrentExecutor concurrentExecutor) {
        this.executor = concurrentExecutor;
    }

    @Override // java.util.concurrent.RejectedExecutionHandler
    public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        if (!threadPoolExecutor.isShutdown() && !threadPoolExecutor.isTerminated() && !threadPoolExecutor.isTerminating()) {
            this.executor.workQueue.superOffer(runnable);
        } else {
            Log.d("ConcurrentExecutor", "Executor is shutdown, rejected : " + runnable);
        }
    }
}
