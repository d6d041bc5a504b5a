/*
 * Handles tasks that a full thread pool rejects by evicting the task at the head of the queue and
 * resubmitting the rejected one.
 */
package com.heytap.mspsdk.executor;

import com.heytap.mspsdk.log.MspLog;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class DiscardOldestPolicy implements RejectedExecutionHandler {
    public final ThreadExecutor threadExecutor;

    public DiscardOldestPolicy(ThreadExecutor threadExecutor) {
        this.threadExecutor = threadExecutor;
    }

    @Override 
    public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        this.threadExecutor.getClass();
        // If the pool is shut down, the rejected task is dropped without a log entry.
        if (!threadPoolExecutor.isShutdown()) {
            // Drop the oldest queued task to make room for the rejected one
            threadPoolExecutor.getQueue().poll();
            // If this resubmission is rejected again, the pool calls this handler again.
            threadPoolExecutor.execute(runnable);
            MspLog.v("ThreadExecutor", "Task rejected");
        }
    }
}
