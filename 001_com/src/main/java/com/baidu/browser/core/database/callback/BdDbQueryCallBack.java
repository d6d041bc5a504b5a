package com.baidu.browser.core.database.callback;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.browser.core.database.BdDbDataModel;

import java.util.List;

/**
 * 查询结果回调类
 */
public abstract class BdDbQueryCallBack {

    /**
     * Chosen once in the constructor; true posts every hook to the main looper, false gives each
     * hook its own new Thread.
     */
    boolean isCallBackSToUI = false;

    public BdDbQueryCallBack(boolean callbackToUI) {
        isCallBackSToUI = callbackToUI;
    }

    /**
     * 预处理
     */
    public abstract void onPreTask();

    /**
     * @param resultList the search result list.
     */
    public abstract void onTaskSucceed(List<? extends BdDbDataModel> resultList);

    public abstract void onTaskFailed(Exception e);


    /**
     * 执行预处理
     */
    public void doOnPreTask() {
        try {
            if (isCallBackSToUI) {
                // Posting to a Handler bound to the main looper returns at once; onPreTask runs
                // later, in the main thread's message order.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onPreTask();
                    }
                });
            } else {
                // Each call starts a fresh thread that is neither pooled nor joined, so two hooks
                // sent off the UI thread may overlap or finish in either order.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        onPreTask();
                    }
                }).start();
            }

        } catch (Exception e) {
            // Catches only errors from scheduling; a hook that throws on its own thread is not
            // caught here.
            Log.d("BdDbQueryCallBack", "::doPreTask:" + e);
        }
    }

    /**
     * 执行成功回调
     */
    public void doOnTaskSucceed(final List<? extends BdDbDataModel> resultList) {
        // The list is passed as is, with no copy or null check, so the hook sees any later changes
        // the caller makes to it.
        try {
            if (isCallBackSToUI) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onTaskSucceed(resultList);
                    }
                });
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        onTaskSucceed(resultList);
                    }
                }).start();
            }

        } catch (Exception e) {
            Log.d("BdDbQueryCallBack", "::doOnTaskSucceed:" + e);
        }
    }

    /**
     * 执行失败回调
     */
    public void doOnTaskFailed(final Exception e) {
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
            // Named ex because e is already the parameter being delivered.
            Log.d("BdDbQueryCallBack", "::doOnTaskFailed:" + ex);
        }
    }

    /**
     * Private, so subclasses cannot chain to it and must pick a thread mode through the public
     * constructor.
     */
    @SuppressWarnings("unused")
    private BdDbQueryCallBack() {
    }

}
