package app.core;

import android.util.Log;

import app.core.v100800.ChannelMessage;
import app.core.v100800.ChannelParams;
import app.core.v100800.ChannelPayload;
import app.core.v100800.ClientChannel;
import app.core.v100800.DccEventTarget;
import app.core.v100800.MessageTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One message channel as JS holds it: the event callbacks JS registered (__onopen, __onmessage,
 * __onclose, __onerror) and the events that came before their callback; the transport is a
 * ClientChannel to the peer package.
 */
public class ChannelTask implements InstanceManager.IInstance {
    public final ApplicationContext applicationContext;
    public final String hostPackage;
    public final String pkgName;
    public final Object lock = new Object();
    public final HashMap<String, Request> callbackRequests = new HashMap<>();
    public final List<ChannelMessage> pendingMessages = new ArrayList<>();
    public boolean hasPendingMessages;
    private final HashMap<String, List<Response>> pendingEvents = new HashMap<>();
    public final ClientChannel client;

    public ChannelTask(ApplicationContext applicationContext, String hostPackage, String pkgName, String[] signs, String type) {
        this.applicationContext = applicationContext;
        this.hostPackage = hostPackage;
        this.pkgName = pkgName;
        DccEventTarget target = new DccEventTarget(applicationContext.getContext(), pkgName, signs);
        ChannelParams params = new ChannelParams(hostPackage, SignatureUtils.getSignature(applicationContext.getContext(), hostPackage), hostPackage);
        this.client = new ClientChannel(applicationContext.getContext(), target, params, type);
        client.channels.put(this, Boolean.TRUE);
        client.handler.sendEmptyMessage(0);
    }

    /** Registers (or, with an invalid callback, drops) an event callback and replays what waited for it. */
    public void handleEvent(Request request) {
        String action = request.getAction();
        List<ChannelMessage> messages = null;
        List<Response> events;
        synchronized (lock) {
            if (!request.getCallback().isValid()) {
                callbackRequests.remove(action);
                return;
            }
            callbackRequests.put(action, request);
            if ("__onmessage".equals(action) && hasPendingMessages) {
                messages = new ArrayList<>(pendingMessages);
                pendingMessages.clear();
                hasPendingMessages = false;
            }
            events = pendingEvents.remove(action);
        }
        if (messages != null) {
            for (ChannelMessage message : messages) {
                deliverMessage(request, message);
            }
        }
        if (events != null) {
            for (Response response : events) {
                request.getCallback().callback(response);
            }
        }
    }

    /** The message goes to JS keyed by ChannelMessage's field names (chosen here: the JS side is not in the tree). */
    public static void deliverMessage(Request request, ChannelMessage message) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", message.code);
            json.put("data", message.data);
            json.put("uris", message.uris);
        } catch (JSONException e) {
            Log.e("ChannelTask", "deliverMessage", e);
        }
        request.getCallback().callback(new Response(json));
    }

    public void send(ChannelPayload message, ChannelCallback callback) {
        MessageTask task = new MessageTask();
        task.payload = message;
        task.callback = callback;
        client.handler.obtainMessage(1, task).sendToTarget();
    }

    public void close(String reason, ChannelCallback callback) {
        client.close(0, reason, true, callback);
    }

    public boolean isOpen() {
        return client.status == 2;
    }

    @Override
    public String getFeatureName() {
        return "hap.io.MessageChannel";
    }

    /** Leaves the channel's listeners and forgets the callbacks and waiting events. */
    @Override
    public void release() {
        client.channels.remove(this);
        synchronized (lock) {
            callbackRequests.clear();
            pendingMessages.clear();
            hasPendingMessages = false;
            pendingEvents.clear();
        }
    }

    public void onOpen() {
        fire("__onopen", Response.SUCCESS);
    }

    public void onClose(int code, String reason) {
        fire("__onclose", codeReason(code, reason));
    }

    public void onError(int code, String reason) {
        fire("__onerror", codeReason(code, reason));
    }

    private static Response codeReason(int code, String reason) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("reason", reason);
        } catch (JSONException e) {
            Log.e("ChannelTask", "codeReason", e);
        }
        return new Response(json);
    }

    /** Calls the event's callback, or keeps the event until JS registers one. */
    private void fire(String action, Response response) {
        Request request;
        synchronized (lock) {
            request = callbackRequests.get(action);
            if (request == null) {
                List<Response> queue = pendingEvents.get(action);
                if (queue == null) {
                    queue = new ArrayList<>();
                    pendingEvents.put(action, queue);
                }
                queue.add(response);
                return;
            }
        }
        request.getCallback().callback(response);
    }
}
