package org.brivirel.webviewfeature.system;

import android.content.Context;
import android.net.ConnectivityManager;

import com.nearme.common.util.NetworkUtil;

import org.brivirel.bridge.CallbackContext;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.webviewapp.bridge.WebCallbackHybridFeature;
import org.brivirel.webviewapp.extentions.APISchema;
import org.brivirel.webviewapp.extentions.FeatureSchema;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * system.network for web pages: the network type under "networkType" (as the applet SDK's
 * NetworkTypeApi answers: NetworkUtil's name, "none" without a network), and a listener told of each
 * connectivity change with "isConnected" as well.
 */
@FeatureSchema(actions = {@APISchema(api = NetworkFeature.ACTION_GET_NETWORK_TYPE), @APISchema(api = NetworkFeature.ACTION_ON_STATUS_CHANGE)})
@WebFeatureExtensionAnnotation(
        name = NetworkFeature.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = NetworkFeature.ACTION_GET_NETWORK_TYPE, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = NetworkFeature.ACTION_ON_STATUS_CHANGE, mode = Extension.Mode.CALLBACK)
        })
public class NetworkFeature extends WebCallbackHybridFeature {
    public static final String FEATURE_NAME = "system.network";
    public static final String ACTION_GET_NETWORK_TYPE = "getNetworkType";
    public static final String ACTION_ON_STATUS_CHANGE = "onNetworkStatusChange";

    static JSONObject status(Context context) throws JSONException {
        NetworkUtil.NetworkState state = NetworkUtil.getCurrentNetworkState(context);
        boolean connected = state != null && state != NetworkUtil.NetworkState.UNAVAILABLE;
        JSONObject result = new JSONObject();
        result.put("networkType", connected ? state.getName() : "none");
        result.put("isConnected", connected);
        return result;
    }

    @Override
    public Response invokeInner(Request request) throws Exception {
        Context context = request.getApplicationContext().getContext();
        switch (request.getAction()) {
            case ACTION_GET_NETWORK_TYPE:
                JSONObject result = new JSONObject();
                result.put("networkType", status(context).getString("networkType"));
                request.getCallback().callback(new Response(result));
                return Response.SUCCESS;
            case ACTION_ON_STATUS_CHANGE:
                putCallbackContext(new StatusContext(context, request));
                return Response.SUCCESS;
            default:
                return Response.NO_ACTION;
        }
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    /** Answers the listener with the network's status after each change the system reports. */
    private class StatusContext extends CallbackContext {
        private final Context context;
        private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(android.net.Network network) {
                runCallbackContext(ACTION_ON_STATUS_CHANGE, 0, null);
            }

            @Override
            public void onLost(android.net.Network network) {
                runCallbackContext(ACTION_ON_STATUS_CHANGE, 0, null);
            }
        };

        StatusContext(Context context, Request request) {
            super(NetworkFeature.this, ACTION_ON_STATUS_CHANGE, request, false);
            this.context = context;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).registerDefaultNetworkCallback(networkCallback);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
        }

        @Override
        public void callback(int what, Object obj) {
            try {
                getRequest().getCallback().callback(new Response(status(context)));
            } catch (JSONException e) {
                getRequest().getCallback().callback(Response.ERROR);
            }
        }
    }
}
