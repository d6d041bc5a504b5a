/*
 * Runnable that carries one of two deferred jobs, picked by which constructor built it and
 * recorded in mode. Mode 0 forwards a callback registration to a CustomPushManager. Any other mode
 * calls the JavaScript function execInvokeCallback on a JsThread's engine with the stored
 * arguments. The shared fields are typed Object and cast back in run, so each mode relies on its
 * own constructor's argument types.
 */
package app.core.v100800;

import java.util.Arrays;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.JSArray;
import org.brivirel.bridge.JSEngine;
import org.brivirel.bridge.JavaScriptException;
import org.brivirel.render.jsruntime.JsThread;

public final class CallbackTask implements Runnable {
    /**
     * Set to 0 by the push-manager constructor and 1 by the JsThread one; run treats every nonzero
     * value like 1.
     */
    public final int mode;
    public final Object receiver;
    public final Object payload;
    public final Object extra;
    public final String methodName;

    public CallbackTask(CustomPushManager customPushManager, String methodName, Callback callback, Integer number) {
        this.mode = 0;
        this.receiver = customPushManager;
        this.methodName = methodName;
        this.payload = callback;
        this.extra = number;
    }

    @Override
    public final void run() {
        Object extra = this.extra;
        int mode = this.mode;
        String methodName = this.methodName;
        Object payload = this.payload;
        Object receiver = this.receiver;

        switch (mode) {
            case 0:
                CustomPushManager customPushManager = (CustomPushManager) receiver;
                Callback callback = (Callback) payload;
                Integer number = (Integer) extra;
                customPushManager.registerCallback(methodName, callback, number);
                return;

            default:
                JsThread jsThread = (JsThread) receiver;
                Object[] args = (Object[]) payload;
                String callbackName = (String) extra;
                int ignored = JsThread.DEFAULT_STATE;
                try {
                    JSArray array = new JSArray();
                    array.fromList(Arrays.asList(args));
                    jsThread.currentFunction = "execInvokeCallback";
                    // Labels for the call in flight are set before execution; for example,
                    // methodName "a" and callbackName "b" give "a.b".
                    jsThread.currentCall = methodName + "." + callbackName;
                    ((JSEngine) jsThread.jsRuntime.engine).executeVoidFunction("execInvokeCallback", array);
                } catch (JavaScriptException e) {
                    // Script errors are handed to the thread's handler together with the function
                    // name and are not rethrown.
                    jsThread.handleJsException(e, "execInvokeCallback", null);
                }
        }
    }

    public CallbackTask(JsThread jsThread, Object[] args, String methodName, String callbackName) {
        this.mode = 1;
        this.receiver = jsThread;
        this.payload = args;
        this.methodName = methodName;
        this.extra = callbackName;
    }
}
