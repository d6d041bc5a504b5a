package org.brivirel.features;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.json.JSONObject;

/** system.clipboard: puts text on the system clipboard and reads it back; the text key is chosen here. */
@FeatureExtensionAnnotation(
        name = Clipboard.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = Clipboard.ACTION_SET, mode = Extension.Mode.ASYNC,
                        permissions = {"hap.permission.WRITE_CLIPBOARD"}),
                @ActionAnnotation(name = Clipboard.ACTION_GET, mode = Extension.Mode.ASYNC,
                        permissions = {"hap.permission.ACCESS_CLIPBOARD"})
        })
public class Clipboard extends FeatureExtension {
    public static final String FEATURE_NAME = "system.clipboard";
    public static final String ACTION_SET = "set";
    public static final String ACTION_GET = "get";
    public static final String PARAM_TEXT = "text";

    @Override
    public Response invokeInner(Request request) throws Exception {
        ClipboardManager clipboard = (ClipboardManager) request.getApplicationContext().getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        switch (request.getAction()) {
            case ACTION_SET:
                clipboard.setPrimaryClip(ClipData.newPlainText(null, request.getJSONParams().optString(PARAM_TEXT)));
                request.getCallback().callback(Response.SUCCESS);
                return Response.SUCCESS;
            case ACTION_GET:
                ClipData clip = clipboard.getPrimaryClip();
                CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
                JSONObject result = new JSONObject();
                result.put(PARAM_TEXT, text == null ? "" : text.toString());
                request.getCallback().callback(new Response(result));
                return Response.SUCCESS;
            default:
                return Response.NO_ACTION;
        }
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
