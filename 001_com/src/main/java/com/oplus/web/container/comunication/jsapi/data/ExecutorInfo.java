package com.oplus.web.container.comunication.jsapi.data;

import com.oplus.web.container.comunication.jsapi.IJsApiExecutor;

/**
 * An executor and the thread it runs on.
 */
public class ExecutorInfo {
    private final IJsApiExecutor executor;
    private final boolean uiThread;

    public ExecutorInfo(IJsApiExecutor executor, boolean uiThread) {
        this.executor = executor;
        this.uiThread = uiThread;
    }

    public IJsApiExecutor getExecutor() {
        return executor;
    }

    public boolean isUiThread() {
        return uiThread;
    }
}
