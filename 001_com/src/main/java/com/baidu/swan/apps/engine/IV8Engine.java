package com.baidu.swan.apps.engine;

import android.content.Context;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.baidu.searchbox.unitedscheme.TypedCallbackHandler;
import com.baidu.searchbox.v8engine.JSExceptionType;
import com.baidu.searchbox.v8engine.JSRuntime;
import com.baidu.searchbox.v8engine.JsCodeCacheCallback;
import com.baidu.searchbox.v8engine.JsSerializeValue;
import com.baidu.searchbox.v8engine.V8Engine;
import com.baidu.searchbox.v8engine.V8EngineConfiguration;
import com.baidu.searchbox.v8engine.event.EventTarget;
import com.baidu.searchbox.v8engine.event.JSEvent;
import com.baidu.swan.apps.core.container.JSContainer;
import com.baidu.swan.apps.engine.console.V8Console;
import com.baidu.swan.apps.engine.context.V8OpenContext;

/**
 * Swan的js容器。Swan使用V8引擎运行JS，JS脚本运行在独立的JS Thread上面
 * <p>
 * Describe : V8引擎容器
 */
public interface IV8Engine extends JSRuntime, JSContainer, TypedCallbackHandler {

    /**
     * Add a new console callback listener.
     *
     * @param callback the listener to be added
     */
    void addConsoleListener(@NonNull V8Engine.V8EngineConsole callback);

    /**
     * Add a java object into java's JavaProxy class for JS call.
     *
     * @param object JS method's caller, can't null.
     * @param name   JS method's full name, can't null.
     */
    void addJavascriptInterface(@NonNull Object object, @NonNull String name);

    V8Console console();

    JsSerializeValue deserializeJsValue(byte[] v8InvokeResult, boolean deserializeSharedArrayBuffer);

    /**
     * Posts to the JS thread. AiBaseV8Engine holds events until load and returns true once the
     * event is accepted.
     */
    boolean dispatchEvent(JSEvent event);

    void evaluateJavascript(String jsString);

    void evaluateJavascript(String jsString, ValueCallback<String> resultCallback);

    /**
     * 关闭释放资源
     */
    void finish();

    /**
     * 获取context，比如Activity。
     *
     * @return Context
     */
    Context getContext();

    String getCurrentPageUrl();

    EventTarget getGlobalObject();

    String getInitBasePath();

    int getInvokeSourceType();

    V8OpenContext getOpenContext();

    EventTarget getOpenObject();

    String getUrl();

    String getUserAgent();

    /**
     * Evaluates cb(params) on the engine, with params quoted as a string. AiBaseV8Engine ignores
     * calls after finish.
     */
    void handleSchemeDispatchCallback(String cb, String params);

    /**
     * In AiBaseV8Engine this becomes true only after the asynchronous destroy completes.
     * isDestroyed is true as soon as finish is called.
     */
    boolean isDestroy();

    /**
     * True only after onLoad. Until then AiBaseV8Engine queues dispatched events.
     */
    boolean isLoaded();

    /**
     * AiBaseV8Engine forwards this to runOnJSThread and always returns true.
     */
    boolean post(Runnable runnable);

    /**
     * Null runnables are ignored.
     */
    void postOnJSThread(Runnable runnable);

    /**
     * Remove an installed console callback listener.
     *
     * @param callback the listener to be removed
     */
    void removeConsoleListener(@NonNull V8Engine.V8EngineConsole callback);

    void requireJsFile(String url, String name);

    /**
     * Scripts and engine state must be touched only through these JS-thread entry points. Null
     * runnables are ignored.
     */
    void runOnJSThread(Runnable runnable);

    byte[] serializeJsValue(JsSerializeValue jsValue, boolean serializeSharedArrayBuffer);

    /**
     * 预分析callback
     */
    @Deprecated
    void setCodeCacheCallback(V8EngineConfiguration.JSCacheCallback jsCodeCacheCallback);

    /**
     * 针对代码进行缓存设置
     */
    void setCodeCacheSetting(V8EngineConfiguration.CodeCacheSetting codeCacheSetting);

    /**
     * 设置context，比如Activity，Fragment等。
     */
    void setContext(Context context);

    /**
     * 设置文件系统基础路径
     */
    void setFileSystemBasePath();

    /**
     * set JsCodeCacheCallback
     *
     * @param callback the callback
     */
    void setJSCodeCacheCallback(JsCodeCacheCallback callback);

    /**
     * set javascript exception delegate
     *
     * @param callback the callback object
     */
    void setJSExceptionDelegate(@NonNull V8Engine.JavaScriptExceptionDelegate callback);

    /**
     * 设置主包基础路径
     */
    void setMainPackageBasePath();

    void setPreferredFramesPerSecond(short preferredFramesPerSecond);

    /**
     * Null or empty values are ignored and keep the current user agent.
     */
    void setUserAgent(String userAgent);

    void throwJSException(JSExceptionType jsExceptionType, String message);

}
