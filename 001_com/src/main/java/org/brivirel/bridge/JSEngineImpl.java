/*
 * Implements JSEngine with one JSRuntime and the single JSBridge context created from it at
 * construction. Each context-level call first checks isClosed and returns null, false or nothing
 * when it is true, so calls after close never pass a zero handle to native code. Runtime-level
 * calls check the runtime field instead. close releases the context before the runtime.
 */
package org.brivirel.bridge;

import java.lang.reflect.Method;

public class JSEngineImpl implements JSEngine{

    private JSRuntime mRuntime = null;
    private JSBridge mJsContext = null;

    /**
     * Private, so instances come only from createJSEngine. If the runtime's native pointer is
     * zero, createJsBridge returns null, and the engine reports itself closed from the start.
     */
    private JSEngineImpl(int vmType, String configureFilePath) {
        mRuntime = JSRuntime.createJSVM(vmType, configureFilePath);
        mJsContext = mRuntime.createJsBridge();
    }

    public static JSEngineImpl createJSEngine(int vmType, String configureFilePath) {
        return new JSEngineImpl(vmType, configureFilePath);
    }

    @Override
    public void addProperties(String key, Object value) {
        if (isClosed()) {
            return;
        }
        mJsContext.addProperties(key, value);
    }

    @Override
    public void close() {
        // The context is closed first because JSBridge.close calls releaseJsBridge, which passes
        // the runtime pointer to native code. Closing the runtime first would zero that pointer.
        // Nulling both fields makes a repeated close do nothing.
        if (mJsContext != null) {
            mJsContext.close();
            mJsContext = null;
        }
        if (mRuntime != null) {
            mRuntime.close();
            mRuntime = null;
        }
    }

    @Override
    public JSInspector createInspector(JSInspectorDelegate delegate, int port, String debugSocketName) {
        if (isClosed()) {
            return null;
        }
       // Returns null instead of an inspector when the engine is closed, so callers must check
       // before using the result.
       return mJsContext.createInspector(delegate, port, debugSocketName);
    }

    @Override
    public void dumpMemoryUsage() {
        // Checks the runtime, not the context, so this works whatever state the context is in.
        if (mRuntime != null && !mRuntime.isClosed()) {
            mRuntime.dumpMemoryUsage();
        }
    }

    @Override
    public String dumpMemoryUsageForResult() {
        // Returns an empty string after close, because close nulls the field. This method does not
        // check the runtime's closed state.
        if (mRuntime != null) {
            return mRuntime.dumpMemoryUsageForResult();
        }
        return "";
    }

    @Override
    public Object executeFunction(String name, JSArray args) {
        if (isClosed()) {
            return null;
        }
        // Returns null when closed, which looks the same as a function that returned null itself.
        return mJsContext.executeFunction(name, args);
    }

    @Override
    public Object executeScript(String script) {
        if (isClosed()) {
            return null;
        }
        return mJsContext.executeScript(script);
    }

    @Override
    public void executeVoidFunction(String name, JSArray args) {
        if (isClosed()) {
            return;
        }
        mJsContext.executeVoidFunction(name, args);
    }

    @Override
    public void executeVoidScript(String script) {
        if (isClosed()) {
            return;
        }
        mJsContext.executeVoidScript(script);
    }

    @Override
    public String getVersion() {
        // Returns an empty string after close, since the runtime field is then null.
        if (mRuntime != null) {
            return mRuntime.getVersion();
        }
        return "";
    }

    @Override
    public boolean isClosed() {
        // True when the context was never created, when close has nulled it, or when its native
        // handle is zero.
        return mJsContext == null || mJsContext.isClosed();
    }

    @Override
    public boolean registerJavaMethod(Object javaObj, Method method) {
        if (isClosed()) {
            return false;
        }
        return mJsContext.registerJavaMethod(javaObj, method);
    }

    @Override
    public void runGc() {
        if (mRuntime != null && !mRuntime.isClosed()) {
            mRuntime.runGc();
        }
    }

    @Override
    public void setEventListener(JsEngineEventListener listener) {
        // Although the listener is stored on the runtime, the guard checks the context. Both
        // fields are nulled together in close, so an open context means the runtime is non-null.
        if (isClosed()) {
            return;
        }
        // Replaces any previous listener. Events are delivered through
        // JSRuntime.postEventFromNative.
        mRuntime.setEventListener(listener);
    }

    @Override
    public Object executeFunction(String objName, String name, JSArray inputArray) {
        if (isClosed()) {
            return null;
        }
        return mJsContext.executeFunction(objName, name, inputArray);
    }

    @Override
    public Object executeScript(String script, String fileName) {
        if (isClosed()) {
            return null;
        }
        return mJsContext.executeScript(script, fileName);
    }

    @Override
    public boolean registerJavaMethod(String objName, Object javaObj, Method method) {
        if (isClosed()) {
            return false;
        }
        // Passes objName through, so the function is registered on that object rather than
        // globally.
        return mJsContext.registerJavaMethod(objName, javaObj, method);
    }

    @Override
    public void addProperties(String objName, String key, Object map) {
        if (isClosed()) {
            return;
        }
        mJsContext.addProperties(objName, key, map);
    }

    @Override
    public Object executeScript(String script, String fileName, String contentBaseDir) {
        if (isClosed()) {
            return null;
        }
        return mJsContext.executeScript(script, fileName, contentBaseDir);
    }

    @Override
    public void executeVoidFunction(String objName, String name, JSArray inputArray) {
        if (isClosed()) {
            return;
        }
        mJsContext.executeVoidFunction(objName, name, inputArray);
    }

    @Override
    public void executeVoidScript(String script, String fileName) {
        if (isClosed()) {
            return;
        }
        mJsContext.executeVoidScript(script, fileName);
    }

    @Override
    public void registerJavaMethod(JavaVoidCallback callback, String functionName) {
        if (isClosed()) {
            return;
        }
        mJsContext.registerJavaMethod(callback, functionName);
    }

    @Override
    public void executeVoidScript(String script, String fileName, String contentBaseDir) {
        if (isClosed()) {
            return;
        }
        mJsContext.executeVoidScript(script, fileName, contentBaseDir);
    }

    @Override
    public void registerJavaMethod(String objName, JavaVoidCallback callback, String functionName) {
        if (isClosed()) {
            return;
        }
        // The guard makes registration after close a silent no-op, with no error reported to the
        // caller.
        mJsContext.registerJavaMethod(objName, callback,functionName);
    }

    @Override
    public void registerJavaMethod(JavaCallback callback, String functionName) {
        if (isClosed()) {
            return;
        }
        mJsContext.registerJavaMethod(callback, functionName);
    }

    @Override
    public void registerJavaMethod(String objName, JavaCallback callback, String functionName) {
        if (isClosed()) {
            return;
        }
        // Only the first public invoke method of the callback gets registered.
        mJsContext.registerJavaMethod(objName,callback,functionName);
    }
}
