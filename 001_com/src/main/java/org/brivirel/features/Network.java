package org.brivirel.features;

import android.content.Context;
import android.net.ConnectivityManager;

import app.core.ConnectivityProvider;
import app.core.v100800.DispatchRunnable2;
import app.core.v100800.NetworkCallbackHolder;

import com.nearme.common.util.NetworkUtil;

import org.brivirel.bridge.CallbackContext;
import org.brivirel.bridge.CallbackHybridFeature;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.common.executors.Executors;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * system.network: the current network (type as NetworkUtil names it, and whether it is metered),
 * a subscription told of each connectivity change, and the SIM operators (ConnectivityProvider).
 */
@FeatureExtensionAnnotation(
        name = Network.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = Network.ACTION_GET_TYPE, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Network.ACTION_SUBSCRIBE, mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = Network.ACTION_UNSUBSCRIBE, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = Network.ACTION_GET_SIM_OPERATORS, mode = Extension.Mode.ASYNC,
                        permissions = {"android.permission.READ_PHONE_STATE"})
        })
public class Network extends CallbackHybridFeature {
    public static final String FEATURE_NAME = "system.network";
    public static final String ACTION_GET_TYPE = "getType";
    public static final String ACTION_SUBSCRIBE = "subscribe";
    public static final String ACTION_UNSUBSCRIBE = "unsubscribe";
    public static final String ACTION_GET_SIM_OPERATORS = "getSimOperators";

    /** The answer's keys, type and metered, are chosen here (the JS side is not in the tree). */
    static Response typeResponse(Context context) throws JSONException {
        NetworkUtil.NetworkState state = NetworkUtil.getCurrentNetworkState(context);
        JSONObject result = new JSONObject();
        result.put("type", state == null ? "none" : state.getName());
        result.put("metered", NetworkUtil.isMeteredNetwork(context));
        return new Response(result);
    }

    @Override
    public Response invokeInner(Request request) throws Exception {
        Context context = request.getApplicationContext().getContext();
        switch (request.getAction()) {
            case ACTION_GET_TYPE:
                request.getCallback().callback(typeResponse(context));
                return Response.SUCCESS;
            case ACTION_SUBSCRIBE:
                putCallbackContext(new SubscribeContext(context, request));
                return Response.SUCCESS;
            case ACTION_UNSUBSCRIBE:
                removeCallbackContext(ACTION_SUBSCRIBE);
                return Response.SUCCESS;
            case ACTION_GET_SIM_OPERATORS:
                ConnectivityProvider provider = (ConnectivityProvider) ProviderManager.getDefault().getProvider("ConnectivityProvider");
                String operators = provider == null ? null : provider.getSimOperators(context);
                request.getCallback().callback(operators == null ? new Response(Response.CODE_GENERIC_ERROR, "no sim operators") : new Response(operators));
                return Response.SUCCESS;
            default:
                return Response.NO_ACTION;
        }
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    /** Answers the subscriber with the network after each change the system reports. */
    private class SubscribeContext extends CallbackContext {
        private final Context context;
        private final NetworkCallbackHolder holder = new NetworkCallbackHolder(Network.this);
        private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(android.net.Network network) {
                Executors.ui().execute(new DispatchRunnable2(12, holder));
            }

            @Override
            public void onLost(android.net.Network network) {
                Executors.ui().execute(new DispatchRunnable2(12, holder));
            }
        };

        SubscribeContext(Context context, Request request) {
            super(Network.this, ACTION_SUBSCRIBE, request, false);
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
                getRequest().getCallback().callback(typeResponse(context));
            } catch (JSONException e) {
                getRequest().getCallback().callback(Response.ERROR);
            }
        }
    }
}
