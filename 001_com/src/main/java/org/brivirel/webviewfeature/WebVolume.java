package org.brivirel.webviewfeature;

import android.content.Context;
import android.media.AudioManager;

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

/**
 * system.volume for web pages: the media volume as a fraction of its maximum (0 to 1), set and read on
 * the media stream; the key value is chosen here (the JS side is not in the tree).
 */
@FeatureSchema(actions = {
        @APISchema(api = WebVolume.ACTION_SET, objectParam = @ParamSchema(param = WebVolume.PARAM_VALUE)),
        @APISchema(api = WebVolume.ACTION_GET)})
@WebFeatureExtensionAnnotation(
        name = WebVolume.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = WebVolume.ACTION_SET, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = WebVolume.ACTION_GET, mode = Extension.Mode.ASYNC)
        })
public class WebVolume extends WebFeatureExtension {
    public static final String FEATURE_NAME = "system.volume";
    public static final String ACTION_SET = "setVolumeMediaValue";
    public static final String ACTION_GET = "getVolumeMediaValue";
    public static final String PARAM_VALUE = "value";

    @Override
    public Response invokeInner(Request request) throws Exception {
        AudioManager audioManager = (AudioManager) request.getApplicationContext().getContext()
                .getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        switch (request.getAction()) {
            case ACTION_SET:
                double value = request.getJSONParams().optDouble(PARAM_VALUE, -1);
                if (value < 0 || value > 1) {
                    request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "value must lie in [0, 1]"));
                    return Response.SUCCESS;
                }
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) Math.round(value * max), 0);
                request.getCallback().callback(Response.SUCCESS);
                return Response.SUCCESS;
            case ACTION_GET:
                JSONObject result = new JSONObject();
                result.put(PARAM_VALUE, max == 0 ? 0 : (double) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / max);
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
