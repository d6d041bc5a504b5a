package com.nearme.instant.jlc;

import app.core.PendingResult;
import app.core.FutureWrapper;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * This ConcurrentExecutor class is dedicated to Executor and Callable offloading.
 * Real execution will be done asynchronously to prevent blocking the caller.
 */
public class ConcurrentExecutor implements TaskExecutor {

    /**
     * Built in the constructor; the queue and rejection handler below read it, so they depend on
     * this field being set.
     */
    public ThreadPoolExecutor threadPool;

    public final WorkQueue<Runnable> workQueue = new WorkQueue<>();
    /**
     * Routes tasks the pool refuses back into the work queue instead of throwing.
     */
    public final RejectedExecutionHandler rejectionHandler = (r, executor) -> {
        ConcurrentExecutor.this.reject(r, executor);
    };

    /**
     * A task is queued only while some pool thread is idle; otherwise the pool
     * adds threads up to its maximum size. Once no more threads can be added,
     * the rejected task is appended to the work queue by
     * {@link #reject(Runnable, ThreadPoolExecutor)}.
     */
    public ConcurrentExecutor(int corePoolSize, int maxPoolSize,
                              long keepAliveTime, ThreadFactory threadFactory) {
        // Keep-alive is read in milliseconds.
        threadPool = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime,
                TimeUnit.MILLISECONDS, workQueue, threadFactory, rejectionHandler);
    }

    public static ThreadPoolExecutor getThreadPool(ConcurrentExecutor executor) {
        return executor.threadPool;
    }

    /**
     * Second attempt to enqueue this task.
     */
    public final void reject(Runnable r, ThreadPoolExecutor executor) {
        // append this task to the tail of the work queue.
        workQueue.superOffer(r);
    }

    @Override
    public void execute(Runnable command) {
        threadPool.execute(command);
    }

    @Override
    public <T> PendingResult<T> submit(Callable<T> callable) {
        // The returned future is wrapped so callers see a PendingResult rather than the pool's
        // Future.
        Future<T> future = threadPool.submit(callable);
        return new FutureWrapper<>(future);
    }

    /**
     * Accepts a task only while fewer threads are active than the pool holds,
     * so that the executor adds new threads before queueing.
     */
    public class WorkQueue<E> extends LinkedBlockingQueue<E> {

        @Override
        public boolean offer(E e) {
            // Returning false while every thread is busy makes the pool start a new thread up to
            // the maximum size; only when that fails does the rejection handler queue the task.
            return getThreadPool(ConcurrentExecutor.this).getActiveCount() <
                    getThreadPool(ConcurrentExecutor.this).getPoolSize() && super.offer(e);
        }

        /**
         * Bypasses the idle-thread check so a rejected task is always queued; the queue is
         * unbounded, so nothing is dropped.
         */
        public void superOffer(E e) {
            super.offer(e);
        }
    }
}
