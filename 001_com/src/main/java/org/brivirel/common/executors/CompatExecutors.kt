/*
 * Builds executors that run either on the OCD queue library or on standard java.util.concurrent
 * pools, choosing by reading FeatureSwitches.ocdEnabled on each call. Each factory maps its
 * arguments onto a QueueAttr for the OCD branch, or onto the matching ThreadPoolExecutor or
 * Executors factory otherwise. It then wraps the result in CompatExecutorService or its scheduled
 * subclass, so callers see one type. Because the switch is read only at creation, an executor
 * keeps the backend it was built with even if the switch changes later. newSingleSerialExecutor is
 * the exception: it builds an OCD executor without checking the switch and returns it unwrapped.
 */
package org.brivirel.common.executors

import android.util.Log
import app.core.switches.FeatureSwitches
import com.oplus.ocd.OCDExecutorService
import com.oplus.ocd.QueueAttr
import java.util.concurrent.BlockingQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class CompatExecutors {

    companion object {
        const val TAG = "CompatExecutors"


        /**
         * 创建类似ThreadPoolExecutor的并发队列
         */
        fun createConcurrentThreadPoolExecutor(
            corePoolSize: Int, maximumPoolSize: Int, io:Boolean, qos:Int,
            keepAliveTime: Long, unit: TimeUnit,
            workQueue: BlockingQueue<Runnable>, threadFactory: ThreadFactory,
            handler: RejectedExecutionHandler
        ): CompatExecutorService {
            val executor: ExecutorService
            // With the switch on, only maximumPoolSize (as the concurrency width), io and qos
            // shape the queue. corePoolSize, keepAliveTime, unit, workQueue, threadFactory and
            // handler are used only by the ThreadPoolExecutor branch.
            if (FeatureSwitches.ocdEnabled.isEnabled()) {
                Log.w(TAG, "ocd concurrent")
                val queueAttr: QueueAttr = QueueAttr.Builder()
                    .setConcurrent(true, maximumPoolSize) // 设置并发队列
                    .setIoQueue(io)  // 是否为IO队列, 根据队列的任务类型决定
                    .setQos(qos) // 设置队列的QOS级别, 根据队列的任务紧张程度和优先度决定, 影响线程的抢占和调度
                    .build()
                executor = OCDExecutorService("concurrent", queueAttr, null)
            } else {
                Log.w(TAG, "compat concurrent")
                executor = ThreadPoolExecutor(
                    corePoolSize,
                    maximumPoolSize,
                    keepAliveTime,
                    unit,
                    workQueue,
                    threadFactory,
                    handler
                )
            }
            return CompatExecutorService(executor)
        }

        /**
         * 创建类似ScheduledThreadPoolExecutor
         */
        fun createScheduledThreadPoolExecutor(
            corePoolSize: Int, io: Boolean, qos:Int,
            threadFactory: ThreadFactory, handler: RejectedExecutionHandler
        ): CompatExecutorService.CompatScheduledExecutorService {
            val executor: ScheduledExecutorService
            // corePoolSize, threadFactory and handler feed only the ScheduledThreadPoolExecutor
            // branch. The OCD queue gets io, qos and a concurrent flag with no width given.
            if (FeatureSwitches.ocdEnabled.isEnabled()) {
                Log.w(TAG, "ocd scheduled")
                val queueAttr: QueueAttr = QueueAttr.Builder()
                    .setConcurrent(true) // 设置并发队列
                    .setIoQueue(io)  // 是否为IO队列, 根据队列的任务类型决定
                    .setQos(qos) // 设置队列的QOS级别, 根据队列的任务紧张程度和优先度决定, 影响线程的抢占和调度
                    .build()

                executor = OCDExecutorService("scheduleQueue", queueAttr, null)
            } else {
                Log.w(TAG, "compat scheduled")
                executor =
                    ScheduledThreadPoolExecutor(corePoolSize, threadFactory, handler)
            }
            // Returning the scheduled subclass keeps the schedule methods and the pool queries
            // reachable. On the standard branch getPoolSize reports real numbers because
            // ScheduledThreadPoolExecutor extends ThreadPoolExecutor.
            return CompatExecutorService.CompatScheduledExecutorService(executor)
        }

        /**
         * 单个固定时间间隔执行的队列
         */
        fun newSingleSerialExecutor(): ExecutorService {
            // Builds from the serial timed queue attribute whatever the switch says, and returns
            // the executor without the compat wrapper.
            return OCDExecutorService("singleScheduleQueue", QueueAttr.QUEUE_SERIAL_TIME, null)
        }

        /**
         * 创建类似Executors.newCachedThreadPool()
         */
        fun newCachedThreadPool(): ExecutorService {
            // Passes the platform default thread factory, which only the standard branch uses.
            return newCachedThreadPool(Executors.defaultThreadFactory())
        }

        /**
         * 创建类似Executors.newCachedThreadPool(ThreadFactory)
         */
        fun newCachedThreadPool( threadFactory: ThreadFactory?): ExecutorService {
            val executor: ExecutorService
            // The OCD branch sets the concurrency width to Int.MAX_VALUE, in line with the
            // unbounded thread count of a cached pool. The threadFactory argument is not used
            // there.
            if (FeatureSwitches.ocdEnabled.isEnabled()) {
                val queueAttr: QueueAttr = QueueAttr.Builder()
                    .setConcurrent(true, Int.MAX_VALUE) // 设置并发队列
                    .build()
                executor = OCDExecutorService("newCache", queueAttr, null)
            } else {
                executor = Executors.newCachedThreadPool(threadFactory)
            }
            return CompatExecutorService(executor)
        }

        /**
         * 创建类似Executors.newFixedThreadPool()
         */
        fun newFixedThreadPool(nThreads: Int): ExecutorService {
            val executor: ExecutorService
            // nThreads becomes the OCD concurrency width. For example, 4 gives a queue running up
            // to four tasks at once, or otherwise a standard fixed pool of four threads.
            if (FeatureSwitches.ocdEnabled.isEnabled()) {
                val queueAttr: QueueAttr = QueueAttr.Builder()
                    .setConcurrent(true, nThreads) // 设置并发队列
                    .build()
                executor = OCDExecutorService("newFix", queueAttr, null)
            } else {
                executor = Executors.newFixedThreadPool(nThreads)
            }
            return CompatExecutorService(executor)
        }

        /**
         * 创建类似Executors.newSingleThreadExecutor()
         */

        fun newSingleThreadExecutor(): ExecutorService {
            val executor: ExecutorService
            // A width of 1 makes the OCD queue run one task at a time, like the single-thread
            // executor of the other branch.
            if (FeatureSwitches.ocdEnabled.isEnabled()) {
                val queueAttr: QueueAttr = QueueAttr.Builder()
                    .setConcurrent(true, 1) // 设置并发队列
                    .build()
                executor = OCDExecutorService("newSingle", queueAttr, null)
            } else {
                executor = Executors.newSingleThreadExecutor()
            }
            return CompatExecutorService(executor)
        }


        /**
         * 创建类似Executors.newSingleThreadScheduledExecutor()
         */
        fun newSingleThreadScheduledExecutor(): ScheduledExecutorService {
            val executor: ScheduledExecutorService
            if (FeatureSwitches.ocdEnabled.isEnabled()) {
                // Built with a serial timed queue so tasks run one at a time, like the standard
                // counterpart that runs tasks on one thread.
                executor = OCDExecutorService(
                    "singleScheduleQueue", QueueAttr.QUEUE_SERIAL_TIME, null
                )
            } else {
                executor = Executors.newSingleThreadScheduledExecutor()
            }
            // Although the declared type is ScheduledExecutorService, both branches return a
            // CompatScheduledExecutorService.
            return CompatExecutorService.CompatScheduledExecutorService(executor)
        }
    }


}
