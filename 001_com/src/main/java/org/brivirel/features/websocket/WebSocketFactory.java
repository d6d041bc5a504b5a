package org.brivirel.features.websocket;

import app.core.SocketTask;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.json.JSONObject;

/**
 * system.websocketfactory: create opens a web socket to the url (with the given header and
 * protocols, as the web feature's connectSocket does) and answers its handle; the socket's own
 * calls and events go to system.websocket.
 */
@FeatureExtensionAnnotation(
        name = WebSocketFactory.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = WebSocketFactory.ACTION_CREATE, mode = Extension.Mode.SYNC)
        })
public class WebSocketFactory extends FeatureExtension {
    public static final String FEATURE_NAME = "system.websocketfactory";
    public static final String ACTION_CREATE = "create";

    @Override
    public Response invokeInner(Request request) throws Exception {
        if (!ACTION_CREATE.equals(request.getAction())) {
            return Response.NO_ACTION;
        }
        JSONObject params = request.getJSONParams();
        String url = params.optString("url");
        if (url.isEmpty()) {
            return new Response(Response.CODE_ILLEGAL_ARGUMENT, "url is empty");
        }
        SocketTask task = new SocketTask();
        Response handle = new Response(InstanceManager.getInstance().createInstance(
                request.getView().getHybridManager(), task));
        task.connect(url, params.optJSONObject("header"), params.optJSONArray("protocols"));
        return handle;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
