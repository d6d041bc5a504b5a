/*
 * Posts delayed pushes of time queues onto a Handler bound to the looper of OCDMgrThread. A lazily
 * created singleton owns that one Handler. enqueueTaskIfNeed uses each dispatch object's delay
 * flag so that, while the flag stays set, callers sharing the same object trigger a single post.
 * When the time arrives, the posted runnable hands the queue to WorkDispatch.pushAsyncWork.
 */
package com.oplus.ocd;

import android.os.Handler;
import android.os.Looper;
import android.util.Slog;

import java.util.concurrent.atomic.AtomicBoolean;

public class DelayWorker {
    private static final String TAG = "DelayWorker";

    private final Handler mHandler;
    //单例模式
    private static volatile DelayWorker sInstance = null;

    /**
     * If the manager thread has no looper yet, construction throws IllegalStateException.
     * getInstance then leaves sInstance null, so a later call can try again.
     */
    private DelayWorker() {
        Looper mgrThreadLooper = OCDMgrThread.get().getLooper();
        if (mgrThreadLooper != null) {
            mHandler = new Handler(mgrThreadLooper);
        } else {
            throw new IllegalStateException("DelayWorker: OCDMgrThread's looper is null.");
        }
    }

    /**
     * Only non-concurrent time queues are accepted; any other queue is logged where possible and
     * dropped without a post. The when value goes straight to postAtTime, so it is read against
     * the Handler's uptime clock. The runnable passes null as the second argument of
     * pushAsyncWork.
     */
    private void enqueueTask(final SourceQueue queue, final long when) {
        if (queue == null || queue.mAttr == null || queue.mAttr.mConcurrent ||
                !queue.mAttr.mIsTimeQueue) {
            if (null != queue && null != queue.mAttr) {
                if (queue.mAttr.mConcurrent) {
                    Slog.e(TAG, " call enqueueTask in concurrent queue ");
                } else if (!queue.mAttr.mIsTimeQueue) {
                    Slog.e(TAG, " call enqueueTask in non time queue ");
                }
            }
            return;
        }
        if (OCDDebugConfig.DEBUG_DISPATCH) {
            Slog.d(TAG, " enqueueTask sourceQueue = " + queue + ", when = " + when);
        }
        mHandler.postAtTime(()->{
                    if (OCDDebugConfig.DEBUG_DISPATCH) {
                        Slog.d(TAG, " DelayWork run sourceQueue = " + queue + ", when = " + when);
                    }
                    WorkDispatch.pushAsyncWork(queue, null);
                }, when);
    }

    /**
     * This is double-checked locking. The volatile field lets threads that skip the lock see a
     * fully built instance.
     */
    public static DelayWorker getInstance() {
        if (sInstance == null) {
            synchronized (DelayWorker.class) {
                if (sInstance == null) {
                    sInstance = new DelayWorker();
                }
            }
        }
        return sInstance;
    }

    /**
     * 时间队列进行任务延迟添加
     * 若mInDelayQueue == null ： 则说明是在用户进行追加时可以直接触发
     * 若mInDelayQueue != null ： 则说明是追加后等待延迟时间到达，只要有延迟入队请求一个队列只需要处理一次即可
     *
     * @param sourceQueue
     * @param dispatchObject
     */
    public void enqueueTaskIfNeed(SourceQueue sourceQueue, DispatchObject dispatchObject) {
        // A null flag means the constructor found the object already due, so nothing is scheduled
        // here. Only the caller that flips the flag from false to true posts the task.
        if (dispatchObject.mInDelayQueue == null) {
            return;
        }
        if (dispatchObject.mInDelayQueue.compareAndSet(false, true)) {
            DelayWorker.getInstance().enqueueTask(sourceQueue, dispatchObject.mWhen);
        }
    }
    public Handler getHandler() {
        return mHandler;
    }
}
