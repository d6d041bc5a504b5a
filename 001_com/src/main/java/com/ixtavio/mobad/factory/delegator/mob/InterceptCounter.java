/*
 * Tracks bridge failures and decides when calls should stop going through the bridge.
 * handleBridgeException sorts each failure. A business exception or an unlisted code sets the
 * reject flag at once. Three listed codes instead start an ActionDriver whose action bumps a retry
 * counter, and the counter sets the same flag once it reaches LIMIT_NUM. needToIntercept exposes
 * the flag, and nothing here ever clears it, so a rejection lasts for the object's whole life.
 */
package com.ixtavio.mobad.factory.delegator.mob;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.utils.ActionDriver;
import com.ixtavio.process.bridge.provider.BridgeBizException;
import com.ixtavio.process.bridge.provider.BridgeException;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @Desc 拦截计数类
 */
public class InterceptCounter {

    private static final String TAG = "mcc_InterceptCounter";

    /**
     * 单次支持进行拦截计数
     */
    public static final int LIMIT_NUM = 3;
    /**
     * 冷却时间
     */
    private static final int COOL_DOWN_TIME = 6 * 1000;

    /**
     * 记录本次进程生命周期的重试次数
     */
    private final AtomicInteger mRetryExceptionCount = new AtomicInteger(0);
    /**
     * 已发生拦截错误
     */
    private final AtomicBoolean mHasReject = new AtomicBoolean(false);

    private ActionDriver mActionDriver;
    public InterceptCounter() {
        mActionDriver = new ActionDriver(new ActionDriver.IAction() {
            @Override
            public void execute(ActionDriver.Callback callback) {
                // The counter's result is ignored and the callback always reports success, so the
                // driver never sees a failed action.
                incrementAndCheckRetryCounter();
                callback.onSuccess();
            }
        }, Integer.MAX_VALUE, COOL_DOWN_TIME);
    }

    /**
     * 增加检查重试次数
     * 默认每3次为拦截到main
     */
    private boolean incrementAndCheckRetryCounter() {
        if (mHasReject.get()) {
            return true;
        }
        // With LIMIT_NUM at 3, the first two counted retries return false and the third sets the
        // flag; the compare-and-set lets only one thread win that transition.
        if (mRetryExceptionCount.incrementAndGet() >= LIMIT_NUM) {
            LogTool.d(TAG, "meet server intercept count");
            return mHasReject.compareAndSet(false, true);
        }
        return false;
    }

    public void handleBridgeException(BridgeException e) {
        // Once rejected, later exceptions are only logged and never restart the driver.
        if (mHasReject.get()) {
            LogTool.dArray(TAG, "handleBridgeException() mHasReject=true");
            return;
        }
        LogTool.dArray(TAG, "handleBridgeException() e=", e);
        // Business exceptions skip the code check and reject immediately.
        if (e instanceof BridgeBizException) {
            mHasReject.compareAndSet(false, true);
            return;
        }
        switch (e.getCode()) {
            case 101005:
            case 101007:
            case 101008:
                // These codes do not reject directly; rejection then depends on how many times the
                // driver runs the counting action.
                mActionDriver.start();
                break;
            default:
                mHasReject.compareAndSet(false, true);
                break;
        }
    }

    public boolean needToIntercept() {
        return mHasReject.get();
    }

}
