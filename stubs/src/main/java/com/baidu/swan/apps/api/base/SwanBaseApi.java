// Stand-in for com.baidu.swan.apps.api.base.SwanBaseApi of Baidu's swan (smart program) runtime (no
// registry serves it): called members only. The base of every API object: it keeps the context the
// runtime handed in.
package com.baidu.swan.apps.api.base;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class SwanBaseApi {
    private final ISwanApiContext mSwanApiContext;

    public SwanBaseApi(@NonNull ISwanApiContext context) {
        mSwanApiContext = context;
    }

    public String getApiModule() {
        return getClass().getSimpleName();
    }

    protected Context getContext() {
        return mSwanApiContext.getContext();
    }
}
