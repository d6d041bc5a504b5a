package com.nearme.transaction;

import com.nearme.common.proguard.annotations.DoNotProGuard;

/**
 * Told once how a request's transaction ended.
 */
@DoNotProGuard
public interface TransactionEndListener<T> {

    void onTransactionSuccess(int type, int id, int code, T result);

    void onTransactionFailed(int type, int id, int code, Object failedReason);
}
