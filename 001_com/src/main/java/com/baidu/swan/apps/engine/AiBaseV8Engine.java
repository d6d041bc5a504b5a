/*
 * Wraps a native V8 engine as a JS container that runs scripts on its own JS thread. The
 * constructor gets a base path from the loading policy, builds the global and open event targets,
 * the engine, the main context and the console, then reports creation to SwanAppV8Manager.
 * initEngine wires listeners and starts the engine; the engine's ready callback notifies the
 * manager and the policy. Events dispatched before onLoad are queued and replayed once it runs.
 * finish stops the inspector and destroys the engine asynchronously. Most other methods forward to
 * mV8Engine or mMainContext.
 */
package com.baidu.swan.apps.engine;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.v8engine.CustomJsCodeCacheHandler;
import com.baidu.searchbox.v8engine.InspectorNativeChannel;
import com.baidu.searchbox.v8engine.InspectorNativeClient;
import com.baidu.searchbox.v8engine.JSExceptionType;
import com.baidu.searchbox.v8engine.JsCodeCacheCallback;
import com.baidu.searchbox.v8engine.JsSerializeValue;
import com.baidu.searchbox.v8engine.V8Engine;
import com.baidu.searchbox.v8engine.V8EngineConfiguration;
import com.baidu.searchbox.v8engine.event.EventTarget;
import com.baidu.searchbox.v8engine.event.EventTargetImpl;
import com.baidu.searchbox.v8engine.event.JSEvent;
import com.baidu.searchbox.v8engine.filesystem.V8FileSystemDelegatePolicy;
import com.baidu.searchbox.v8engine.net.NetRequest;
import com.baidu.searchbox.v8engine.thread.V8ExecuteCallback;
import com.baidu.searchbox.v8engine.thread.V8ThreadDelegatePolicy;
import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameStorageManager;
import com.baidu.swan.apps.console.SwanAppLog;
import com.baidu.swan.apps.console.v8inspector.V8Inspector;
import com.baidu.swan.apps.core.turbo.SwanAppCoreRuntime;
import com.baidu.swan.apps.engine.console.V8Console;
import com.baidu.swan.apps.engine.console.V8ConsoleLogcatImpl;
import com.baidu.swan.apps.engine.console.V8JSExceptionLogcatImpl;
import com.baidu.swan.apps.engine.context.V8MainContext;
import com.baidu.swan.apps.engine.context.V8OpenContext;
import com.baidu.swan.apps.engine.delegate.V8ImageLoader;
import com.baidu.swan.apps.engine.load.V8EngineLoadingPolicy;
import com.baidu.swan.apps.ioc.SwanGameRuntime;
import com.baidu.swan.apps.lifecycle.SwanAppController;
import com.baidu.swan.apps.so.SwanSoLoader;
import com.baidu.swan.webcompat.ioc.WebCompat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * V8 Engine封装
 */
public abstract class AiBaseV8Engine implements IV8Engine {

    private static final String TAG = "SwanAppV8Engine";
    private static final boolean DEBUG = SwanAppLibConfig.DEBUG;

    public final String engineID;
    protected V8Engine mV8Engine;
    private V8MainContext mMainContext;
    private V8OpenContext mOpenContext;
    private V8Inspector mInspector;

    private V8Console mConsole;

    private EventTarget mGlobalObject;
    private EventTarget mOpenObject;

    /**
     * Queue of events dispatched before load; it is read and written only inside runnables given
     * to runOnJSThread, so queueing and replay both happen on the JS thread.
     */
    private List<JSEvent> mPendingEvents;
    protected V8EngineLoadingPolicy mLoadingPolicy;
    private Context mContext;
    /**
     * Lifecycle code set by the on* methods: 1 created, 2 ready, 3 loaded, 4 paused, 5 resumed, 6
     * finished, 7 destroyed; isDestroy compares it with 7.
     */
    private int mCurState = 0;
    /**
     * Set once by finish; isDestroyed and isFinishing return it, so both turn true before native
     * destruction completes, while isDestroy waits for state 7.
     */
    private boolean mHasFinished;
    /**
     * Becomes true in onLoad; until then dispatchEvent queues events instead of delivering them.
     */
    private boolean mHasLoaded = false;

    // 引入V8so库
    static {
        // Loads the V8 native library when the class initializes, before any V8Engine is
        // constructed.
        SwanSoLoader.loadV8So();
    }

    public AiBaseV8Engine(@NonNull final String containerId, @NonNull V8EngineLoadingPolicy policy,
                          V8ThreadDelegatePolicy threadPolicy) {
        engineID = containerId;
        mLoadingPolicy = policy;
        String basePathJs = getInitBasePath();
        // With no base path the constructor stops here, leaving the engine, contexts, console,
        // event targets and pending list null; methods that check mV8Engine for null then do
        // nothing.
        if (TextUtils.isEmpty(basePathJs)) {
            return;
        }
        // Both targets must exist before the V8Engine constructor, which takes them as its global
        // and open objects.
        mGlobalObject = createGlobalObject();
        mOpenObject = createOpenObject();
        mV8Engine = new V8Engine(AppRuntime.getAppContext(), basePathJs, mLoadingPolicy.getInitJSFile(),
                threadPolicy, mGlobalObject, mOpenObject);
        mV8Engine.setExternalV8BinFilesPath(SwanSoLoader.getV8SoDependentFile());
        mV8Engine.setFileSystemDelegatePolicy(new V8ImageLoader());
        // A code cache setting is applied only when the policy supplies one.
        if (mLoadingPolicy.getCodeCacheSetting() != null) {
            mV8Engine.setCodeCacheSetting(mLoadingPolicy.getCodeCacheSetting());
        }

        mMainContext = new V8MainContext(mV8Engine);
        mConsole = new V8Console(mV8Engine);
        // The queue is created before onCreate, so it exists before the manager is told about the
        // engine and before any dispatchEvent can reach it.
        mPendingEvents = new ArrayList<>();
        onCreate();
    }

    private void onCreate() {
        getV8Manager().dispatchOnCreate(this);
        mCurState = 1;
    }

    /**
     * Moves to state 3 and marks the engine loaded. The flag is set before the replay is posted,
     * so replayed events reach the global object instead of being queued again.
     */
    public void onLoad() {
        getV8Manager().dispatchOnLoad(this);
        mCurState = 3;
        mHasLoaded = true;
        doPendingDispatch();
    }

    private void doPendingDispatch() {
        if (DEBUG) {
            Log.d(TAG, "doPendingDispatch start.");
        }
        runOnJSThread(new Runnable() {
            @Override
            public void run() {
                // dispatchEvent only posts a new runnable and never adds to the list synchronously
                // here, so iterating while dispatching does not modify the list; it is cleared
                // after the loop.
                for (JSEvent event : mPendingEvents) {
                    if (DEBUG) {
                        Log.d(TAG, "doPendingDispatch event type: " + event.type);
                    }
                    dispatchEvent(event);
                }
                mPendingEvents.clear();
            }
        });
    }

    private SwanAppV8Manager getV8Manager() {
        return SwanAppV8Manager.getInstance();
    }

    /**
     * Reached only through the status listener registered in initEngine. The manager is notified
     * first, then the loading policy gets the ready engine.
     */
    private void onReady() {
        getV8Manager().dispatchOnReady(this);
        mCurState = 2;
        mLoadingPolicy.onV8Ready(this);
    }

    public void onPause() {
        if (mV8Engine != null) {
            mV8Engine.onPause();
        }
        getV8Manager().dispatchOnPause(this);
        mCurState = 4;
    }

    public void onResume() {
        if (mV8Engine != null) {
            mV8Engine.onResume();
        }
        getV8Manager().dispatchOnResume(this);
        mCurState = 5;
    }

    /**
     * Moves to state 6 and stops and drops any inspector, so initV8Inspector could create a new
     * one.
     */
    private void onFinish() {
        getV8Manager().dispatchOnFinish(this);
        mCurState = 6;
        if (mInspector != null) {
            Log.d(TAG, "[Inspector] stop");
            mInspector.stop();
            mInspector = null;
        }
    }

    private void onDestroy() {
        getV8Manager().dispatchOnDestroy(this);
        mCurState = 7;
    }

    public InspectorNativeClient initInspector(InspectorNativeChannel channel) {
        return mV8Engine.initInspector(channel);
    }

    /**
     * Creates the inspector at most once; a second call returns early. startV8Inspector must run
     * afterwards to start it.
     */
    public void initV8Inspector() {
        if (mInspector != null) {
            return;
        }
        mInspector = new V8Inspector();
        mInspector.setV8Engine(this);
    }

    public static void setCrashKeyValue(String key, String value) {
        // Empty keys or values are ignored and never reach the native crash reporter.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            V8Engine.setCrashKeyValue(key, value);
        }
    }

    public static String toColorRGBA(String color) {
        // A null or empty color is returned unchanged without calling the native converter.
        if (TextUtils.isEmpty(color)) {
            return color;
        }
        return V8Engine.toColorRGBA(color);
    }

    @Override
    public void addConsoleListener(@NonNull V8Engine.V8EngineConsole callback) {
        mV8Engine.addV8EngineConsole(callback);
    }

    @Override
    public void addJavascriptInterface(@NonNull Object object, @NonNull String name) {
        if (DEBUG) {
            Log.d(TAG, "addJavascriptInterface object: " + object + " ,name: " + name);
        }

        mMainContext.addJavascriptInterface(object, name);
    }

    @Override
    public void continueTimer() {
        // Locks on SwanAppV8Manager.class, the same lock suspendTimer takes, so the destroyed
        // check and the resume happen together relative to a concurrent suspend.
        synchronized (SwanAppV8Manager.class) {
            if (isDestroyed()) {
                return;
            }
            SwanAppLog.i(TAG, "continueTimer: for=" + this);
            onResume();
        }
    }

    @NonNull
    public abstract EventTarget createGlobalObject();

    @NonNull
    public EventTarget createOpenObject() {
        return new EventTargetImpl(this);
    }


    @Override
    public JsSerializeValue deserializeJsValue(byte[] arrayBuffer, boolean isBinary) {
        return mV8Engine.deserialize(arrayBuffer, isBinary);
    }

    @Override
    public boolean dispatchEvent(final JSEvent event) {
        if (DEBUG) {
            Log.d(TAG, "dispatchEvent event: " + (event != null ? event.type : ""));
        }
        // Returns false only for a missing global object or an event JSEvent rejects. Otherwise it
        // returns true even when the event is only queued.
        if (mGlobalObject == null || !JSEvent.isValid(event)) {
            if (DEBUG) {
                Log.e(TAG, "dispatchEvent globalObject or event is invalid.");
            }
            return false;
        }

        runOnJSThread(new Runnable() {
            @Override
            public void run() {
                // Load state is checked on the JS thread when the runnable runs, not when
                // dispatchEvent is called.
                if (!isLoaded()) {
                    if (DEBUG) {
                        Log.d(TAG, "dispatchEvent add to pending list.");
                    }
                    mPendingEvents.add(event);
                } else {
                    mGlobalObject.dispatchEvent(event);
                }
            }
        });
        return true;
    }

    @Override
    public void evaluateJavascript(String script) {
        evaluateJavascript(script, null);
    }

    @Override
    public void finish() {
        // Repeat calls return here, so onFinish and destroyEngine run once per engine.
        if (mHasFinished) {
            return;
        }
        SwanAppLog.logToFile(TAG, getLogTag() + " finish called.");
        mHasFinished = true;
        onFinish();
        // onDestroy runs from the destroy callback, so state 7 is reached asynchronously after
        // finish returns.
        mV8Engine.destroyEngine(new V8ExecuteCallback() {
            @Override
            public void onExecuted() {
                if (DEBUG) {
                    Log.d(TAG, "finish onExecuted.");
                }
                onDestroy();
            }
        });
    }

    @Override
    public boolean isDestroy() {
        return mCurState == 7;
    }

    @Override
    public boolean isDestroyed() {
        return mHasFinished;
    }

    public Context getAppContext() {
        return AppRuntime.getAppContext();
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public String getContainerId() {
        return engineID;
    }

    @Override
    public String getCurrentPageUrl() {
        return WebCompat.INSTANCE.getBaseUriString();
    }

    @Override
    public EventTarget getGlobalObject() {
        return mGlobalObject;
    }

    @Override
    public EventTarget getOpenObject() {
        return mOpenObject;
    }

    @Override
    public String getInitBasePath() {
        return mLoadingPolicy.getInitBasePath();
    }

    public String getLogTag() {
        return "[" + engineID + "] : ";
    }

    public NetRequest getNaRequest() {
        return mV8Engine.getNetRequest();
    }

    public V8Engine getEngine() {
        return mV8Engine;
    }

    @Override
    public V8OpenContext getOpenContext() {
        // The open context is created lazily on first request, without locking.
        if (mOpenContext == null) {
            mOpenContext = new V8OpenContext(mV8Engine);
        }
        return mOpenContext;
    }

    public JSONArray getPerformanceJson() {
        if (mV8Engine == null) {
            return null;
        }
        return mV8Engine.getPerformanceJson();
    }

    @Override
    public String getUrl() {
        return SwanAppController.getInstance().getBaseUrl();
    }

    @Override
    public String getUserAgent() {
        return mV8Engine.userAgent();
    }

    @Override
    public void handleSchemeDispatchCallback(String cbId, String params) {
        // After finish, scheme callbacks are dropped instead of being evaluated in a finishing
        // engine.
        if (isFinishing()) {
            if (DEBUG) {
                Log.e(TAG, Log.getStackTraceString(new Exception("engine isFinishing.")));
            }
            return;
        }
        // params is passed as a quoted JSON string literal. For example, cbId "cb1" with params
        // {"a":1} evaluates cb1("{\"a\":1}");, and empty params give cb1();.
        String cbParams = TextUtils.isEmpty(params) ? "" : JSONObject.quote(params);
        evaluateJavascript(cbId + "(" + cbParams + ");", null);
        if (DEBUG) {
            Log.d(TAG, "handleSchemeDispatchCallback callback " + cbId
                    + " ,params: " + params);
        }
    }

    public void initCodeCache() {
        mV8Engine.setCustomJsCodeCacheHandler(new CustomJsCodeCacheHandler() {
            @Override
            public String getJsCodeCacheFilePath(String url) {
                // The cache file sits beside the script, for example "/pkg/app.js" maps to
                // "/pkg/app.js_cache"; an empty url returns null.
                if (TextUtils.isEmpty(url)) {
                    return null;
                }
                return url + "_cache";
            }
        });
        if (DEBUG) {
            Log.i(TAG, "customCodeCache:" + true);
        }

    }

    /**
     * Order matters: memory setting, logcat console and exception delegates, the policy's onV8Init
     * hook, the code cache handler and (debug only) the inspector are all set before startEngine.
     * The status listener that leads to onReady is added after startEngine.
     */
    public void initEngine() {
        mV8Engine.setMemSetMemoryEnable(true);
        onStartInitEngine();
        if (DEBUG) {
            Log.d(TAG, "initEngine start.");
        }
        mLoadingPolicy.onV8Init(this);
        initCodeCache();
        if (DEBUG) {
            initV8Inspector();
        }
        mV8Engine.startEngine();
        mV8Engine.addStatusHandler(new V8Engine.V8StatusListener() {
            @Override
            public void onPause() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onReady() {
                AiBaseV8Engine.this.onReady();
            }
        });
        if (DEBUG) {
            Log.d(TAG, "initEngine end.");
        }
    }

    public boolean isFinishing() {
        return mHasFinished;
    }

    @Override
    public boolean isLoaded() {
        return mHasLoaded;
    }

    @Override
    public boolean isWebView() {
        return false;
    }

    @Override
    public boolean post(Runnable runnable) {
        runOnJSThread(runnable);
        return true;
    }

    @Override
    public void postOnJSThread(Runnable runnable) {
        // A null runnable is ignored; otherwise it is posted to the JS thread through the engine.
        if (runnable == null) {
            return;
        }
        mV8Engine.postOnJSThread(runnable);
    }

    @Override
    public void removeConsoleListener(@NonNull V8Engine.V8EngineConsole callback) {
        mV8Engine.removeV8EngineConsole(callback);
    }

    @Override
    public void requireJsFile(String id, String name) {
        mMainContext.requireJsFile(id, name);
    }

    @Override
    public void runOnJSThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        mV8Engine.runOnJSThread(runnable);
    }

    @Override
    public void runOnJSThreadDirectly(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        mV8Engine.runOnJSThreadDirectly(runnable);
    }

    @Override
    public byte[] serializeJsValue(JsSerializeValue value, boolean isCloneObject) {
        return mV8Engine.serialize(value, isCloneObject);
    }

    @Deprecated
    @Override
    public void setCodeCacheCallback(V8EngineConfiguration.JSCacheCallback callback) {
        mV8Engine.setJSCacheCallback(callback);
    }

    @Override
    public void setCodeCacheSetting(V8EngineConfiguration.CodeCacheSetting codeCacheSetting) {
        mV8Engine.setCodeCacheSetting(codeCacheSetting);
    }

    @Override
    public void setFileSystemBasePath() {
        if (mV8Engine != null) {
            // If no game storage manager is available, null is passed as the real file path.
            String disk = null;
            ISwanGameStorageManager swanGameStorageManager = SwanGameRuntime.getSwanGameStorageManager();
            if (swanGameStorageManager != null) {
                disk = swanGameStorageManager.getBasePath();
            }
            mV8Engine.setBdFileRealPath(disk);
        }
    }

    public void setFileSystemDelegatePolicy(V8FileSystemDelegatePolicy fileSystemDelegatePolicy) {
        mV8Engine.setFileSystemDelegatePolicy(fileSystemDelegatePolicy);
    }

    @Override
    public void setJSCodeCacheCallback(JsCodeCacheCallback callback) {
        mV8Engine.setJsCodeCacheCallback(callback);
    }

    @Override
    public void setJSExceptionDelegate(@NonNull V8Engine.JavaScriptExceptionDelegate callback) {
        mV8Engine.setJavaScriptExceptionDelegate(callback);
    }

    @Override
    public void setMainPackageBasePath() {
        if (mV8Engine != null) {
            // The main package base path is taken from the controller's current base URL.
            String bashUrl = SwanAppController.getInstance().getBaseUrl();
            mV8Engine.setMainPackageBasePath(bashUrl);
        }
    }

    @Override
    public void setPreferredFramesPerSecond(short fps) {
        mV8Engine.setPreferredFramesPerSecond(fps);
    }

    @Override
    public void setUserAgent(String userAgent) {
        // Null or empty user agents are ignored and leave the engine's current value.
        if (TextUtils.isEmpty(userAgent)) {
            return;
        }
        if (DEBUG) {
            Log.d(TAG, "setUserAgent: " + userAgent);
        }
        mV8Engine.setUserAgent(userAgent);
    }

    public void startV8Inspector() {
        // Does nothing unless initV8Inspector created an inspector, which initEngine does only in
        // debug builds.
        if (mInspector != null) {
            mInspector.start();
            Log.d(TAG, "[Inspector] start.");
        }
    }

    @Override
    public void suspendTimer() {
        // Uses the same lock as continueTimer and skips the pause once finish has run.
        synchronized (SwanAppV8Manager.class) {
            if (isDestroyed()) {
                return;
            }
            SwanAppLog.i(TAG, "suspendTimer: for=" + this);
            onPause();
        }
    }

    @Override
    public void throwJSException(JSExceptionType exception, String message) {
        mMainContext.throwJSException(exception, message);
    }

    @Override
    public void evaluateJavascript(String jsString, ValueCallback<String> callback) {
        mMainContext.evaluateJavascript(jsString, callback);
    }

    @Override
    public void postOnJSThread(Runnable runnable, long delayMs) {
        // A null runnable is ignored; otherwise it is posted with the given delay in milliseconds.
        if (runnable == null) {
            return;
        }
        mV8Engine.postOnJSThread(runnable, delayMs);
    }

    @Override
    public V8Console console() {
        return mConsole;
    }

    @Override
    public void onJSLoaded() {
        // Tells the core runtime that JS has loaded, always passing true.
        SwanAppCoreRuntime.getInstance().onJSLoaded(true);
    }

    /**
     * Called from initEngine before the engine starts, so console output and JS exceptions from
     * the first scripts go to logcat.
     */
    public void onStartInitEngine() {
        addConsoleListener(new V8ConsoleLogcatImpl(this));
        setJSExceptionDelegate(new V8JSExceptionLogcatImpl(this));
    }
}
