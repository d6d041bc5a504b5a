/*
 * Wraps a fixed-size thread pool with a bounded queue and a map from each ThreadTask to its
 * Future. remove drops a task's entry and can cancel it with interruption. removeListener calls
 * remove without cancelling when a task ends, so a finished task leaves the map. create is a plain
 * factory that builds a new manager on each call.
 */
package app.core;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPoolManager {
    public ExecutorService executor;
    public ConcurrentHashMap<ThreadTask, Future<?>> futures = new ConcurrentHashMap<>();
    public static ThreadPoolManager instance;

    public static ThreadPoolManager create(int maximumPoolSize) {
        return new ThreadPoolManager(maximumPoolSize);
    }

    public ThreadPoolManager(int maximumPoolSize) {
        try {
            BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>(256);
            // Core and maximum size are equal, so the pool never grows past maximumPoolSize. Once
            // 256 tasks are waiting, the default policy rejects further submissions. If
            // construction throws, for example with create(0), the error is reported and executor
            // stays null.
            executor = new ThreadPoolExecutor(maximumPoolSize, maximumPoolSize, 0, TimeUnit.MILLISECONDS, queue);
        } catch (Throwable throwable) {
            ErrorReporter2.report(throwable, "TPool", "ThreadPool");
            throwable.printStackTrace();
        }
    }

    /**
     * synchronized, so concurrent removals run one at a time. A task missing from the map does
     * nothing, even with isCancel true.
     */
    public final synchronized void remove(ThreadTask task, boolean isCancel) {
        try {
            Future<?> future = futures.remove(task);
            if (isCancel && future != null) {
                future.cancel(true);
            }
        } catch (Throwable throwable) {
            ErrorReporter2.report(throwable, "TPool", "removeQueue");
            throwable.printStackTrace();
        }
    }

    public ThreadTask.TaskListener removeListener = new ThreadTask.TaskListener() {
        @Override public void onTaskStart(ThreadTask task) {
        }

        @Override public void onTaskEnd(ThreadTask task) {
            remove(task, false);
        }
    };

}
