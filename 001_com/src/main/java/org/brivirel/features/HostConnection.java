package org.brivirel.features;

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
 * system.hostconnection: the page's messages to the app that hosts it, as system.localconnection
 * passes them (HostCallbackManager): send hands the raw params to the host, which answers through
 * the send's callback; onregistercallback is the page's event for the host's own messages
 * (HostCallbackManager.doJsCallback), set while a callback is given and removed when none is.
 */
@FeatureExtensionAnnotation(
        name = HostConnection.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = HostConnection.ACTION_SEND, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = HostConnection.EVENT_REGISTER_CALLBACK, mode = Extension.Mode.CALLBACK,
                        type = Extension.Type.EVENT, alias = "onregistercallback")
        })
public class HostConnection extends CallbackHybridFeature {
    public static final String FEATURE_NAME = "system.hostconnection";
    public static final String ACTION_SEND = "send";
    public static final String EVENT_REGISTER_CALLBACK = "__onregistercallback";

    @Override
    public Response invokeInner(Request request) throws Exception {
        HybridManager manager = request.getView().getHybridManager();
        switch (request.getAction()) {
            case ACTION_SEND:
                HostCallbackManager.getInstance().doHostCallback(manager, request.getRawParams(), request.getCallback());
                return Response.SUCCESS;
            case EVENT_REGISTER_CALLBACK:
                if (request.getCallback().isValid()) {
                    putCallbackContext(new HostMessageContext(manager, request));
                } else {
                    removeCallbackContext(HostCallbackManager.ACTION_REGISTER_CALLBACK);
                }
                return Response.SUCCESS;
            default:
                return Response.NO_ACTION;
        }
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    /** Kept under the key HostCallbackManager hands the host's messages to, while the page listens. */
    private class HostMessageContext extends CallbackContext {
        private final HybridManager hybridManager;

        HostMessageContext(HybridManager manager, Request request) {
            super(HostConnection.this, HostCallbackManager.ACTION_REGISTER_CALLBACK, request,
                    CallbackHybridFeature.isReserved(request));
            this.hybridManager = manager;
        }

        @Override
        public void callback(int code, Object msg) {
            getRequest().getCallback().callback(new Response(msg));
        }

        @Override
        public void onCreate() {
            super.onCreate();
            HostCallbackManager.getInstance().addJsCallback(hybridManager, HostConnection.this);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            HostCallbackManager.getInstance().removeJsCallback(hybridManager);
        }
    }
}
