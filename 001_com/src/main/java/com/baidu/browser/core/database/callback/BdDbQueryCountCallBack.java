/*
 * Reports the result of a row-count query to subclass hooks: a pre-task notice, the count, or an
 * exception. Each doX method runs its hook either on the main thread through a Handler or on a
 * newly started Thread, as fixed by the constructor flag. Dispatches are independent, so off the
 * UI thread the hooks can run concurrently and in no set order.
 */
package com.baidu.browser.core.database.callback;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * 查询数量回调类
 */
public abstract class BdDbQueryCountCallBack {

    /**
     * Fixed at construction; true routes every hook through the main looper.
     */
    boolean isCallBackSToUI = false;

    public BdDbQueryCountCallBack(boolean callbackToUI) {
        isCallBackSToUI = callbackToUI;
    }

    /**
     * 预处理
     */
    public abstract void onPreTask();

    /**
     * @param cnt the count
     */
    public abstract void onTaskSucceed(long cnt);

    public abstract void onTaskFailed(Exception e);


    /**
     * 执行预处理
     */
    public void doOnPreTask() {
        try {
            if (isCallBackSToUI) {
                // The Handler is bound to the main looper explicitly, so this works even when
                // called from a worker thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onPreTask();
                    }
                });
            } else {
                // A new Thread per call, not pooled or joined; the caller returns without waiting
                // for onPreTask.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        onPreTask();
                    }
                }).start();
            }

        } catch (Exception e) {
            Log.d("BdDbQueryCountCallBack", "::doPreTask:" + e);
        }
    }

    /**
     * 执行成功回调
     */
    public void doOnTaskSucceed(final long cnt) {
        // cnt is a long and final, so the anonymous Runnables can capture counts beyond int range
        // unchanged.
        try {
            if (isCallBackSToUI) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onTaskSucceed(cnt);
                    }
                });
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        onTaskSucceed(cnt);
                    }
                }).start();
            }

        } catch (Exception e) {
            // Only a failure to schedule ends up here; an exception thrown by onTaskSucceed
            // surfaces on the thread that runs it.
            Log.d("BdDbQueryCountCallBack", "::doOnTaskSucceed:" + e);
        }
    }

    /**
     * 执行失败回调
     */
    public void doOnTaskFailed(final Exception e) {
        // e must be final for the Runnables to capture it, which is why the catch below uses ex.
        try {
            if (isCallBackSToUI) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onTaskFailed(e);
                    }
                });
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        onTaskFailed(e);
                    }
                }).start();
            }

        } catch (Exception ex) {
            Log.d("BdDbQueryCountCallBack", "::doOnTaskFailed:" + ex);
        }
    }

    /**
     * Private and never chained to, so subclasses must choose the thread mode through the public
     * constructor.
     */
    @SuppressWarnings("unused")
    private BdDbQueryCountCallBack() {
    }

}
