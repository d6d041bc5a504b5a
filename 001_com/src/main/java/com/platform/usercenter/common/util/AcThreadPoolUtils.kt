/*
 * Holds one shared set of executors, each created on first use, and exposes them through static
 * companion methods that all go through INSTANCE. Callers pick where a task runs by method: a
 * CPU-sized worker pool, one scheduler thread, a cached callback pool, one IO thread or the main
 * looper. The companion also wraps ReentrantReadWriteLock use and blocks a caller until an
 * asynchronous result arrives.
 */
package com.platform.usercenter.common.util

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantReadWriteLock

class AcThreadPoolUtils {

    /**
     * The LinkedBlockingQueue has no capacity limit. Once CORE_POOL_SIZE threads are busy, new
     * tasks wait in the queue and no thread beyond the core count is started.
     */
    private val workerThread: ThreadPoolExecutor by lazy {
        ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS, LinkedBlockingQueue())
    }

    /**
     * A single thread means scheduler tasks run one at a time, in submission order.
     */
    private val schedulerThread: ExecutorService by lazy {
        Executors.newSingleThreadExecutor {
            Thread(it, "AcAccountSchedulerThread")
        }
    }

    private val schedulerCallBackThread: ExecutorService by lazy {
        Executors.newCachedThreadPool {
            Thread(it, "schedulerCallBackThread")
        }
    }

    private val ioThread: ExecutorService by lazy {
        Executors.newSingleThreadExecutor()
    }

    private val mainThread: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    companion object {

        @JvmStatic
        fun isMainThread(): Boolean {
            return Looper.myLooper() == Looper.getMainLooper()
        }

        private const val KEEP_ALIVE_TIME = 1L
        /**
         * INSTANCE is built before CPU_COUNT and the pool sizes are set. This works because the
         * pools are lazy and read those values only on first use.
         */
        private val INSTANCE = AcThreadPoolUtils()
        private val CPU_COUNT = Runtime.getRuntime().availableProcessors()
        /**
         * With 4 processors the core size is 5 threads and the maximum is 9.
         */
        internal val CORE_POOL_SIZE = CPU_COUNT + 1
        internal val MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

        @JvmStatic
        fun <T> readLock(lock: ReentrantReadWriteLock, action: () -> T): T {
            val readLock = lock.readLock()
            readLock.lock()
            try {
                return action()
            } finally {
                readLock.unlock()
            }
        }

        /**
         * 释放当前持有的读锁后升级为写锁，写完成后再重新申请读锁
         */
        @JvmStatic
        fun <T> writeLock(lock: ReentrantReadWriteLock, action: () -> T): T {
            val readLock = lock.readLock()
            // A read hold cannot be upgraded, so every read hold of this thread is dropped first.
            // If the thread already owns the write lock, it re-enters directly and nothing is
            // dropped. Example: with 2 read holds it unlocks twice, takes the write lock, runs
            // action, relocks read twice, then releases write, a downgrade the lock allows.
            val readCount = if (lock.writeHoldCount == 0) {
                lock.readHoldCount
            } else {
                0
            }
            repeat(readCount) {
                readLock.unlock()
            }
            val writeLock = lock.writeLock()
            writeLock.lock()
            try {
                return action()
            } finally {
                repeat(readCount) {
                    readLock.lock()
                }
                writeLock.unlock()
            }
        }

        @JvmStatic
        fun <R> runInBlock(timeout: Long = 0, async: (submitter: Submitter<R>) -> Unit): R? {
            val counter = CountDownLatch(1)
            val result = AtomicReference<R?>()
            try {
                async.invoke(AcThreadPoolUtilsCompanionRunInBlockClosure(result, counter))
                if (timeout == 0L) {
                    counter.await()
                } else {
                    counter.await(timeout, TimeUnit.MILLISECONDS)
                }
            } catch (e: Exception) {
                AcLogUtil.e("AcThreadPoolUtils", "runInBlock error: ${e.message}")
            }
            return result.get()
        }

        @JvmStatic
        fun runOnIoThread(runnable: Runnable) {
            INSTANCE.ioThread.execute(runnable)
        }

        @JvmStatic
        fun runOnMainThread(runnable: Runnable) {
            // On the main thread the runnable finishes before this returns; on any other thread it
            // is queued and runs later.
            if (isMainThread()) {
                runnable.run()
            } else {
                INSTANCE.mainThread.post(runnable)
            }
        }

        @JvmStatic
        fun runOnSchedulerCallBackThread(runnable: Runnable) {
            INSTANCE.schedulerCallBackThread.execute(runnable)
        }

        @JvmStatic
        fun runOnSchedulerThread(runnable: Runnable) {
            INSTANCE.schedulerThread.execute(runnable)
        }

        @JvmStatic
        fun runOnWorkerThread(runnable: Runnable) {
            INSTANCE.workerThread.execute(runnable)
        }
    }

}
