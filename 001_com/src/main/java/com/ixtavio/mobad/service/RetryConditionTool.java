/*
 * Runs a task once a polled condition holds or a time budget runs out, on the caller's thread or
 * the UI thread. tryToRunDelayLimitTime checks the condition on the calling thread. If the
 * condition is not yet met, it hands the polling to an IO thread via tryToRunInter, which checks
 * up to retryTime times and sleeps in between. Only an interrupt reported by the condition stops
 * the task from running.
 */
package com.ixtavio.mobad.service;

import android.os.SystemClock;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.tp.ThreadPoolTool;
import com.ixtavio.mobad.common.utils.MainHandler;

/**
 * 重试
 */
public class RetryConditionTool {
    public static final String TAG = "RetryConditionTool";

    /**
     * 可以判断条件成功与否并可以中断执行
     */
    public interface ICondition {

        /**
         * @return true condition成功;false,condition失败
         */
        boolean isSuccess();

        /**
         *
         * @return true表示中断了,false,没有中断
         */
        boolean isInterrupt();
    }


    /**
     * 在限定的时间容限内去判断condition,成功就执行runnable
     *
     * @param timeout
     * @param retryTime
     * @param condition
     * @param runnable
     * @param runOnUiThread runnable 要执行的地方
     */
    public static void tryToRunDelayLimitTime(final long timeout, final int retryTime, final ICondition condition
            , final Runnable runnable, final boolean runOnUiThread) {
        if (runnable == null) {
            LogTool.d(TAG, "tryToRun but null runnable");
            return;
        }

        // The runnable runs at once when there is no condition or the condition already holds.
        // An interrupt seen here skips the runnable, as it does inside the polling loop.
        if (condition != null && condition.isInterrupt()) {
            LogTool.d(TAG, "tryToRun but is interrupt");
            return;
        }
        if(condition == null || condition.isSuccess() || condition.isInterrupt()){
            LogTool.d(TAG, "tryToRun run direct "+(condition == null ? "null" : condition.isSuccess()));

            if (runOnUiThread) {
                MainHandler.runOnUiThread(runnable);
            } else {
                runnable.run();
            }
        } else {
            // Polling blocks in Thread.sleep, so it is kept off the caller's thread.
            ThreadPoolTool.executeIOTask(new Runnable() {
                @Override
                public void run() {
                    tryToRunInter(timeout, retryTime, condition, runnable, runOnUiThread);
                }
            });
        }
    }

    private static void tryToRunInter(long timeout, int retryTime, ICondition condition, Runnable runnable, boolean runOnUiThread){
        long startTime = SystemClock.elapsedRealtime();
        int retryTimes = 0;
        // With a zero or negative timeout no polling happens and the task runs straight away; the
        // same holds when retryTime is 0 or less, as the loop body never runs.
        if (timeout > 0) {
            for (retryTimes = 0; retryTimes < retryTime; retryTimes++) {
                if (condition.isSuccess()) {
                    LogTool.d(TAG, "tryToRun and success");
                    break;
                } else if (condition.isInterrupt()) {
                    LogTool.d(TAG, "tryToRun but is interrupt");
                    return;
                } else {
                    // The remaining budget is split evenly over the checks left. For timeout 1000
                    // and retryTime 4, the first sleep is 1000/4 = 250 ms, then about 750/3 = 250,
                    // so the waits spread over the whole budget; retryTimes < retryTime keeps the
                    // divisor at least 1.
                    int splitTime = (int) (timeout - (SystemClock.elapsedRealtime() - startTime));
                    int sleepTime = splitTime / (retryTime - retryTimes);
                    // Budget used up: stop polling and fall through to run the task anyway.
                    if(sleepTime <= 0){
                        break;
                    }
                    try {
                        Thread.sleep(sleepTime);
                    } catch (Exception e) {
                        LogTool.i(TAG, "sleep timeout", e);
                    }
                }
            }
            LogTool.d(TAG, "retry count = " + retryTimes);
        }
        // Reached after success, exhausted retries or expired time alike, and the task runs in
        // each case.
        if (runOnUiThread) {
            MainHandler.runOnUiThread(runnable);
        } else {
            runnable.run();
        }
    }
}
