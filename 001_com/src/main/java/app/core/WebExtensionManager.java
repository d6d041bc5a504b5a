/*
 * Routes bridge messages from the JS engine to native extensions and sends the results back.
 * handleJsMessage unpacks the message and calls invoke, and invokeExtension looks the extension up
 * in ExtensionLoader and builds a Request from the attached host. A SYNC extension runs inline.
 * Other modes go to an ExtensionInvoker on an executor, which first asks PermissionRequestManager
 * for any permissions the request needs. Results reach JS through callback, which posts a
 * JsCallbackRunnable to the main thread. attachHybridView must run before messages arrive, and
 * PageLifecycleListener disposes the loader's extensions on page change and destroy.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.bridge.Callback;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.ExtensionManager;
import org.brivirel.bridge.JSEngine;
import org.brivirel.bridge.JSObject;
import org.brivirel.bridge.LifecycleListener;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.permission.PermissionCallback;
import org.brivirel.common.executors.Executor;
import org.brivirel.common.executors.Executors;
import org.brivirel.render.jsruntime.serialize.JavaSerializeObject;
import org.json.JSONException;
import org.json.JSONObject;

public class WebExtensionManager extends ExtensionManager {
    public static final String TAG = "WebExtentionManager";
    public static final String MULTI_LISTENERS_KEY = "multi-listeners";
    /**
     * Marker key inside a response's content object. When it is present, JsCallbackRunnable passes
     * the JSON object itself instead of its string form.
     */
    public static final String CUSTOM_JSON_TYPE_KEY = "custom_innner_json_type";
    /**
     * Callback id that isValidCallback rejects along with empty ids. Responses for it are logged,
     * not posted.
     */
    public static final String INVALID_CALLBACK = "-1";
    /**
     * Shared placeholders returned at once for non-SYNC calls: code 2 for ASYNC and code 3 for any
     * other mode. The real result arrives later through the request's callback.
     */
    public static final Response ASYNC_RESPONSE = new Response(2, "");
    public static final Response PENDING_RESPONSE = new Response(3, "");
    /**
     * Maps the media-read permissions to READ_EXTERNAL_STORAGE. ExtensionInvoker applies it only
     * below Android 13 (TIRAMISU), where those media permissions do not exist.
     */
    public static final Map<String, String> PERMISSION_MAP = new HashMap();
    /**
     * Set by attachHybridView and read by buildRequest, JsCallbackRunnable and the permission
     * request, so it must be non-null before any invocation reaches them.
     */
    public HybridHost hybridView;
    public PageLifecycleListener lifecycleListener;
    public ExtensionLoader extensionLoader;
    /**
     * Bound to the main looper, so JS callbacks always run on the main thread.
     */
    public Handler mainHandler;

    static {
        PERMISSION_MAP.put("android.permission.READ_MEDIA_AUDIO", "android.permission.READ_EXTERNAL_STORAGE");
        PERMISSION_MAP.put("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_EXTERNAL_STORAGE");
        PERMISSION_MAP.put("android.permission.READ_MEDIA_VIDEO", "android.permission.READ_EXTERNAL_STORAGE");
    }
    public WebExtensionManager(Context context, JSEngine engine) {
        super(null, context);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.extensionLoader = new ExtensionLoader(getClass().getClassLoader());
        String features = extensionLoader.toJSON().toString();
        // Escapes backslashes before quotes so the JSON survives inside the single-quoted JS
        // literal. Reversing the order would double the backslash added before each quote. For
        // example it's becomes it\'s, and a JSON \" becomes \\" so that JSON.parse sees \" again.
        features = features.replace("\\", "\\\\");
        features = features.replace("'", "\\'");
        String initScript = "__base.features = JSON.parse('" + features + "');";
        engine.executeVoidScript(initScript);
    }

    /**
     * Copies the host's engine, application context, native interface and view into the request,
     * so hybridView must already be attached.
     */
    public final Request buildRequest(String name, String action, Object rawParams, int moduleInstId) {
        Request request = new Request();
        request.setApiName(name);
        request.setAction(action);
        request.setRawParams(rawParams);
        request.setHapEngine(this.hybridView.getHapEngine());
        request.setApplicationContext(this.hybridView.getApplicationContext());
        request.setNativeInterface(this.hybridView.getNativeInterface());
        request.setView(this.hybridView.getHybridView());
        request.setInstanceId(moduleInstId);
        return request;
    }

    public final Response invokeExtension(String name, String action, Object rawParams, String jsCallback, int moduleInstId, Callback nativeCallback) {
        AbstractExtension extension = this.extensionLoader.getExtension(name);
        int instance = moduleInstId;
        if (extension != null) {
            Request request = buildRequest(name, action, rawParams, instance);
            // The mode is read before the callback is set because the JS Callback is built with
            // that mode.
            Extension.Mode mode = extension.getInvocationMode(request);
            // A native callback takes precedence. Otherwise the result is routed back to the JS
            // callback id.
            if (nativeCallback != null) {
                request.setCallback(nativeCallback);
            } else {
                request.setCallback(new Callback(this, jsCallback, mode));
            }
            Response response;
            // SYNC runs on the calling thread and returns the extension's own response.
            if (mode == Extension.Mode.SYNC) {
                response = extension.invoke(request);
                return response;
            } else {
                Executor executor = extension.getExecutor(request);
                // Falls back to the shared io executor when the extension names none.
                if (executor == null) {
                    executor = Executors.io();
                }
                new ExtensionInvoker(extension, request, executor).submit();
                return mode == Extension.Mode.ASYNC ? ASYNC_RESPONSE : PENDING_RESPONSE;
            }
        }
        // An unknown name gets code 804. It is both pushed to the JS callback, which posts only
        // for a valid id, and returned to the caller.
        Response response2 = new Response(804, "bridge not available: " + name);
        callback(response2, jsCallback);
        return response2;
    }

    public Object handleJsMessage(JSObject jsObject) {
        String name = jsObject.getString("type");
        // The pageReady message is handled only when a host is attached. Without one it continues
        // down the ordinary invoke path.
        if (this.hybridView != null && "pageReady".equals(name)) {
            Log.i("RouterFeature", "pageReady");
            this.hybridView.onPageReady();
            return null;
        }
        String action = jsObject.getString("action");
        Object data = jsObject.get("args");
        String callback = jsObject.getString("callbackId");

        int moduleInstId = jsObject.getInteger("moduleInstId");
        if ("system.router".equals(name)) {
            Log.i("RouterFeature", action + " " + data);
        }

        // Turns a JS object argument into a JavaSerializeObject built from its map, so the
        // extension receives Java data rather than an engine object.
        if (data instanceof JSObject) {
            data = new JavaSerializeObject(((JSObject) data).toMap());
        }

        Response response = invoke(name, action, data, callback, moduleInstId, "");
        // A null response yields null, and anything else is converted for the JS side.
        return response != null ? response.toJavascriptResult() : null;
    }

    /**
     * Moves the single listener from the previous host to the new one. The listener is created
     * once and reused across hosts.
     */
    public void attachHybridView(HybridHost hybridHost) {
        if (this.hybridView != null) {
            this.hybridView.removeLifecycleListener(this.lifecycleListener);
        }

        if (this.lifecycleListener == null) {
            this.lifecycleListener = new PageLifecycleListener();

        }

        this.hybridView = hybridHost;
        this.hybridView.addLifecycleListener(this.lifecycleListener);
    }

    @Override
    public Response invoke(String name, String action, Object rawParams, String jsCallback, int instanceId, String extraInfo) {
        Log.d(TAG, "invoke name=" + name + ", action=" + action + ", jsCallback=" + jsCallback);
        return invokeExtension(name, action, rawParams, jsCallback, instanceId, (Callback) null);
    }

    @Override
    public Response invokeWithCallback(String name, String action, Object rawParams, String jsCallback, int instanceId, Callback callback) {
        return invokeExtension(name, action, rawParams, jsCallback, instanceId, callback);
    }

    @Override
    public void callback(Response response, String jsCallback) {

        // Needs a non-null response, a valid callback id and a handler. Otherwise the reason is
        // logged and nothing reaches JS.
        if (response != null && isValidCallback(jsCallback) && this.mainHandler != null) {
            this.mainHandler.post(new JsCallbackRunnable(response, jsCallback));
        } else {
            Log.e(TAG, "callback RETURN... : response = " + response + ", isValidCallback(jsCallback) = " + isValidCallback(jsCallback) + ", mMainHandler = " + this.mainHandler);
        }

    }

    /**
     * Null, "" and "-1" are invalid, while an id such as "12" is valid.
     */
    public static boolean isValidCallback(String callback) {
        return !TextUtils.isEmpty(callback) && !INVALID_CALLBACK.equals(callback);
    }

    public class JsCallbackRunnable implements Runnable {
        public Response response;
        public String callbackId;

        public JsCallbackRunnable(Response response, String callbackId) {
            this.response = response;
            this.callbackId = callbackId;
        }

        @Override
        public void run() {
            Object arg = null;
            try {
                // Serialize type 0 goes through JSON. Any other type is sent as a
                // JavaSerializeObject map of callback and data.
                if (this.response.getSerializeType() == 0) {
                    arg = new JSONObject();
                    JSONObject data = this.response.toJSON();
                    ((JSONObject) arg).put("callback", this.callbackId);
                    ((JSONObject) arg).put("data", data);
                    // When data.content is a JSONObject holding the custom key, the JSONObject is
                    // passed with that key set to true at the top level. Any other content, or no
                    // content at all, is sent as JSON text.
                    if (data.has("content")) {
                        Object content = data.get("content");
                        JSONObject contentJson = null;
                        if ((content instanceof JSONObject)) {
                            contentJson = (JSONObject) content;
                        }
                        //加上自定义的字段.
                        if (contentJson != null && contentJson.has(CUSTOM_JSON_TYPE_KEY)) {
                            ((JSONObject) arg).put(CUSTOM_JSON_TYPE_KEY, true);
                        } else {
                            arg = ((JSONObject) arg).toString();
                        }

                    } else {
                        arg = ((JSONObject) arg).toString();
                    }
                } else {
                    arg = new JavaSerializeObject().put("callback", this.callbackId).put("data", this.response.toSerializeObject()).toMap();
                }
                WebExtensionManager.this.hybridView.getJsBridge().invokeCallback(arg);
            } catch (JSONException e) {
                Log.e(TAG, "Fail to invoke js callback", e);
            }

        }
    }


    /**
     * Runs one non-SYNC extension call on its executor, first gating it on the permissions the
     * extension asks for.
     */
    public class ExtensionInvoker implements Runnable {
        public AbstractExtension extension;
        public Request request;
        public Executor executor;

        public ExtensionInvoker(AbstractExtension extension, Request request, Executor executor) {
            this.extension = extension;
            this.request = request;
            this.executor = executor;
        }

        public void submit() {
            this.executor.execute(this);
        }

        @Override
        public void run() {
            String[] permissions = this.extension.getPermissions(this.request);
            // A request with no permissions invokes the extension straight away on the executor
            // thread.
            if (permissions != null && permissions.length != 0) {
                int permissionIndex;
                // Below Android 13 this rewrites media permissions in place, inside the array
                // getPermissions returned.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    for (permissionIndex = 0; permissionIndex < permissions.length; ++permissionIndex) {
                        String permissionName = WebExtensionManager.PERMISSION_MAP.get(permissions[permissionIndex]);
                        if (permissionName != null) {
                            permissions[permissionIndex] = permissionName;
                        }
                    }
                } else {
                    // On Android 13 and later, a request whose only permission is
                    // WRITE_EXTERNAL_STORAGE is invoked without any prompt.
                    if (permissions.length == 1 && "android.permission.WRITE_EXTERNAL_STORAGE".equals(permissions[0])) {
                        extension.invoke(this.request);
                        return;
                    }
                }

                AbstractExtension.PermissionPromptStrategy promptStrategy = extension.getPermissionPromptStrategy(this.request);
                // Prompts through the current host using the extension's prompt strategy. The
                // result arrives in InvokePermissionCallback.
                PermissionRequestManager.getInstance().requestPermissions(WebExtensionManager.this.hybridView, permissions, new InvokePermissionCallback(), promptStrategy);
            } else {
                extension.invoke(this.request);
            }
        }

        public class InvokePermissionCallback implements PermissionCallback {
            public InvokePermissionCallback() {
            }

            @Override
            public void onPermissionAccept() {
                // Posts the invocation back to the same executor, so the extension runs there
                // rather than on the thread that delivers the grant.
                ExtensionInvoker.this.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        extension.invoke(request);
                    }
                });
            }

            @Override
            public void onPermissionReject(int errorNo) {
                PermissionCallback.super.onPermissionReject(errorNo);
            }

            @Override
            public void onPermissionReject(int errorNo, boolean doNotAskAgain) {
                // Code 205 maps to TOO_MANY_REQUEST, while 201 and every other code map to
                // USER_DENIED. doNotAskAgain does not change the result.
                Callback callback = ExtensionInvoker.this.request.getCallback();
                switch (errorNo) {
                    case 201:
                        callback.callback(Response.USER_DENIED);
                        break;
                    case 205:
                        callback.callback(Response.TOO_MANY_REQUEST);
                        break;
                    default:
                        callback.callback(Response.USER_DENIED);
                }

            }
        }
    }
    /**
     * A page change disposes the loader's extensions with false. Destroy disposes them with true
     * and also detaches this listener from the host.
     */
    public class PageLifecycleListener extends LifecycleListener {
        public PageLifecycleListener() {

        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            WebExtensionManager.this.extensionLoader.dispose(true);
            WebExtensionManager.this.hybridView.removeLifecycleListener(this);
        }

        @Override
        public void onPageChange() {
            super.onPageChange();
            WebExtensionManager.this.extensionLoader.dispose(false);
        }
    }
}
