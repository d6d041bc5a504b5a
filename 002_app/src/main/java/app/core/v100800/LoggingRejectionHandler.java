/*
 * Handles tasks a thread pool refuses by logging them under the ScheduledExecutor tag instead of
 * throwing.
 */
package app.core.v100800;

import android.util.Log;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class LoggingRejectionHandler implements RejectedExecutionHandler {
    @Override // java.util.concurrent.RejectedExecutionHandler
    public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        // Shutdown or terminating pools log at debug level; a rejection from a running pool, such
        // as a full queue, logs a warning.
        if (threadPoolExecutor.isShutdown() || threadPoolExecutor.isTerminated() || threadPoolExecutor.isTerminating()) {
            Log.d("ScheduledExecutor", "Executor is shutdown, rejected : " + runnable);
            return;
        }
        Log.w("ScheduledExecutor", "Task " + runnable + " rejected from " + threadPoolExecutor);
    }
}
