package org.brivirel.webviewapp.extentions;

import app.core.HybridNativeInterface;
import app.core.MapContext;

import java.util.HashMap;
import java.util.Iterator;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.webviewapp.bridge.WebFeatureExtension;
import org.brivirel.webviewapp.component.map.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * system.map: a page's map context over one of its n-map components. createMapContext binds the
 * component of the id it is given and answers the context's handle; the other actions, called on
 * that handle, are the component's methods (Map.invokeMethod), run on the UI thread with the call's
 * params, and answer through the callback.
 */
@WebFeatureExtensionAnnotation(
        name = MapExtension.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = MapExtension.ACTION_CREATE_MAP_CONTEXT, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = MapExtension.ACTION_GET_CENTER_LOCATION, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = MapExtension.ACTION_MOVE_TO_LOCATION, mode = Extension.Mode.ASYNC,
                        permissions = "android.permission.ACCESS_FINE_LOCATION"),
                @ActionAnnotation(name = MapExtension.ACTION_TRANSLATE_MARKER, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = MapExtension.ACTION_INCLUDE_POINTS, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = MapExtension.ACTION_GET_REGION, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = MapExtension.ACTION_GET_SCALE, mode = Extension.Mode.ASYNC)
        })
public class MapExtension extends WebFeatureExtension {
    public static final String FEATURE_NAME = "system.map";
    public static final String ACTION_CREATE_MAP_CONTEXT = "createMapContext";
    public static final String ACTION_GET_CENTER_LOCATION = "getCenterLocation";
    public static final String ACTION_MOVE_TO_LOCATION = "moveToLocation";
    public static final String ACTION_TRANSLATE_MARKER = "translateMarker";
    public static final String ACTION_INCLUDE_POINTS = "includePoints";
    public static final String ACTION_GET_REGION = "getRegion";
    public static final String ACTION_GET_SCALE = "getScale";

    /** createMapContext's component id: its first argument. */
    public static final String PARAM_KEY_ZERO = "0";

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    @Override
    public Response invokeInner(final Request request) throws Exception {
        if (!(request.getNativeInterface() instanceof HybridNativeInterface)) {
            return Response.ERROR;
        }
        if (ACTION_CREATE_MAP_CONTEXT.equals(request.getAction())) {
            JSONObject params = request.getJSONParams();
            MapContext mapContext = new MapContext(params == null ? "" : params.optString(PARAM_KEY_ZERO));
            mapContext.bind(request);
            return new Response(InstanceManager.getInstance().createInstance(null, mapContext));
        }
        final Map map = getMap(request);
        if (map == null) {
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "map is not found"));
            return null;
        }
        final java.util.Map<String, Object> args = toArgs(request.getJSONParams());
        request.getNativeInterface().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                map.invokeMethod(request, request.getAction(), args);
            }
        });
        return null;
    }

    /** The n-map of the call's context; a context made before its map was there binds it now. */
    public final Map getMap(Request request) {
        MapContext mapContext = (MapContext) InstanceManager.getInstance().getInstance(request.getInstanceId());
        if (mapContext == null) {
            return null;
        }
        if (mapContext.getMap() == null) {
            mapContext.bind(request);
        }
        return mapContext.getMap();
    }

    /** The params as the component's method takes them: each key with its JSON value. */
    private static java.util.Map<String, Object> toArgs(JSONObject params) throws JSONException {
        java.util.Map<String, Object> args = new HashMap<>();
        if (params != null) {
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                args.put(key, params.get(key));
            }
        }
        return args;
    }
}
