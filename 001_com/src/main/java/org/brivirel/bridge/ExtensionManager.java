package org.brivirel.bridge;

import app.core.v100800.FeatureInfo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.common.executors.Executor;
import org.brivirel.common.executors.Executors;
import org.brivirel.model.AppInfo;
import org.brivirel.render.RootView;
import org.brivirel.render.jsruntime.JsThread;
import org.brivirel.render.jsruntime.module.ModuleExtension;
import org.json.JSONObject;

/**
 * Carries the pages' calls to the features. A feature is made on its first call, from the class
 * its meta data names, and kept until the pages go away. Answers go back to the JS engine on the
 * thread that set it up (onRuntimeInit).
 */
public class ExtensionManager {
    private static final String TAG = "ExtensionManager";
    public static final String INVALID_CALLBACK = "-1";
    /** The JS function that delivers an answer to the callback with the given id. */
    public static final String JS_CALLBACK_FUNCTION = "execInvokeCallback";
    public static final int CODE_NO_EXTENSION = 804;

    protected final HybridManager mHybridManager;
    protected final Context mContext;
    /** The JS thread of a card, which makes its bridge with itself: the calls work on its RootView. */
    private final JsThread mJsThread;
    private final Map<String, AbstractExtension> mExtensions = new ConcurrentHashMap<>();
    private volatile JSEngine mJsEngine;
    private volatile Handler mJsHandler;

    public ExtensionManager(JsThread jsThread, Context context) {
        this(null, jsThread, context);
    }

    public ExtensionManager(HybridManager hybridManager, JsThread jsThread, Context context) {
        mHybridManager = hybridManager;
        mContext = context;
        mJsThread = jsThread;
    }

    /** False for an empty id and for "-1", the id of a call made without a callback. */
    public static boolean isValidCallback(String jsCallback) {
        return !TextUtils.isEmpty(jsCallback) && !INVALID_CALLBACK.equals(jsCallback);
    }

    public HybridManager getHybridManager() {
        return mHybridManager;
    }

    /** The engine the answers go to; the calling thread is the engine's. */
    public void onRuntimeInit(JSEngine engine) {
        mJsEngine = engine;
        Looper looper = Looper.myLooper();
        mJsHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public Response invoke(String name, String action, Object rawParams, String jsCallback,
                           int instanceId, String extraInfo) {
        return invokeWithCallback(name, action, rawParams, jsCallback, instanceId, null);
    }

    /**
     * Runs the action. SYNC and SYNC_CALLBACK answer here (SYNC_CALLBACK's later answers go
     * through the callback); other modes run on the extension's executor (io when it names none)
     * and answer through the callback. A native callback, when given, takes the place of the JS
     * one.
     */
    public Response invokeWithCallback(String name, String action, Object rawParams,
                                       String jsCallback, int instanceId, Callback callback) {
        AbstractExtension extension = getExtension(name);
        if (extension == null) {
            Response response = new Response(CODE_NO_EXTENSION, "bridge not available: " + name);
            if (callback != null) {
                callback.callback(response);
            } else {
                callback(response, jsCallback);
            }
            return response;
        }
        final Request request = buildRequest(name, action, rawParams, instanceId);
        Extension.Mode mode = extension.getInvocationMode(request);
        request.setCallback(callback != null ? callback : new Callback(this, jsCallback, mode));
        if (mode == Extension.Mode.SYNC || mode == Extension.Mode.SYNC_CALLBACK) {
            return extension.invoke(request);
        }
        Executor executor = extension.getExecutor(request);
        if (executor == null) {
            executor = Executors.io();
        }
        executor.execute(() -> extension.invoke(request));
        return null;
    }

    protected Request buildRequest(String name, String action, Object rawParams, int instanceId) {
        Request request = new Request();
        request.setApiName(name);
        request.setAction(action);
        request.setRawParams(rawParams);
        request.setInstanceId(instanceId);
        HybridView view = getHybridView();
        if (mHybridManager != null) {
            request.setHapEngine(mHybridManager.getHapEngine());
            request.setApplicationContext(mHybridManager.getApplicationContext());
            request.setNativeInterface(mHybridManager.getNativeInterface());
        } else if (view instanceof RootView) {
            // A card's calls work on the app its RootView shows (the package its CardView loads).
            request.setHapEngine(((RootView) view).getHapEngine());
            request.setApplicationContext(view.getApplicationContext());
        }
        request.setView(view);
        return request;
    }

    /** The view the calls work on: the manager's, or the RootView of the card's JS thread. */
    private HybridView getHybridView() {
        if (mHybridManager != null) {
            return mHybridManager.getHybridView();
        }
        return mJsThread == null ? null : mJsThread.getRootView();
    }

    /**
     * The feature, module or widget extension (such as the canvas's system.canvas) of that name, made
     * from its meta data on first use; null when there is none.
     */
    protected AbstractExtension getExtension(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        AbstractExtension extension = mExtensions.get(name);
        if (extension != null) {
            return extension;
        }
        ExtensionMetaData metaData = MetaDataSet.getInstance().getFeatureMetaData(name);
        if (metaData == null) {
            metaData = MetaDataSet.getInstance().getModuleMetaData(name);
        }
        if (metaData == null) {
            metaData = MetaDataSet.getInstance().getWidgetMetaData(name);
        }
        if (metaData == null) {
            return null;
        }
        try {
            extension = (AbstractExtension) Class.forName(metaData.getModule())
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            Log.e(TAG, "Fail to make extension " + name, e);
            return null;
        }
        if (extension instanceof FeatureExtension) {
            ((FeatureExtension) extension).setParams(getFeatureParams(name));
        }
        HybridView view = getHybridView();
        if (extension instanceof ModuleExtension && view instanceof RootView) {
            // A module works on the card it is called from: its view, page stack and app.
            RootView rootView = (RootView) view;
            ((ModuleExtension) extension).init(rootView, rootView.pageManager, rootView.appInfo);
        }
        AbstractExtension existing =
                ((ConcurrentHashMap<String, AbstractExtension>) mExtensions).putIfAbsent(name,
                        extension);
        return existing != null ? existing : extension;
    }

    /** The params of the feature in the app manifest's list: [{"name": ..., "params": {...}}]. */
    protected Map<String, String> getFeatureParams(String name) {
        HybridView view = getHybridView();
        ApplicationContext appContext = mHybridManager != null
                ? mHybridManager.getApplicationContext()
                : view instanceof RootView ? view.getApplicationContext() : null;
        AppInfo appInfo = appContext == null ? null : appContext.getAppInfo();
        JSONObject manifest = appInfo == null ? null : appInfo.getRawData();
        if (manifest == null) {
            return null;
        }
        for (Object info : FeatureInfo.parseList(manifest.optJSONArray("features"))) {
            if (name.equals(((FeatureInfo) info).name)) {
                return ((FeatureInfo) info).params;
            }
        }
        return null;
    }

    /** Sends the answer to the JS callback with that id; an answer without a valid id is dropped. */
    public void callback(final Response response, final String jsCallback) {
        final JSEngine engine = mJsEngine;
        Handler handler = mJsHandler;
        if (response == null || !isValidCallback(jsCallback) || engine == null
                || handler == null) {
            Log.w(TAG, "callback dropped: " + jsCallback + ", " + response);
            return;
        }
        handler.post(() -> {
            if (engine.isClosed()) {
                return;
            }
            JSArray args = new JSArray();
            args.push(jsCallback);
            args.push(response.toJSON().toString());
            engine.executeVoidFunction(JS_CALLBACK_FUNCTION, args);
        });
    }

    /** Tells the features that the pages were shown or hidden. */
    public void dispatchVisibility(boolean visible) {
        for (AbstractExtension extension : mExtensions.values()) {
            if (extension instanceof FeatureExtension) {
                ((FeatureExtension) extension).onVisibilityChanged(visible);
            }
        }
    }

    /**
     * Lets the features free what they hold for the page. With force (the pages go away) the
     * features are dropped too.
     */
    public void dispose(boolean force) {
        for (AbstractExtension extension : mExtensions.values()) {
            extension.dispose(force);
        }
        if (force) {
            mExtensions.clear();
        }
    }
}
