/*
 * Wraps one native JavaScript context handle, created by JSRuntime.createJsBridge, and forwards
 * script execution, function calls, property injection, Java method registration and inspector
 * creation to native methods, always passing that handle first. Overloads without an object name
 * pass null for it, script overloads without a file name use "anonymous", and those without a base
 * directory pass null. The methods here do not check whether the bridge is closed, so callers such
 * as JSEngineImpl check isClosed before each call. close hands the context back to the owning
 * runtime and zeroes the handle.
 */
package org.brivirel.bridge;

import java.io.Closeable;
import java.lang.reflect.Method;

public class JSBridge implements Closeable {
    /**
     * Zero means closed. Only the constructor and close assign it.
     */
    private long mNativeCtx = 0;
    private JSRuntime mJsRuntime = null;

    public JSBridge(JSRuntime runtime, long nativeCtx) {
        this.mJsRuntime = runtime;
        this.mNativeCtx = nativeCtx;
    }

    public void addProperties(String key, Object map) {
        _addProperties(mNativeCtx, null, key, map);
    }

    @Override
    public void close() {
        // A second close sees a zero handle and does nothing. If the runtime passed in was null,
        // nothing is released and the handle stays nonzero.
        if (mNativeCtx != 0 && mJsRuntime != null) {
            // releaseJsBridge reads the handle through getNativeCtx, so the handle must be zeroed
            // only after this call; zeroing it first would pass 0 to the native release.
            mJsRuntime.releaseJsBridge(this);
            mNativeCtx = 0;
        }
    }

    public JSInspector createInspector(
            JSInspectorDelegate delegate, int port, String debugSocketName) {
        // The Java inspector is built first because the native call receives it as an argument;
        // the native pointer it returns is attached afterwards.
        JSInspector ret = new JSInspector(this, delegate, port);
        long cdPtr = _createInspector(mNativeCtx, ret, debugSocketName);
        ret.setNativePtr(cdPtr);
        return ret;
    }

    public Object executeFunction(String name, JSArray args) {
        return _executeFunction(mNativeCtx, null, name, args);
    }

    public Object executeScript(String script) {
        return executeScript(script, "anonymous");
    }

    public void executeVoidFunction(String name, JSArray args) {
        _executeVoidFunction(mNativeCtx, null, name, args);
    }

    public void executeVoidScript(String script) {
        executeVoidScript(script, "anonymous");
    }

    public boolean registerJavaMethod(Object javaObj, Method method) {
        return registerJavaMethod(null, javaObj, method);
    }

    public void releaseInspector(long inspectorPtr) {
        _releaseInspector(mNativeCtx, inspectorPtr);
    }

    private native void _addProperties(long ctx, String objName, String key, Object map);

    private native Object _executeFunction(
            long ctx, String objName, String functionName, JSArray inputArray);

    private native Object _executeScript(
            long ctx, String script, String fileName, String contentBaseDir);

    private native void _executeVoidFunction(
            long ctx, String objName, String functionName, JSArray inputArray);

    private native void _executeVoidScript(
            long ctx, String script, String fileName, String contentBaseDir);

    private native boolean _registerJavaCallback(
            long ctx, Object obj, String objName, String functionName, Method method);

    /**
     * Register a Java method as a javascript function @ctx: the javascript context @callee: the
     * object containing the Java method @method: the reflect.Method instance
     */
    private native boolean _registerJavaMethod(
            long ctx, Object obj, String objName, String functionName, Method method);

    private native void _releaseInspector(long ctx, long inspectorPtr);

    public native long _createInspector(long ctx, JSInspector delegate, String debugSocketName);

    public long getNativeCtx() {
        return mNativeCtx;
    }

    public boolean isClosed() {
        return mNativeCtx == 0;
    }

    public void addProperties(String objName, String key, Object map) {
        _addProperties(mNativeCtx, objName, key, map);
    }

    public Object executeFunction(String objName, String name, JSArray inputArray) {
        return _executeFunction(mNativeCtx, objName, name, inputArray);
    }

    public Object executeScript(String script, String fileName) {
        // Calls native code directly with a null base directory rather than going through the
        // three-argument overload.
        return _executeScript(mNativeCtx, script, fileName, null);
    }

    public void executeVoidFunction(String objName, String name, JSArray inputArray) {
        _executeVoidFunction(mNativeCtx, objName, name, inputArray);
    }

    public void executeVoidScript(String script, String fileName) {
        // Delegates to the three-argument overload with a null base directory.
        executeVoidScript(script, fileName, null);
    }

    /**
     * Register a Java method as a javascript object method @ctx: the javascript context @objName:
     * the name of the object @method: the reflect.Method instance
     */
    public boolean registerJavaMethod(String objName, Object javaObj, Method method) {
        // The JavaScript function name is always method.getName(), so two methods with the same
        // name under the same objName are registered under one function name.
        return _registerJavaMethod(mNativeCtx, javaObj, objName, method.getName(), method);
    }

    public void registerJavaMethod(JavaVoidCallback callback, String functionName) {
        registerJavaMethod(null, callback, functionName);
    }

    public void registerJavaMethod(String objName, JavaVoidCallback callback, String functionName) {
        // getDeclaredMethods sees only methods declared on the callback's own class, and the loop
        // does not stop at the first match. Every declared method named invoke, overloads
        // included, is registered under the same functionName, in the order reflection returns
        // them.
        Class clazz = callback.getClass();
        Method[] methods = clazz.getDeclaredMethods();
        for (Method m : methods) {
            if (m.getName().equals("invoke")) {
                _registerJavaCallback(mNativeCtx, callback, objName, functionName, m);
            }
        }
    }

    public void registerJavaMethod(JavaCallback callback, String functionName) {
        registerJavaMethod(null, callback, functionName);
    }

    public void registerJavaMethod(String objName, JavaCallback callback, String functionName) {
        Class clazz = callback.getClass();
        // getMethods sees public methods, inherited ones included. The early return registers only
        // the first invoke found, and if there are several overloads, reflection order decides
        // which one that is.
        Method[] methods = clazz.getMethods();
        for (Method m : methods) {
            if (m.getName().equals("invoke")) {
                _registerJavaCallback(mNativeCtx, callback, objName, functionName, m);
                // we only register first invoke method
                return;
            }
        }
    }

    public Object executeScript(String script, String fileName, String contentBaseDir) {
        return _executeScript(mNativeCtx, script, fileName, contentBaseDir);
    }

    public void executeVoidScript(String script, String fileName, String contentBaseDir) {
        _executeVoidScript(mNativeCtx, script, fileName, contentBaseDir);
    }
}
