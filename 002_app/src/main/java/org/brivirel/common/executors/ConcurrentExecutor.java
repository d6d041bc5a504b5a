package org.brivirel.common.executors;

import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pool whose queue and rejection handler both refer back to this executor, so they are
 * built before the pool.
 */
public final class ConcurrentExecutor implements Executor {
    public final ThreadPoolExecutor threadPool;
    public final WorkQueue<Runnable> workQueue;

    public ConcurrentExecutor(int i, int i2, ThreadFactory threadFactory) {
        WorkQueue<Runnable> workQueue = new WorkQueue<>();
        this.workQueue = workQueue;
        ConcurrentRejectedHandler rejectedHandler = new ConcurrentRejectedHandler(this);
        // Idle threads above the core size are reclaimed after 3000 ms.
        this.threadPool = new ThreadPoolExecutor(i, i2, 3000, TimeUnit.MILLISECONDS, workQueue, threadFactory, rejectedHandler);
    }

    @Override
    public final void execute(Runnable runnable) {
        this.threadPool.execute(runnable);
    }

    @Override
    public <T> Future<T> submit(Callable<T> callable) {
        return new FutureImpl<>(this.threadPool.submit(callable));
    }

    /**
     * Takes a task only while some pool thread is idle, so the pool adds threads up to its
     * maximum before it queues; a task the pool then refuses comes back through superOffer.
     */
    public class WorkQueue<E> extends LinkedBlockingQueue<E> {
        @Override
        public boolean offer(E e) {
            return threadPool.getActiveCount() < threadPool.getPoolSize() && super.offer(e);
        }

        public void superOffer(E e) {
            super.offer(e);
        }
    }
}
