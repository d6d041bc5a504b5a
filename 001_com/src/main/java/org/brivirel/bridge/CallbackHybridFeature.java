package org.brivirel.bridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A feature with subscriptions the JS side keeps, held as CallbackContexts. On a page change the
 * contexts that are not reserved are destroyed; when the page goes away all of them are.
 */
public abstract class CallbackHybridFeature extends FeatureExtension
        implements CallbackContextHolder {
    private static final String KEY_RESERVED = "reserved";

    private final Map<String, CallbackContext> mCallbackContexts = new ConcurrentHashMap<>();

    /** Whether the page asked for the subscription to outlive page changes ("reserved": true). */
    public static boolean isReserved(Request request) {
        try {
            JSONObject params = request.getJSONParams();
            return params != null && params.optBoolean(KEY_RESERVED, false);
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    public void putCallbackContext(CallbackContext callbackContext) {
        CallbackContext old = mCallbackContexts.put(callbackContext.getAction(), callbackContext);
        if (old != null) {
            old.onDestroy();
        }
        callbackContext.onCreate();
    }

    @Override
    public void removeCallbackContext(String action) {
        CallbackContext old = mCallbackContexts.remove(action);
        if (old != null) {
            old.onDestroy();
        }
    }

    @Override
    public void runCallbackContext(String action, int what, Object obj) {
        CallbackContext callbackContext = mCallbackContexts.get(action);
        if (callbackContext != null) {
            callbackContext.callback(what, obj);
        }
    }

    @Override
    public void dispose(boolean force) {
        super.dispose(force);
        List<String> actions = new ArrayList<>(mCallbackContexts.keySet());
        for (String action : actions) {
            CallbackContext callbackContext = mCallbackContexts.get(action);
            if (callbackContext != null && (force || !callbackContext.isReserved())) {
                removeCallbackContext(action);
            }
        }
    }
}
