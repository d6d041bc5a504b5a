/*
 * Relays messages between the page and the host through HostCallbackManager. "send" hands the raw
 * parameters and the request callback to doHostCallback for the view's HybridManager.
 * "registerCallback" stores a JsCallbackContext that adds this feature as the receiver for that
 * manager when created and removes it when destroyed. Messages from the host then reach the
 * registering request's callback wrapped in a Response. "unregisterCallback" removes the stored
 * context by the register action's name.
 */
package org.brivirel.features;

import android.text.TextUtils;

import org.brivirel.bridge.CallbackContext;
import org.brivirel.bridge.CallbackHybridFeature;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.HostCallbackManager;
import org.brivirel.bridge.HybridManager;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;

/**
 * registerCallback uses CALLBACK mode so its callback can fire repeatedly, while send is ASYNC and
 * unregister is SYNC.
 */
@FeatureExtensionAnnotation(
        name = LocalConnection.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = LocalConnection.ACTION_SEND, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = LocalConnection.ACTION_REGISTER_CALLBACK,
                        mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = LocalConnection.ACTION_UNREGISTER_CALLBACK,
                        mode = Extension.Mode.SYNC)
        })
public class LocalConnection extends CallbackHybridFeature {

    public static final String FEATURE_NAME = "system.localconnection";
    public static final String ACTION_SEND = "send";
    public static final String ACTION_REGISTER_CALLBACK = "registerCallback";
    public static final String ACTION_UNREGISTER_CALLBACK = "unregisterCallback";

    // The whole rawParams string is forwarded unparsed, and the reply goes to the request's own
    // callback.
    private void sendMessage(Request request) {
        String rawParams = request.getRawParams();
        HybridManager manager = request.getView().getHybridManager();
        HostCallbackManager.getInstance().doHostCallback(manager, rawParams, request.getCallback());
    }

    // The context is created with this request's action, "registerCallback", which is the name
    // unregisterJsCallback later removes it by.
    public final void registerJsCallback(Request request) {
        HybridManager manager = request.getView().getHybridManager();
        JsCallbackContext callbackContext = new JsCallbackContext(manager, request);
        putCallbackContext(callbackContext);
    }

    public final void unregisterJsCallback(Request request) {
        // The request is not used; removal depends only on the registerCallback action name.
        removeCallbackContext(ACTION_REGISTER_CALLBACK);
    }

    @Override
    public Response invokeInner(Request request) throws Exception {
        final String action = request.getAction();
        // A null or empty action is answered with NO_ACTION, like an unknown one.
        if (TextUtils.isEmpty(action)) {
            return Response.NO_ACTION;
        }
        switch (action) {
            case ACTION_SEND:
                sendMessage(request);
                break;
            case ACTION_REGISTER_CALLBACK:
                registerJsCallback(request);
                break;
            case ACTION_UNREGISTER_CALLBACK:
                unregisterJsCallback(request);
                break;
            default:
                return Response.NO_ACTION;
        }
        // All three known actions return SUCCESS right away; the outcome of send comes later
        // through its callback.
        return Response.SUCCESS;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    public class JsCallbackContext extends CallbackContext {

        public final HybridManager hybridManager;

        public JsCallbackContext(HybridManager manager, Request request) {
            super(LocalConnection.this, request.getAction(), request, false);
            this.hybridManager = manager;
        }

        @Override
        public void callback(int code, Object msg) {
            Request request = getRequest();
            request.getCallback().callback(new Response(msg));
        }

        @Override
        public void onCreate() {
            super.onCreate();
            // Registration is keyed by hybridManager, and the matching removeJsCallback in
            // onDestroy uses the same key.
            HostCallbackManager.getInstance().addJsCallback(hybridManager, LocalConnection.this);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            HostCallbackManager.getInstance().removeJsCallback(hybridManager);
        }
    }
}
