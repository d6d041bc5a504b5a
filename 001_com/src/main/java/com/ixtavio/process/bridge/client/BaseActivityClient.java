package com.ixtavio.process.bridge.client;

import android.os.Bundle;

/**
 * A client of the process bridge that reaches its handler through an activity it starts.
 */
public abstract class BaseActivityClient {
    private final Bundle mData;

    public BaseActivityClient(Bundle dispatchInfo) {
        mData = dispatchInfo != null ? dispatchInfo : new Bundle();
    }

    /**
     * The class of the activity that serves this client's calls.
     */
    public abstract String getTargetClass();

    public Bundle getData() {
        return mData;
    }
}
