/*
 * Wraps any ExecutorService and forwards every ExecutorService call unchanged to it, so callers
 * can hold one type whichever executor backs it. The pool queries and the core-thread timeout
 * switch only take effect when the wrapped executor is a ThreadPoolExecutor. The nested scheduled
 * variant forwards the four schedule methods to the same object the parent delegates to. Lifecycle
 * calls and scheduling therefore act on one executor.
 */
package org.brivirel.common.executors

import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * 兼容ExecutorService
 */
open class CompatExecutorService(private val mExecutor: ExecutorService) : ExecutorService {

    /**
     * Only takes effect when the wrapped executor is a ThreadPoolExecutor, which includes
     * ScheduledThreadPoolExecutor. For any other executor the call does nothing and reports no
     * error.
     */
    fun allowCoreThreadTimeOut(allow: Boolean) {
        if (mExecutor is ThreadPoolExecutor) {
            mExecutor.allowCoreThreadTimeOut(allow)
        }
    }

    override fun awaitTermination(timeout: Long, unit: TimeUnit?): Boolean {
        return mExecutor.awaitTermination(timeout, unit)
    }

    override fun execute(runnable: Runnable?) {
        mExecutor.execute(runnable)
    }

    /**
     * Returns 0 for any executor that is not a ThreadPoolExecutor, so a result of 0 does not prove
     * the executor is idle.
     */
    fun getActiveCount(): Int {
        return if (mExecutor is ThreadPoolExecutor) {
            mExecutor.activeCount
        } else 0
    }

    /**
     * Same rule as getActiveCount: a non-ThreadPoolExecutor always reports 0 threads.
     */
    fun getPoolSize(): Int {
        return if (mExecutor is ThreadPoolExecutor) {
            mExecutor.poolSize
        } else 0
    }

    override fun <T : Any?> invokeAll(tasks: MutableCollection<out Callable<T>>?): MutableList<Future<T>>? {
        return mExecutor.invokeAll(tasks)
    }

    override fun <T : Any?> invokeAny(tasks: MutableCollection<out Callable<T>>?): T? {
        return mExecutor.invokeAny(tasks)
    }

    override fun isShutdown(): Boolean {
        return mExecutor.isShutdown
    }

    override fun isTerminated(): Boolean {
        return mExecutor.isTerminated
    }

    override fun shutdown() {
        mExecutor.shutdown()
    }

    override fun shutdownNow(): MutableList<Runnable>? {
        return mExecutor.shutdownNow()
    }

    override fun <T : Any?> submit(task: Callable<T>?): Future<T>? {
        return mExecutor.submit(task)
    }

    override fun <T : Any?> invokeAll(
        tasks: MutableCollection<out Callable<T>>?,
        timeout: Long,
        unit: TimeUnit?
    ): MutableList<Future<T>>? {
        return mExecutor.invokeAll(tasks, timeout, unit)
    }

    override fun <T : Any?> invokeAny(
        tasks: MutableCollection<out Callable<T>>?,
        timeout: Long,
        unit: TimeUnit?
    ): T? {
        return mExecutor.invokeAny(tasks, timeout, unit)
    }

    override fun <T : Any?> submit(task: Runnable?, result: T): Future<T>? {
        return mExecutor.submit(task, result)
    }

    override fun submit(task: Runnable?): Future<*>? {
        return mExecutor.submit(task)
    }


    /**
     * 兼容实现ScheduledExecutorService
     */
    class CompatScheduledExecutorService(mExecutor: ScheduledExecutorService) : CompatExecutorService(mExecutor), ScheduledExecutorService {
        /**
         * Keeps the same executor typed as ScheduledExecutorService, because the parent's field is
         * private and typed as a plain ExecutorService. Both names refer to one object, so
         * shutdown through the parent also stops scheduled work.
         */
        private val mScheduledExecutor = mExecutor

        override fun <V : Any?> schedule(callable: Callable<V>?, delay: Long, unit: TimeUnit?): ScheduledFuture<V> {
            return mScheduledExecutor.schedule(callable, delay, unit)
        }

        override fun schedule(command: Runnable?, delay: Long, unit: TimeUnit?): ScheduledFuture<*> {
            return mScheduledExecutor.schedule(command, delay, unit)
        }

        override fun scheduleAtFixedRate(
            command: Runnable?,
            initialDelay: Long,
            period: Long,
            unit: TimeUnit?
        ): ScheduledFuture<*> {
            return mScheduledExecutor.scheduleAtFixedRate(command, initialDelay, period, unit)
        }

        override fun scheduleWithFixedDelay(
            command: Runnable?,
            initialDelay: Long,
            delay: Long,
            unit: TimeUnit?
        ): ScheduledFuture<*> {
            return mScheduledExecutor.scheduleWithFixedDelay(command, initialDelay, delay, unit)
        }

    }


}
