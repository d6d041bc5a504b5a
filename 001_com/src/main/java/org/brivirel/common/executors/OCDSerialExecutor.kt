package org.brivirel.common.executors

import com.nearme.instant.common.utils.LogUtility
import com.oplus.ocd.QueueAttr
import com.oplus.ocd.QueueManager
import com.oplus.ocd.SourceQueue
import com.oplus.ocd.WorkDispatch
import java.util.concurrent.Executor

class OCDSerialExecutor constructor(name: String): Executor {
    private val mQueue: SourceQueue

    init {
        // A serial timed queue, so posted work runs one at a time in queue order.
        mQueue = QueueManager.queueCreate(name, QueueAttr.QUEUE_SERIAL_TIME)
    }

    override fun execute(work: Runnable) {
        LogUtility.w(TAG, "")
        WorkDispatch.dispatchAsync(mQueue, work)
    }

    fun addIdleHandler(handler: SourceQueue.IdleHandler) {
        mQueue.addIdleHandler(handler)
    }

    /**
     * Returns whether the given work is pending in the queue.
     */
    fun hasDispatchWork(work: Runnable): Boolean {
        return mQueue.hasDispatchWork(work)
    }

    /**
     * Causes the Runnable r to be added to the message queue.
     */
    fun post(work: Runnable) {
        WorkDispatch.dispatchAsync(mQueue, work)
    }

    /**
     * Causes the Runnable r to be added to the message queue, to be run at a
     * specific time given by <var>uptimeMillis</var>.
     */
    fun postAtTime(work: Runnable, uptimeMillis: Long) {
        // uptimeMillis is passed straight through as the run time; -1 is given in the same
        // position in every timed call here.
        WorkDispatch.dispatchAsync(mQueue, work, mQueue.mName, -1, uptimeMillis)
    }

    /**
     * Causes the Runnable r to be added to the message queue, to be run after
     * the specified amount of time elapses.
     */
    fun postDelayed(work: Runnable, delay: Long) {
        WorkDispatch.dispatchAfter(mQueue, work, delay)
    }

    /**
     * Enqueue a Runnable to be run at the front of the message queue.
     */
    fun postAtFrontOfQueue(work: Runnable) {
        // Passing 0 as the time places the work ahead of anything with a later time, like
        // Handler's front-of-queue post.
        WorkDispatch.dispatchAsync(mQueue, work, mQueue.mName, -1, 0)
    }

    /**
     * Remove any pending posts of Runnable r that are in the message queue.
     */
    fun removeDispatchWork(work: Runnable) {
        // false is passed so work that is already running is left alone; only pending posts are
        // removed.
        mQueue.removeWork(work, false)
    }

    /**
     * With cancelRunning true, work already executing is cancelled as well as pending work.
     */
    fun removeAllWorks(cancelRunning: Boolean) {
        mQueue.removeAllTasks(cancelRunning)
    }

    /**
     * Enqueues the item to run at the given time.
     */
    fun sendEmptyMessageAtTime(work: OCDDispatchItem, uptimeMillis: Long) {
        WorkDispatch.dispatchAsync(mQueue, work, mQueue.mName, -1, uptimeMillis)
    }

    /**
     * Binds the data to the item and enqueues it.
     */
    fun sendMessage(work: OCDDispatchItem, data: OCDDispatchItem.DispatchParams) {
        // Binding before dispatch matters: the item reads its data when it runs, so binding later
        // could miss this send.
        work.bindData(data)
        WorkDispatch.dispatchAsync(mQueue, work)
    }

    /**
     * Binds the data to the item and enqueues it to run at the given time.
     */
    fun sendMessageAtTime(
        work: OCDDispatchItem, data: OCDDispatchItem.DispatchParams,
        uptimeMillis: Long
    ) {
        work.bindData(data)
        WorkDispatch.dispatchAsync(mQueue, work, mQueue.mName, -1, uptimeMillis)
    }

    /**
     * Binds the data to the item and enqueues it to run after the given delay.
     */
    fun sendMessageDelayed(
        work: OCDDispatchItem, data: OCDDispatchItem.DispatchParams, delay: Long
    ) {
        work.bindData(data)
        WorkDispatch.dispatchAfter(mQueue, work, delay)
    }


    /**
     * Enqueue a message at the front of the message queue.
     */
    fun sendMessageAtFrontOfQueue(work: OCDDispatchItem, data: OCDDispatchItem.DispatchParams) {
        work.bindData(data)
        WorkDispatch.dispatchAsync(mQueue, work, mQueue.mName, -1, 0)
    }

    /**
     * Enqueues the item to run after the given delay.
     */
    fun sendEmptyMessageDelayed(
        work: OCDDispatchItem, delay: Long
    ) {
        // The item runs with whatever params were bound last, since no data is bound here.
        WorkDispatch.dispatchAfter(mQueue, work, delay)
    }

    /**
     * Enqueues the item.
     */
    fun sendEmptyMessage(work: OCDDispatchItem) {
        WorkDispatch.dispatchAsync(mQueue, work)
    }

    /**
     * Enqueue the item at the front of the message queue.
     */
    fun sendEmptyMessageAtFrontOfQueue(work: OCDDispatchItem) {
        WorkDispatch.dispatchAsync(mQueue, work, mQueue.mName, -1, 0)
    }

    companion object {
        const val TAG = "OCDSerialExecutor"
    }

}
