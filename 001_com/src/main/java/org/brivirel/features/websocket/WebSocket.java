package org.brivirel.features.websocket;

import app.core.SocketTask;

import java.nio.ByteBuffer;

import okio.ByteString;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.JSArrayBuffer;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.render.jsruntime.serialize.SerializeObject;
import org.json.JSONObject;

/**
 * system.websocket: the calls on a socket made by system.websocketfactory.create, found by the
 * request's instance id. send sends text (an object as its JSON text) or an ArrayBuffer as binary,
 * close closes with the code (1000 by default) and reason, and onopen, onmessage ({data}), onerror
 * and onclose ({code, reason}) each keep one handler, a later one replacing it (SocketTask).
 */
@FeatureExtensionAnnotation(
        name = WebSocket.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = "send", mode = Extension.Mode.ASYNC, normalize = Extension.Normalize.RAW),
                @ActionAnnotation(name = "close", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "__onopen", mode = Extension.Mode.CALLBACK, type = Extension.Type.EVENT, alias = "onopen"),
                @ActionAnnotation(name = "__onmessage", mode = Extension.Mode.CALLBACK, type = Extension.Type.EVENT, alias = "onmessage"),
                @ActionAnnotation(name = "__onerror", mode = Extension.Mode.CALLBACK, type = Extension.Type.EVENT, alias = "onerror"),
                @ActionAnnotation(name = "__onclose", mode = Extension.Mode.CALLBACK, type = Extension.Type.EVENT, alias = "onclose")
        })
public class WebSocket extends FeatureExtension {
    public static final String FEATURE_NAME = "system.websocket";

    @Override
    public Response invokeInner(Request request) throws Exception {
        InstanceManager.IInstance instance = InstanceManager.getInstance().getInstance(request.getInstanceId());
        if (!(instance instanceof SocketTask)) {
            request.getCallback().callback(new Response(203, "no such ws instance"));
            return Response.SUCCESS;
        }
        SocketTask task = (SocketTask) instance;
        String action = request.getAction();
        if (action.startsWith("__on")) {
            task.bindEventRequest(request);
            return Response.SUCCESS;
        }
        boolean sent;
        if ("send".equals(action)) {
            Object data = request.getSerializeParams().opt("data");
            if (data instanceof JSArrayBuffer) {
                ByteBuffer buffer = ((JSArrayBuffer) data).getByteBuffer();
                sent = buffer != null && task.sendBinary(ByteString.of(buffer.position(0)));
            } else if (data instanceof SerializeObject) {
                sent = task.sendText(((SerializeObject) data).toJSONObject().toString());
            } else {
                sent = data != null && task.sendText(data.toString());
            }
        } else if ("close".equals(action)) {
            JSONObject params = request.getJSONParams();
            sent = task.close(params.optInt("code", 1000), params.optString("reason"));
            if (sent) {
                InstanceManager.getInstance().removeInstance(request.getInstanceId());
            }
        } else {
            return Response.NO_ACTION;
        }
        request.getCallback().callback(sent ? Response.SUCCESS : new Response(Response.CODE_GENERIC_ERROR, "ws " + action + " failed"));
        return Response.SUCCESS;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
