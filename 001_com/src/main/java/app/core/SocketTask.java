package app.core;

import android.util.Log;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.WebSocketListener;
import okio.ByteString;

import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.render.jsruntime.serialize.JavaSerializeObject;
import org.brivirel.webviewfeature.network.WebSocket;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One web socket of a web app's system.websocket feature. The page hears it through two kinds of
 * listener: the single onSocket* request bound while the task is the feature's default socket,
 * and any number of on* requests added through the task's own handle. A quick app's socket
 * (system.websocketfactory) binds one __on* handler per event.
 */
public class SocketTask implements InstanceManager.IInstance {
    private static final String TAG = "SocketTask";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private static final int EVENT_OPEN = 0;
    private static final int EVENT_MESSAGE = 1;
    private static final int EVENT_ERROR = 2;
    private static final int EVENT_CLOSE = 3;

    /** Made past the feature's socket limit: it never connects. */
    private final boolean overLimit;
    private final Request[] boundRequests = new Request[4];
    private final List<List<Request>> listeners = new CopyOnWriteArrayList<>();
    private volatile okhttp3.WebSocket socket;

    public SocketTask() {
        this(false);
    }

    public SocketTask(boolean overLimit) {
        this.overLimit = overLimit;
        for (int i = 0; i < 4; i++) {
            listeners.add(new CopyOnWriteArrayList<Request>());
        }
    }

    public void connect(String url, JSONObject header, JSONArray protocols) {
        if (overLimit) {
            Log.e(TAG, "socket count limit reached, not connecting to " + url);
            return;
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url);
        if (header != null) {
            for (Iterator<String> keys = header.keys(); keys.hasNext(); ) {
                String key = keys.next();
                builder.header(key, header.optString(key));
            }
        }
        if (protocols != null && protocols.length() > 0) {
            StringBuilder value = new StringBuilder();
            for (int i = 0; i < protocols.length(); i++) {
                if (i > 0) {
                    value.append(", ");
                }
                value.append(protocols.optString(i));
            }
            builder.header("Sec-WebSocket-Protocol", value.toString());
        }
        socket = CLIENT.newWebSocket(builder.build(), new WebSocketListener() {
            @Override
            public void onOpen(okhttp3.WebSocket webSocket, okhttp3.Response response) {
                dispatch(EVENT_OPEN, Response.SUCCESS);
            }

            @Override
            public void onMessage(okhttp3.WebSocket webSocket, String text) {
                dispatch(EVENT_MESSAGE, new Response(new JavaSerializeObject()
                        .put(WebSocket.PARAM_DATA, text)));
            }

            @Override
            public void onMessage(okhttp3.WebSocket webSocket, ByteString bytes) {
                dispatch(EVENT_MESSAGE, new Response(new JavaSerializeObject()
                        .put(WebSocket.PARAM_DATA, (Object) bytes.asByteBuffer())));
            }

            @Override
            public void onClosing(okhttp3.WebSocket webSocket, int code, String reason) {
                webSocket.close(code, reason);
            }

            @Override
            public void onClosed(okhttp3.WebSocket webSocket, int code, String reason) {
                dispatch(EVENT_CLOSE, new Response(new JavaSerializeObject()
                        .put(WebSocket.PARAM_CODE, code).put(WebSocket.PARAM_REASON, reason)));
            }

            @Override
            public void onFailure(okhttp3.WebSocket webSocket, Throwable t, okhttp3.Response response) {
                dispatch(EVENT_ERROR, new Response(Response.CODE_GENERIC_ERROR,
                        new JavaSerializeObject().put("errMsg", String.valueOf(t.getMessage()))));
            }
        });
    }

    public boolean sendText(String text) {
        okhttp3.WebSocket current = socket;
        return current != null && current.send(text);
    }

    public boolean sendBinary(ByteString bytes) {
        okhttp3.WebSocket current = socket;
        return current != null && current.send(bytes);
    }

    public boolean close(int code, String reason) {
        okhttp3.WebSocket current = socket;
        if (current == null) {
            return false;
        }
        try {
            return current.close(code, reason);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "close", e);
            return false;
        }
    }

    /** Binds the feature's onSocket* request of its event; a later one replaces it. */
    public synchronized void bindEventRequest(Request request) {
        int event = eventOf(request.getAction());
        if (event >= 0) {
            boundRequests[event] = request;
        }
    }

    /** Adds an on* request of the task's handle; each one hears every event of its kind. */
    public void addListener(Request request) {
        int event = eventOf(request.getAction());
        if (event >= 0) {
            listeners.get(event).add(request);
        }
    }

    private static int eventOf(String action) {
        if (WebSocket.ACTION_ON_SOCKET_OPEN.equals(action) || WebSocket.ACTION_ON_OPEN.equals(action) || "__onopen".equals(action)) {
            return EVENT_OPEN;
        } else if (WebSocket.ACTION_ON_SOCKET_MESSAGE.equals(action) || WebSocket.ACTION_ON_MESSAGE.equals(action) || "__onmessage".equals(action)) {
            return EVENT_MESSAGE;
        } else if (WebSocket.ACTION_ON_SOCKET_ERROR.equals(action) || WebSocket.ACTION_ON_ERROR.equals(action) || "__onerror".equals(action)) {
            return EVENT_ERROR;
        } else if (WebSocket.ACTION_ON_SOCKET_CLOSE.equals(action) || WebSocket.ACTION_ON_CLOSE.equals(action) || "__onclose".equals(action)) {
            return EVENT_CLOSE;
        }
        return -1;
    }

    private void dispatch(int event, Response response) {
        Request bound;
        synchronized (this) {
            bound = boundRequests[event];
        }
        if (bound != null) {
            bound.getCallback().callback(response);
        }
        for (Request listener : listeners.get(event)) {
            listener.getCallback().callback(response);
        }
    }

    @Override
    public void release() {
        close(1001, "WebSocket release");
        for (List<Request> list : listeners) {
            list.clear();
        }
    }

    @Override
    public String getFeatureName() {
        return WebSocket.FEATURE_NAME;
    }
}
