// Stand-in for com.baidu.searchbox.v8engine.V8Engine of Baidu's V8 engine binding (no registry serves
// it): called members only. The V8 engine and its native library are absent: this plain host gives the
// engine its own script thread, runs the tasks posted to it, reports ready once started and tells its
// status handlers of pause and resume; no script is run, so script values and results are none.
package com.baidu.searchbox.v8engine;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.baidu.searchbox.v8engine.event.EventTarget;
import com.baidu.searchbox.v8engine.filesystem.V8FileSystemDelegatePolicy;
import com.baidu.searchbox.v8engine.net.NetRequest;
import com.baidu.searchbox.v8engine.thread.V8ExecuteCallback;
import com.baidu.searchbox.v8engine.thread.V8ThreadDelegatePolicy;

import org.json.JSONArray;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V8Engine {
    /** Hears the script console. */
    public interface V8EngineConsole {
    }

    /** Hears uncaught script errors. */
    public interface JavaScriptExceptionDelegate {
    }

    /** Hears the engine's state. */
    public interface V8StatusListener {
        void onPause();

        void onResume();

        void onReady();
    }

    private final HandlerThread mThread = new HandlerThread("V8JavaScriptThread");
    private final Handler mHandler;
    private final List<V8StatusListener> mStatusHandlers = new CopyOnWriteArrayList<>();
    private final List<V8EngineConsole> mConsoles = new CopyOnWriteArrayList<>();
    private String mUserAgent;
    private boolean mReady;

    public V8Engine(Context context, String basePath, String initJsFile, V8ThreadDelegatePolicy threadPolicy,
                    EventTarget globalObject, EventTarget openObject) {
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
    }

    /** No crash reporter is linked here: the pair is not recorded. */
    public static void setCrashKeyValue(String key, String value) {
    }

    /** The engine's native colour converter is absent: no converted colour. */
    public static String toColorRGBA(String color) {
        return null;
    }

    public void setExternalV8BinFilesPath(String path) {
    }

    public void setFileSystemDelegatePolicy(V8FileSystemDelegatePolicy policy) {
    }

    public void setCodeCacheSetting(V8EngineConfiguration.CodeCacheSetting setting) {
    }

    public void setJSCacheCallback(V8EngineConfiguration.JSCacheCallback callback) {
    }

    public void setJsCodeCacheCallback(JsCodeCacheCallback callback) {
    }

    public void setCustomJsCodeCacheHandler(CustomJsCodeCacheHandler handler) {
    }

    public void setJavaScriptExceptionDelegate(JavaScriptExceptionDelegate delegate) {
    }

    public void setMemSetMemoryEnable(boolean enable) {
    }

    public void setBdFileRealPath(String path) {
    }

    public void setMainPackageBasePath(String path) {
    }

    public void setPreferredFramesPerSecond(short fps) {
    }

    public void addV8EngineConsole(V8EngineConsole console) {
        mConsoles.add(console);
    }

    public void removeV8EngineConsole(V8EngineConsole console) {
        mConsoles.remove(console);
    }

    public void setUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }

    public String userAgent() {
        return mUserAgent;
    }

    /** No debugger is served by this host. */
    public InspectorNativeClient initInspector(InspectorNativeChannel channel) {
        return null;
    }

    /** No script has run, so there is no value to read back. */
    public JsSerializeValue deserialize(byte[] data, boolean isBinary) {
        return null;
    }

    public byte[] serialize(JsSerializeValue value, boolean isCloneObject) {
        return null;
    }

    public NetRequest getNetRequest() {
        return null;
    }

    /** No script has run, so nothing was measured. */
    public JSONArray getPerformanceJson() {
        return new JSONArray();
    }

    /** A handler added once the engine is ready is told so on the script thread. */
    public void addStatusHandler(final V8StatusListener listener) {
        synchronized (mStatusHandlers) {
            mStatusHandlers.add(listener);
            if (!mReady) {
                return;
            }
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onReady();
            }
        });
    }

    /** Starts the engine on its script thread; with no script to load it is ready at once. */
    public void startEngine() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<V8StatusListener> listeners;
                synchronized (mStatusHandlers) {
                    mReady = true;
                    listeners = new java.util.ArrayList<>(mStatusHandlers);
                }
                for (V8StatusListener listener : listeners) {
                    listener.onReady();
                }
            }
        });
    }

    public void onPause() {
        for (V8StatusListener listener : mStatusHandlers) {
            listener.onPause();
        }
    }

    public void onResume() {
        for (V8StatusListener listener : mStatusHandlers) {
            listener.onResume();
        }
    }

    /** Runs the task now when on the script thread, else posts it there. */
    public void runOnJSThread(Runnable runnable) {
        if (Looper.myLooper() == mThread.getLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    public void runOnJSThreadDirectly(Runnable runnable) {
        runOnJSThread(runnable);
    }

    public void postOnJSThread(Runnable runnable) {
        mHandler.post(runnable);
    }

    public void postOnJSThread(Runnable runnable, long delayMs) {
        mHandler.postDelayed(runnable, delayMs);
    }

    /** Ends the script thread after the tasks already posted, then tells the callback. */
    public void destroyEngine(final V8ExecuteCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mThread.quit();
                if (callback != null) {
                    callback.onExecuted();
                }
            }
        });
    }
}
