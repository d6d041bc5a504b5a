package com.heytap.msp.sdk.base.callback;

/**
 * A callback that may be answered on any thread: its callers wait for it off the main thread.
 */
public abstract class NoMainThreadCallback<T> implements Callback<T> {
}
