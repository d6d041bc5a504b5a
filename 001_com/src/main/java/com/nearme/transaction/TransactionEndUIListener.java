package com.nearme.transaction;

import android.os.Handler;
import android.os.Looper;

import com.nearme.common.proguard.annotations.DoNotProGuard;

/**
 * A TransactionEndListener whose results arrive on the main thread, in onTransactionSuccessUI and
 * onTransactionFailedUI.
 */
@DoNotProGuard
public abstract class TransactionEndUIListener<T> implements TransactionEndListener<T> {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onTransactionSuccess(final int type, final int id, final int code, final T result) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onTransactionSuccessUI(type, id, code, result);
            }
        });
    }

    @Override
    public void onTransactionFailed(final int type, final int id, final int code, final Object failedReason) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onTransactionFailedUI(type, id, code, failedReason);
            }
        });
    }

    public void onTransactionSuccessUI(int type, int id, int code, T result) {
    }

    public void onTransactionFailedUI(int type, int id, int code, Object failedReason) {
    }
}
