package org.brivirel.bridge;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

/*
 * JSRuntime is a provider of different javascript virtual machine implements
 */

public class JSRuntime implements Closeable {

    /**
     * Guarded by the class lock taken in createJSVM(int, String), so the library is loaded once.
     */
    private static boolean isLibLoaded = false;

    public static final int JS_MALLOC_TOO_LARGE = 0;
    public static final int JS_MALLOC_OVERAGE   = 1;
    public static final int VM_V8 = 0;
    public static final int VM_QJS = 1;

    /**
     * Contexts created here. releaseJsBridge frees only bridges still in this list, so a second
     * release is a no-op.
     */
    private final List<JSBridge> mContextGroup = new ArrayList();
    /**
     * 0 means no VM, either after close() or when creation returned 0. Most calls then skip native
     * code.
     */
    private long mRuntimeVmPtr = 0;
    private JSEngine.JsEngineEventListener mEventListener;


    public static JSRuntime createJSVM(int vmType) {
       return JSRuntime.createJSVM(vmType, null);
    }

    private JSRuntime(int vmType, String jsParam) {
        mRuntimeVmPtr = _createRuntimeVM(vmType, jsParam);
    }

    public static synchronized JSRuntime createJSVM(int vmType, String jsParam) {
        // Native methods, including _createRuntimeVM in the constructor, cannot run before this
        // load.
        if (!isLibLoaded) {
            // it should be called before execute any js code
            System.loadLibrary("hapbridge");
            isLibLoaded = true;
        }
        return new JSRuntime(vmType,jsParam);
    }

    // This method will be called by native code
    private void postEventFromNative(int what, int param1, int param2, Object param3) {
        // Native code finds this method by name and signature, so renaming it or changing its
        // parameters stops event delivery. Without a listener, events are dropped.
        if (mEventListener != null) {
            mEventListener.onJsEngineEvent(what, param1, param2, param3);
        }
    }

    @Override
    public void close() {
        // Contexts still in mContextGroup are not released here; close their bridges first, as
        // JSEngineImpl does.
        if (mRuntimeVmPtr != 0) {
            _releaseRuntimeVM(mRuntimeVmPtr);
            mRuntimeVmPtr = 0;
        }
    }

    public JSBridge createJsBridge() {
        // After close() no context is created and null is returned.
        if (mRuntimeVmPtr != 0) {
            long ctxPtr = _createRuntimeContext(mRuntimeVmPtr);
            JSBridge ret = new JSBridge(this, ctxPtr);
            mContextGroup.add(ret);
            return ret;
        }
        return null;
    }

    public void dumpMemoryUsage() {
        if (mRuntimeVmPtr != 0) {
            _dumpMemoryUsage(mRuntimeVmPtr);
        }
    }

    public String dumpMemoryUsageForResult() {
        return _dumpMemoryUsageForResult(mRuntimeVmPtr);
    }

    /**
     * get engine version
     */
    public String getVersion() {
        return _getVersion(mRuntimeVmPtr);
    }

    /**
     * _createRuntimeVM API provides javascript virtual machine creation
     *
     * @param vmType: vm backend such as quickjs
     */
    private native final long _createRuntimeVM(int vmType, String jsParam);

    /* release VM */
    private native final boolean _releaseRuntimeVM(long vm);

    private native final long _createRuntimeContext(long vm);

    private native final boolean _releaseRuntimeContext(long vm, long ctx);

    /** _runGC API to excute GC. @vm: pointer of the VM or NULL @return: None */
    private native final void _runGC(long vm);

    /** _dumpMemoryUsage API to dump memory ussage. @vm: pointer of the VM or NULL @return: None */
    private native final void _dumpMemoryUsage(long vm);

    private native final String _dumpMemoryUsageForResult(long vm);

    /**
     * _getVersion API get engine version. @vm: pointer of the VM or NULL @return: String of the
     * Version
     */
    private native final String _getVersion(long vm);

    public long getNativeRuntimePtr() {
        return mRuntimeVmPtr;
    }

    public boolean isClosed() {
        return mRuntimeVmPtr == 0;
    }

    public void runGc() {
        if (mRuntimeVmPtr != 0) {
            _runGC(mRuntimeVmPtr);
        }
    }

    public void releaseJsBridge(JSBridge bridge) {
        // Membership is by identity, since JSBridge does not override equals.
        if (mContextGroup.contains(bridge)) {
            mContextGroup.remove(bridge);
            _releaseRuntimeContext(mRuntimeVmPtr, bridge.getNativeCtx());
        }
    }

    public void setEventListener(JSEngine.JsEngineEventListener listener) {
        mEventListener = listener;
    }


}
