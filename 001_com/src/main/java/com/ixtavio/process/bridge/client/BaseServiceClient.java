package com.ixtavio.process.bridge.client;

import android.os.Bundle;

/**
 * A client of the process bridge that reaches its handler through a bound service.
 */
public abstract class BaseServiceClient {
    private final Bundle mData;

    public BaseServiceClient(Bundle dispatchInfo) {
        mData = dispatchInfo != null ? dispatchInfo : new Bundle();
    }

    /**
     * The class of the service that serves this client's calls.
     */
    public abstract String getTargetClass();

    public Bundle getData() {
        return mData;
    }
}
