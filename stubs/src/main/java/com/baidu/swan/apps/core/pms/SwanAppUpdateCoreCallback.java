// Stand-in for com.baidu.swan.apps.core.pms.SwanAppUpdateCoreCallback of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; an app core update that ends in success or
// failure and hands its end (null or the failure) to the caller's callback.
package com.baidu.swan.apps.core.pms;

import com.baidu.swan.apps.util.typedbox.TypedCallback;

public abstract class SwanAppUpdateCoreCallback extends UpdateCoreCallback {
    private final TypedCallback<Exception> mFinalCallback;

    public SwanAppUpdateCoreCallback(TypedCallback<Exception> finalCallback) {
        mFinalCallback = finalCallback;
    }

    public abstract void onUpdateSuccess();

    public abstract void onUpdateFailed(Exception exception);

    protected void notifyFinalCallback(Exception exception) {
        if (mFinalCallback != null) {
            mFinalCallback.onCallback(exception);
        }
    }
}
