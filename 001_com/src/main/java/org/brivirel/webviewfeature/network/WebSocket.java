/*
 * Maps the web WebSocket API onto SocketTask objects in two styles. The global actions
 * connectSocket, closeSocket, sendSocketMessage and onSocket* act on the default socket, which is
 * the first entry of sockets. The per-instance actions send, close and on* resolve their task from
 * the request's instance id through the InstanceManager. eventRequests keeps the latest global
 * listener request for each event and is rebound to whichever task becomes the default, either
 * when the first socket is created or when the default is removed. The methods that touch sockets
 * or eventRequests are synchronized on this extension so these rebinds and list changes do not
 * interleave.
 */
package org.brivirel.webviewfeature.network;

import app.core.SocketTask;

import android.text.TextUtils;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okio.ByteString;

import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.JSArrayBuffer;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.render.jsruntime.serialize.JavaSerializeObject;
import org.brivirel.render.jsruntime.serialize.SerializeException;
import org.brivirel.render.jsruntime.serialize.SerializeObject;
import org.brivirel.webviewapp.bridge.WebFeatureExtension;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@WebFeatureExtensionAnnotation(
        name = WebSocket.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = WebSocket.ACTION_CONNECT_SOCKET, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = WebSocket.ACTION_CLOSE_SOCKET, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = WebSocket.ACTION_SEND_SOCKET_MESSAGE, mode = Extension.Mode.ASYNC, normalize = Extension.Normalize.RAW),
                @ActionAnnotation(name = WebSocket.ACTION_ON_SOCKET_OPEN, mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = WebSocket.ACTION_ON_SOCKET_CLOSE, mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = WebSocket.ACTION_ON_SOCKET_ERROR, mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = WebSocket.ACTION_ON_SOCKET_MESSAGE, mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = WebSocket.ACTION_SEND, mode = Extension.Mode.ASYNC, normalize = Extension.Normalize.RAW),
                @ActionAnnotation(name = WebSocket.ACTION_CLOSE, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = WebSocket.ACTION_ON_OPEN, mode = Extension.Mode.CALLBACK, subAttrs = "multi-listeners"),
                @ActionAnnotation(name = WebSocket.ACTION_ON_MESSAGE, mode = Extension.Mode.CALLBACK, subAttrs = "multi-listeners"),
                @ActionAnnotation(name = WebSocket.ACTION_ON_ERROR, mode = Extension.Mode.CALLBACK, subAttrs = "multi-listeners"),
                @ActionAnnotation(name = WebSocket.ACTION_ON_CLOSE, mode = Extension.Mode.CALLBACK, subAttrs = "multi-listeners")
        }
)

public class WebSocket extends WebFeatureExtension {
    public static final String TAG = "WebSocket";
    public static final String FEATURE_NAME = "system.websocket";
    public static final String ACTION_CONNECT_SOCKET = "connectSocket";
    public static final String ACTION_CLOSE_SOCKET = "closeSocket";
    public static final String ACTION_SEND_SOCKET_MESSAGE = "sendSocketMessage";
    public static final String ACTION_ON_SOCKET_OPEN = "onSocketOpen";
    public static final String ACTION_ON_SOCKET_MESSAGE = "onSocketMessage";
    public static final String ACTION_ON_SOCKET_ERROR = "onSocketError";
    public static final String ACTION_ON_SOCKET_CLOSE = "onSocketClose";
    public static final String ACTION_SEND = "send";
    public static final String ACTION_CLOSE = "close";
    public static final String ACTION_ON_OPEN = "onOpen";
    public static final String ACTION_ON_MESSAGE = "onMessage";
    public static final String ACTION_ON_ERROR = "onError";
    public static final String ACTION_ON_CLOSE = "onClose";
    public static final String PARAM_URL = "url";
    public static final String PARAM_HEADER = "header";
    public static final String PARAM_PROTOCOLS = "protocols";
    public static final String PARAM_DATA = "data";
    public static final String PARAM_CODE = "code";
    public static final String PARAM_REASON = "reason";

    public static final int MAX_SOCKET_COUNT = 5;
    // Holds at most MAX_SOCKET_COUNT tracked tasks in creation order; index 0 is the default
    // socket.
    public List<SocketTask> sockets = new ArrayList<SocketTask>();
    // Keyed by one of the four onSocket* action names, so each event keeps only the latest request
    // registered for it.
    public Map<String, Request> eventRequests = new HashMap<String, Request>();

    public final void closeTask(Request request, SocketTask task) throws Exception {
        JSONObject params = request.getJSONParams();
        // With no code in the params the close code is 1000; optString yields an empty string when
        // no reason is given.
        int code = params.optInt(PARAM_CODE, 1000);
        String reason = params.optString(PARAM_REASON);
        boolean success = false;
        // The task leaves the list before close is tried, so it is untracked even if close fails;
        // if it was the default, removeSocket moves the global listeners to the next task. A null
        // task is not in the list, so nothing is removed or rebound.
        removeSocket(task);
        if (!(task == null)) {
            success = task.close(code, reason);
        }
        Response response;
        if (success) {
            response = Response.SUCCESS;
            request.getCallback().callback(response);
            // The instance handle is released only on a successful close; after a failed close it
            // stays registered and can be used again.
            InstanceManager.getInstance().removeInstance(request.getInstanceId());
        } else {
            response = Response.ERROR;
            request.getCallback().callback(response);
        }
    }

    public final void closeDefaultSocket(Request request) throws Exception {
        JSONObject params = request.getJSONParams();
        int code = params.optInt(PARAM_CODE, 1000);
        String reason = params.optString(PARAM_REASON);
        // Closes every tracked socket, not only the default, and returns false only when none are
        // tracked, which is why the error text speaks of a missing default socket.
        boolean success = closeAllSockets(code, reason);
        Response response;
        if (success) {
            response = Response.SUCCESS;
            request.getCallback().callback(response);
        } else {
            response = new Response(Response.CODE_GENERIC_ERROR, "no default socket task.");
            request.getCallback().callback(response);
        }
    }

    public final Response connect(Request request) throws JSONException, SerializeException {
        JSONObject params = request.getJSONParams();
        // getString throws JSONException when no url is given, which ends the call before any
        // socket is created or counted.
        String url = params.getString(PARAM_URL);
        JSONObject header = params.optJSONObject(PARAM_HEADER);
        JSONArray protocols = params.optJSONArray(PARAM_PROTOCOLS);
        // At the limit this returns a task that is not added to sockets, so it never becomes the
        // default and receives no global listeners.
        SocketTask task = createSocket();
        JavaSerializeObject obj = InstanceManager.getInstance().createInstance(null, task);
        task.connect(url, header, protocols);
        // Success is reported once connect has been called; no result of the connect call is
        // checked first.
        request.getCallback().callback(Response.SUCCESS);
        return new Response(obj);
    }

    @Override
    public void dispose(boolean forceDestroy) {
        // Sockets are closed only on a forced destroy; otherwise they are left open.
        if (forceDestroy) {
            closeAllSockets(1001, "WebSocket dispose");
        }
    }

    //获取默认的socket
    public final synchronized SocketTask getDefaultSocket() {
        SocketTask task;
        // An empty list yields null, which every caller treats as no default socket.
        if (this.sockets.size() == 0) {
            task = null;
        } else {
            task = sockets.get(0);
        }
        return task;
    }

    //创建SocketTask
    public final synchronized SocketTask createSocket() {
        // The limit check uses ==; since only this method adds entries, one at a time, the list
        // never grows past MAX_SOCKET_COUNT. With 5 tracked sockets, a sixth call returns an
        // untracked SocketTask(true).
        if (sockets.size() == MAX_SOCKET_COUNT) {
            Log.e(TAG, "Create New Socket fail for limit size is " + MAX_SOCKET_COUNT + ".");
            return new SocketTask(true);
        }
        SocketTask task = new SocketTask();
        sockets.add(task);
        // Only a task that becomes the first entry gets the stored global listeners here; later
        // tasks get them only if removeSocket promotes them.
        if (sockets.size() == 1) {
            for (Request request: eventRequests.values()) {
                task.bindEventRequest(request);
            }
        } else {
            Log.d(TAG, "not default SocketTask");
        }
        return task;
    }

    //派发事件给socketTask
    public final void dispatchEvent(Request request, SocketTask task) {
        if (task != null) {
            // A per-instance listener goes straight to its own task and is not stored in
            // eventRequests, so it never moves to another socket.
            task.addListener(request);
        } else {
            Log.d(TAG, "Handle event request fail: no default socket task.");
        }
    }

    //注册事件消息
    public final synchronized void registerEventRequest(Request request) {
        String action = request.getAction();
        String key = null;
        // Any action outside these four leaves key null, so nothing is stored, but the request is
        // still bound to the default socket below.
        switch (action) {
            case ACTION_ON_SOCKET_OPEN:
                key = ACTION_ON_SOCKET_OPEN;
                break;
            case ACTION_ON_SOCKET_MESSAGE:
                key = ACTION_ON_SOCKET_MESSAGE;
                break;
            case ACTION_ON_SOCKET_CLOSE:
                key = ACTION_ON_SOCKET_CLOSE;
                break;
            case ACTION_ON_SOCKET_ERROR:
                key = ACTION_ON_SOCKET_ERROR;
                break;
        }
        if (key != null) {
            eventRequests.put(key, request);
        }
        // getDefaultSocket is synchronized on the same object, and Java locks are reentrant, so
        // this nested call does not block.
        SocketTask task = getDefaultSocket();
        if (task != null) {
            task.bindEventRequest(request);
        } else {
            Log.d(TAG, "no default socket.");
        }
    }

    //关闭所有SocketTask
    public final synchronized boolean closeAllSockets(int code, String reason) {
        if (sockets.size() == 0) {
            // An empty list is the only false result; callers use it to report that there was no
            // socket.
            return false;
        }
        for (SocketTask task: sockets) {
            // The result of each close is ignored; every task is closed and dropped whether or not
            // its close succeeded.
            task.close(code, reason);
        }
        // The list is cleared after the loop, because removing entries while iterating it with
        // for-each would throw ConcurrentModificationException.
        this.sockets.clear();
        return true;
    }

    @Override
    public Response invokeInner(Request request) throws Exception {
        String action = request.getAction();
        if (ACTION_CONNECT_SOCKET.equals(action)) {
            return connect(request);
        } else if (ACTION_CLOSE_SOCKET.equals(action)) {
            // The global actions fall through to the SUCCESS return at the end; their real outcome
            // goes only through the request callback.
            closeDefaultSocket(request);
        } else if (ACTION_SEND_SOCKET_MESSAGE.equals(action)) {
            sendDefaultMessage(request);
        } else if (ACTION_ON_SOCKET_OPEN.equals(action)
                || ACTION_ON_SOCKET_CLOSE.equals(action)
                || ACTION_ON_SOCKET_MESSAGE.equals(action)
                || ACTION_ON_SOCKET_ERROR.equals(action)) {
            registerEventRequest(request);
        } else {
            // The id must map to a SocketTask registered by connect; any other object type makes
            // the cast throw ClassCastException.
            SocketTask task = (SocketTask) InstanceManager.getInstance().getInstance(request.getInstanceId());
            if (task == null) {
                // A missing task is reported through the callback and also as the ERROR return.
                request.getCallback().callback(Response.ERROR);
                return Response.ERROR;
            }
            if (ACTION_SEND.equals(action)) {
                sendMessage(request, task);
            } else if (ACTION_CLOSE.equals(action)) {
                closeTask(request, task);
            } else if (ACTION_ON_OPEN.equals(action)
                     || ACTION_ON_MESSAGE.equals(action)
                     || ACTION_ON_CLOSE.equals(action)
                     || ACTION_ON_ERROR.equals(action)) {
                dispatchEvent(request, task);
            } else {
                // An unknown per-instance action returns ERROR without calling the callback.
                return Response.ERROR;
            }
        }
        return Response.SUCCESS;
    }

    public final synchronized boolean removeSocket(SocketTask task) {
        // The index is read before removal so that the method can tell whether the default was
        // removed. With sockets [A, B, C], removing A gives index 0 and size 2, so B becomes the
        // default and is bound to every stored event request; removing B gives index 1, so no
        // rebind happens. Removing the only socket leaves size 0, so nothing is rebound.
        int index = sockets.indexOf(task);
        boolean result = sockets.remove(task);
        if (index != 0 || this.sockets.size() <= 0) {
            Log.d(TAG, "do not remove default SocketTask");
        } else {
            SocketTask defaultTask = this.sockets.get(0);
            for (Request request: eventRequests.values()) {
                defaultTask.bindEventRequest(request);
            }
        }
        return result;
    }

    //发送信息
    public final void sendMessage(Request request, SocketTask task) throws Exception {
        if (task == null) {
            request.getCallback().callback(new Response(203, "no such ws instance"));
            return;
        }
        // Both send actions use RAW normalization, so data arrives as a bridge object rather than
        // as JSON; it is sent as text, as binary or, for any other value, as its toString text.
        Object dataObj = request.getSerializeParams().opt(PARAM_DATA);
        Log.d(TAG, "invoke send: dataObj = " + dataObj);
        if (dataObj instanceof SerializeObject) {
            String data = ((SerializeObject) dataObj).toJSONObject().toString();
            // An empty string is not sent and ends in the failure callback at the bottom.
            if ((!TextUtils.isEmpty(data)) && task.sendText(data)) {
                request.getCallback().callback(Response.SUCCESS);
                return;
            }
        } else if (dataObj instanceof JSArrayBuffer) {
            ByteBuffer bw = ((JSArrayBuffer) dataObj).getByteBuffer();
            ByteString byteString = null;
            if (bw != null) {
                try {
                    ((Buffer) bw).position(0);
                    byteString = ByteString.of(bw);
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, "Fail to read ArrayBuffer: ", e);
                } catch (Exception e) {
                    Log.e(TAG, "Fail to read ArrayBuffer: ", e);
                }
            }
            // A null buffer or a failed read leaves byteString null, which also leads to the
            // failure callback.
            if (byteString != null && task.sendBinary(byteString)) {
                request.getCallback().callback(Response.SUCCESS);
                return;
            }
        } else if (dataObj == null) {
            Log.e(TAG, "send fail : dataObj is null");
        } else {
            String strData = dataObj.toString();
            if (!TextUtils.isEmpty(strData) && task.sendText(strData)) {
                request.getCallback().callback(Response.SUCCESS);
                return;
            }
        }
        // Every path that did not return early after a successful send ends here, including null
        // data, empty text and a send that returned false.
        request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "ws send failed"));
    }

    //发送信息至默认的socket
    public final void sendDefaultMessage(Request request) throws Exception {
        // Messages go to the first tracked socket; tasks created past the limit are never chosen
        // here.
        SocketTask task = this.getDefaultSocket();
        if (task != null) {
            this.sendMessage(request, task);
        } else {
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "no default socket task."));
        }
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
