package app.core;

import android.content.Context;
import android.database.Cursor;

import com.nearme.network.util.LogUtility;
import com.nearme.network.util.NetAppUtil;
import com.nearme.network.util.StatUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * Passes each answer the HTTP engine receives on: to the network log, and as a statistics event. OapsClient's
 * dispatcher, made with a listener, hands each oaps answer (the request's params and the provider's cursor) to it.
 */
public class ResponseDispatcher implements QueryResponseListener {
    public static final ResponseDispatcher INSTANCE = new ResponseDispatcher();

    private final QueryResponseListener listener;

    public ResponseDispatcher() {
        this(null, null);
    }

    public ResponseDispatcher(Context context, QueryResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Map<String, Object> request, Cursor response) {
        if (listener != null) {
            listener.onResponse(request, response);
        }
    }

    public static ResponseDispatcher getInstance() {
        return INSTANCE;
    }

    public void handleResponse(Response response) {
        LogUtility.debug("network", "response " + response.code() + " " + response.protocol()
                + " for " + response.request().url());
    }

    public void notifyResponse(Response response) {
        if (!NetAppUtil.isStatEnabled()) {
            return;
        }
        Map<String, String> event = new HashMap<>();
        event.put("code", String.valueOf(response.code()));
        event.put("protocol", response.protocol().toString());
        StatUtil.sendEvent(response.request().url().toString(), response.request().method(),
                response.receivedResponseAtMillis() - response.sentRequestAtMillis(), event);
    }
}
