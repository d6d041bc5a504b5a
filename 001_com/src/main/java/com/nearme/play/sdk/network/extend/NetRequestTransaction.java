/*
 * Runs one network request as a background transaction. onTask executes it through a cache-aware
 * executor built from the given engine and cache listener, then reports the outcome through
 * notifySuccess or notifyFailed rather than through a return value. handleFailed sorts failures
 * into status codes.
 */
package com.nearme.play.sdk.network.extend;

import app.core.CacheAwareExecutor;
import app.core.CacheListener;
import app.core.HttpEngine;
import app.core.RequestExecutor;

import com.nearme.network.exception.BaseDALException;
import com.nearme.network.internal.BaseRequest;
import com.nearme.network.internal.NetWorkError;
import com.nearme.transaction.BaseTransaction;

public class NetRequestTransaction<T> extends BaseTransaction<T> {
    private static int TYPE = 1000;
    private BaseRequest<T> mRequest;
    private CacheListener mCacheListener;
    private HttpEngine mEngine;

    public NetRequestTransaction(BaseRequest<T> request, HttpEngine engine, CacheListener cacheListener, Priority priority) {
        super(TYPE, priority);
        mRequest = request;
        mCacheListener = cacheListener;
        mEngine = engine;
    }

    @Override
    public T onTask() {
        RequestExecutor executor = new CacheAwareExecutor<T>(mEngine, mCacheListener);
        try {
            T result = (T) executor.execute(mRequest);
            // On this path success is reported with status 200. onTask returns null whether the
            // request succeeds or fails, so callers must rely on the notifications.
            notifySuccess(result, 200);
        } catch (Exception e) {
            handleFailed(e);
        }
        return null;
    }

    private void handleFailed(Exception e) {
        // Exceptions of the BaseDALException family report status 201 and anything else reports
        // 500. A NetWorkError is passed on as it is, and any other exception is wrapped in one.
        if (e instanceof BaseDALException) {
            if (e instanceof NetWorkError) {
                notifyFailed(201, e);
            } else {
                notifyFailed(201, new NetWorkError(e));
            }
        } else {
            notifyFailed(500, new NetWorkError(e));
        }
    }

}
