package app.core.v100800;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/** Runs queued work on another executor with at most maxConcurrency workers (TaskRunnable3 kind 1). */
public final class ConstrainedExecutor {
    public final String name;
    public final Executor executor;
    public final int maxConcurrency;
    public final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
    public final AtomicInteger pendingWorkers = new AtomicInteger();

    public ConstrainedExecutor(String name, int maxConcurrency, Executor executor) {
        this.name = name;
        this.maxConcurrency = maxConcurrency;
        this.executor = executor;
    }

    public void startWorkerIfNeeded() {
        int count = pendingWorkers.get();
        while (count < maxConcurrency) {
            if (pendingWorkers.compareAndSet(count, count + 1)) {
                executor.execute(new TaskRunnable3(this));
                return;
            }
            count = pendingWorkers.get();
        }
    }
}
