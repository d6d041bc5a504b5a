/*
 * Defines the engine-level API that callers use: running scripts and functions, adding properties,
 * registering Java callbacks and methods, creating inspectors, inspecting memory, running garbage
 * collection and listening for events. JSEngineImpl implements it on top of JSRuntime and
 * JSBridge.
 */
package org.brivirel.bridge;

import java.lang.reflect.Method;

public interface JSEngine {
    /**
     * VM_V8 and VM_QJS have the same values as the JSRuntime constants with the same names.
     */
    int VM_QJS = 1;
    int VM_V8 = 0;
    int VM_JSC = 1;
    /**
     * Receives the four values that JSRuntime.postEventFromNative relays from native code, passed
     * through unchanged.
     */
    public interface JsEngineEventListener {
        void onJsEngineEvent(int what, int param1, int param2, Object param3);
    }

    void addProperties(String key, Object value);

    void addProperties(String objName, String key, Object value);

    void close();

    JSInspector createInspector(JSInspectorDelegate delegate, int port, String debugSocketName);

    void dumpMemoryUsage();

    String dumpMemoryUsageForResult();

    Object executeFunction(String name, JSArray args);

    Object executeFunction(String objName, String name, JSArray args);

    Object executeScript(String script);

    Object executeScript(String script, String fileName);

    Object executeScript(String script, String fileName, String contentBaseDir);

    void executeVoidFunction(String name, JSArray args);

    void executeVoidFunction(String objName, String name, JSArray args);

    void executeVoidScript(String script);

    void executeVoidScript(String script, String fileName);

    void executeVoidScript(String script, String fileName, String contentBaseDir);

    String getVersion();

    boolean isClosed();

    void registerJavaMethod(JavaCallback callback, String functionName);

    void registerJavaMethod(String objName, JavaCallback callback, String functionName);

    void registerJavaMethod(JavaVoidCallback callback, String functionName);

    void registerJavaMethod(String objName, JavaVoidCallback callback, String functionName);

    /**
     * Returns the native registration result, unlike the callback overloads, which return nothing.
     */
    boolean registerJavaMethod(Object javaObj, Method method);

    boolean registerJavaMethod(String objName, Object javaObj, Method method);

    void runGc();

    void setEventListener(JSEngine.JsEngineEventListener listener);
}
