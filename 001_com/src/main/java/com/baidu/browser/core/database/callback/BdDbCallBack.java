/*
 * Base callback for write commands: a command calls the doX methods, and each one hands the
 * matching onX hook either to the main thread or to a BdTask, depending on the flag chosen at
 * construction. Each call schedules its hook separately, so hooks run apart from the calling
 * thread and this class does not order them against each other.
 */
package com.baidu.browser.core.database.callback;

import android.os.Handler;
import android.os.Looper;

import com.baidu.browser.core.BdTask;
import com.baidu.browser.core.util.BdLog;

public abstract class BdDbCallBack {

    /**
     * Set once by the constructor; true sends every hook to the main looper.
     */
    boolean isCallBackSToUI = false;

    public BdDbCallBack(boolean callbackToUI) {
        isCallBackSToUI = callbackToUI;
    }

    /**
     * 预处理
     */
    public abstract void onPreTask();

    /**
     * @param successCnt the success count
     */
    public abstract void onTaskSucceed(int successCnt);

    public abstract void onTaskFailed(Exception e);


    /**
     * 执行预处理
     */
    public void doPreTask() {
        try {
            if (isCallBackSToUI) {
                // A Handler is built on the main looper for each call, so posting works from any
                // thread, including one without its own looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onPreTask();
                    }
                });
            } else {
                new BdTask(null) {
                    @Override
                    public String doInBackground(String... arg0) {
                        BdDbCallBack.this.onPreTask();
                        return null;
                    }
                }.start();
            }

        } catch (Exception e) {
            // Only errors raised while scheduling are caught here; an exception thrown inside
            // onPreTask happens later on another thread, outside this block.
            BdLog.d("BdDbCallBack", "::doPreTask:" + e);
        }
    }

    /**
     * 执行成功回调
     */
    public void doOnTaskSucceed(final int i) {
        // i is declared final so the anonymous classes can capture it; it reaches onTaskSucceed
        // unchanged.
        try {
            if (isCallBackSToUI) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onTaskSucceed(i);
                    }
                });
            } else {
                new BdTask(null) {
                    @Override
                    public String doInBackground(String... arg0) {
                        BdDbCallBack.this.onTaskSucceed(i);
                        return null;
                    }
                }.start();
            }

        } catch (Exception e) {
            BdLog.d("BdDbCallBack", "::doOnTaskSucceed:" + e);
        }
    }

    /**
     * 执行失败回调
     */
    public void doOnTaskFailed(final Exception e) {

        // The parameter is named e, so the catch uses ex to avoid clashing with it.
        try {
            if (isCallBackSToUI) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onTaskFailed(e);
                    }
                });
            } else {
                new BdTask(null) {
                    @Override
                    public String doInBackground(String... arg0) {
                        BdDbCallBack.this.onTaskFailed(e);
                        return null;
                    }
                }.start();
            }

        } catch (Exception ex) {
            BdLog.d("BdDbCallBack", "::doOnTaskFailed:" + ex);
        }
    }

    /**
     * Being private, it cannot be chained to by subclasses, so each must pass the thread mode
     * through the public constructor.
     */
    @SuppressWarnings("unused")
    private BdDbCallBack() {
    }

}
