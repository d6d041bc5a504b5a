/*
 * Stand-in for the web app's native canvas (system.canvas of the web table): its renderer, the draw
 * commands run over CanvasState on a surface the web kernel hands in, is not in the tree, so the
 * page's canvas calls are taken and nothing is drawn. canvasNative2D (a batch of draw commands)
 * answers success; toDataURL answers "data:,", the data URL of a canvas with nothing to show
 * (chosen here).
 */
package org.brivirel.webviewapp.component.canvas;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.webviewapp.bridge.WebFeatureExtension;

@WebFeatureExtensionAnnotation(
        name = WebCanvasExtension.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = WebCanvasExtension.ACTION_CANVAS_NATIVE_2D, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = WebCanvasExtension.ACTION_TO_DATA_URL, mode = Extension.Mode.SYNC)
        })
public class WebCanvasExtension extends WebFeatureExtension {
    public static final String FEATURE_NAME = "system.canvas";
    public static final String ACTION_CANVAS_NATIVE_2D = "canvasNative2D";
    public static final String ACTION_TO_DATA_URL = "toDataURL";
    public static final String EMPTY_DATA_URL = "data:,";

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    @Override
    public Response invokeInner(Request request) {
        String action = request.getAction();
        if (ACTION_CANVAS_NATIVE_2D.equals(action)) {
            return Response.SUCCESS;
        } else if (ACTION_TO_DATA_URL.equals(action)) {
            return new Response(EMPTY_DATA_URL);
        }
        return Response.NO_ACTION;
    }
}
