package org.brivirel.bridge;

/**
 * A subscription of the JS side that answers more than once, such as a sensor or status
 * listener. It lives from its holder's putCallbackContext until it is removed; a reserved one
 * also outlives page changes.
 */
public abstract class CallbackContext {
    protected final CallbackContextHolder mHolder;
    protected final String mAction;
    protected final Request mRequest;
    protected final boolean mReserved;

    public CallbackContext(CallbackContextHolder holder, String action, Request request,
                           boolean reserved) {
        mHolder = holder;
        mAction = action;
        mRequest = request;
        mReserved = reserved;
    }

    public String getAction() {
        return mAction;
    }

    public Request getRequest() {
        return mRequest;
    }

    public boolean isReserved() {
        return mReserved;
    }

    /** When the holder takes the context in: start listening here. */
    public void onCreate() {
    }

    /** When the holder lets the context go: stop listening here. */
    public void onDestroy() {
    }

    /** An event for the JS side; what and obj are as the feature passes them. */
    public abstract void callback(int what, Object obj);
}
