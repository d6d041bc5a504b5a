/*
 * Adds listener delivery to NetRequestTransaction: each success or failure notification goes to
 * the end listener set by setEndListener, unless the transaction was cancelled. After either
 * notification the listener is released, so later notifications find no listener and the reference
 * is not kept.
 */
package com.nearme.play.sdk.network.extend;

import app.core.CacheListener;
import app.core.HttpEngine;

import com.nearme.network.internal.BaseRequest;
import com.nearme.transaction.BaseTransaction;
import com.nearme.transaction.TransactionEndListener;

public class QgNetRequestTransaction<T> extends NetRequestTransaction<T> {

    private TransactionEndListener<T> mListener;

    public QgNetRequestTransaction(BaseRequest<T> request, HttpEngine engine, CacheListener cacheListener, Priority priority) {
        super(request, engine, cacheListener, priority);
    }

    @Override
    public void notifyFailed(int status, Object data) {
        if (!isCancel()) {
            if (mListener != null) {
                mListener.onTransactionFailed(getType(), getId(), status, data);
            }
        }
        // The listener is released even when the transaction was cancelled, so a cancelled
        // transaction also drops its listener reference.
        release();
    }

    @Override
    public void notifySuccess(T t, int status) {
        if (!isCancel()) {
            if (mListener != null) {
                mListener.onTransactionSuccess(getType(), getId(), status, t);
            }
        }
        release();
    }

    public void release() {
        mListener = null;
    }

    @Override
    public void setEndListener(TransactionEndListener<T> listener) {
        this.mListener = listener;
    }
}
