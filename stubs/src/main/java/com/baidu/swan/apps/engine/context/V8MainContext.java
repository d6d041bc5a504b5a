// Stand-in for com.baidu.swan.apps.engine.context.V8MainContext of Baidu's swan (smart program) runtime
// (no registry serves it): called members only; the engine's main script context. No script engine
// runs here: interfaces are kept by name, nothing is evaluated and a result callback gets no value.
package com.baidu.swan.apps.engine.context;

import android.webkit.ValueCallback;

import com.baidu.searchbox.v8engine.JSExceptionType;
import com.baidu.searchbox.v8engine.V8Engine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class V8MainContext {
    private final Map<String, Object> mInterfaces = new ConcurrentHashMap<>();

    public V8MainContext(V8Engine engine) {
    }

    public void addJavascriptInterface(Object object, String name) {
        mInterfaces.put(name, object);
    }

    public void requireJsFile(String id, String name) {
    }

    public void throwJSException(JSExceptionType type, String message) {
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        if (callback != null) {
            callback.onReceiveValue(null);
        }
    }
}
