/*
 * Stand-in for the absent native renderer's canvas bridge (system.canvas, the widget table's
 * extension): the renderer is not in the tree and its canvas widget draws nothing, so the page's
 * canvas calls are taken and nothing is drawn. enable, getContext and canvasNative2D (a batch of
 * draw commands) answer success; canvasNative2DSync (a command answered from the drawn canvas) and
 * preloadImage (into the renderer's image cache) answer that there is no canvas renderer (200).
 */
package org.brivirel.widgets.canvas;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.ExtensionMetaData;
import org.brivirel.bridge.MetaDataSet;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;

public class CanvasExtension extends AbstractExtension {
    public static final String FEATURE_NAME = "system.canvas";
    public static final String ACTION_ENABLE = "enable";
    public static final String ACTION_GET_CONTEXT = "getContext";
    public static final String ACTION_PRELOAD_IMAGE = "preloadImage";
    public static final String ACTION_CANVAS_NATIVE_2D = "canvasNative2D";
    public static final String ACTION_CANVAS_NATIVE_2D_SYNC = "canvasNative2DSync";

    private static final Response NO_RENDERER =
            new Response(Response.CODE_GENERIC_ERROR, "no canvas renderer");

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    /** Its entry in the widget table. */
    @Override
    public ExtensionMetaData getMetaData() {
        return MetaDataSet.getInstance().getWidgetMetaData(FEATURE_NAME);
    }

    @Override
    public Response invokeInner(Request request) {
        String action = request.getAction();
        Response response;
        if (ACTION_ENABLE.equals(action) || ACTION_GET_CONTEXT.equals(action)
                || ACTION_CANVAS_NATIVE_2D.equals(action)) {
            response = Response.SUCCESS;
        } else if (ACTION_CANVAS_NATIVE_2D_SYNC.equals(action) || ACTION_PRELOAD_IMAGE.equals(action)) {
            response = NO_RENDERER;
        } else {
            response = Response.NO_ACTION;
        }
        if (getInvocationMode(request) != Extension.Mode.SYNC) {
            request.getCallback().callback(response);
        }
        return response;
    }
}
