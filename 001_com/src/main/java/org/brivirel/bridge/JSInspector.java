package org.brivirel.bridge;

/**
 * One debugger session on a JS context. The engine's native side calls the on... methods, which
 * pass on to the delegate.
 */
public class JSInspector {
    private final JSBridge mBridge;
    private final JSInspectorDelegate mDelegate;
    private final int mSessionId;
    private long mNativePtr;

    public JSInspector(JSBridge bridge, JSInspectorDelegate delegate, int sessionId) {
        mBridge = bridge;
        mDelegate = delegate;
        mSessionId = sessionId;
    }

    public void setNativePtr(long nativePtr) {
        mNativePtr = nativePtr;
    }

    public int getSessionId() {
        return mSessionId;
    }

    /** Called by the native side. */
    public void onResponse(String message) {
        mDelegate.onResponse(this, message);
    }

    /** Called by the native side. */
    public void runMessageLoopOnPause() {
        mDelegate.runMessageLoopOnPause(this);
    }

    /** Called by the native side. */
    public void quitMessageLoopOnPause() {
        mDelegate.quitMessageLoopOnPause(this);
    }

    /** Frees the native session. */
    public void release() {
        if (mNativePtr != 0) {
            mBridge.releaseInspector(mNativePtr);
            mNativePtr = 0;
        }
    }
}
