package org.brivirel.webviewfeature.system;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.webviewapp.bridge.WebFeatureExtension;
import org.brivirel.webviewapp.extentions.APISchema;
import org.brivirel.webviewapp.extentions.FeatureSchema;
import org.brivirel.webviewapp.extentions.ParamSchema;
import org.json.JSONObject;

/** system.clipboard for web pages: the clipboard's text under "data", the key the applet SDK's ClipboardPlugin uses. */
@FeatureSchema(actions = {
        @APISchema(api = ClipboardFeature.ACTION_SET, objectParam = @ParamSchema(param = ClipboardFeature.PARAM_DATA)),
        @APISchema(api = ClipboardFeature.ACTION_GET)})
@WebFeatureExtensionAnnotation(
        name = ClipboardFeature.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = ClipboardFeature.ACTION_SET, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = ClipboardFeature.ACTION_GET, mode = Extension.Mode.ASYNC)
        })
public class ClipboardFeature extends WebFeatureExtension {
    public static final String FEATURE_NAME = "system.clipboard";
    public static final String ACTION_SET = "setClipboardData";
    public static final String ACTION_GET = "getClipboardData";
    public static final String PARAM_DATA = "data";

    @Override
    public Response invokeInner(Request request) throws Exception {
        ClipboardManager clipboard = (ClipboardManager) request.getApplicationContext().getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        switch (request.getAction()) {
            case ACTION_SET:
                clipboard.setPrimaryClip(ClipData.newPlainText(null, request.getJSONParams().optString(PARAM_DATA)));
                request.getCallback().callback(Response.SUCCESS);
                return Response.SUCCESS;
            case ACTION_GET:
                ClipData clip = clipboard.getPrimaryClip();
                CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
                JSONObject result = new JSONObject();
                result.put(PARAM_DATA, text == null ? "" : text.toString());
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
