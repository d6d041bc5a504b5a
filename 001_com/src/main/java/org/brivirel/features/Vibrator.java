package org.brivirel.features;

import android.content.Context;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.json.JSONObject;

/**
 * system.vibrator: one vibration, long (400 ms) or, with mode "short", short (150 ms), the lengths the
 * applet SDK's VibrateApi uses; the param key and its value are chosen here.
 */
@FeatureExtensionAnnotation(
        name = Vibrator.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = Vibrator.ACTION_VIBRATE, mode = Extension.Mode.SYNC)
        })
public class Vibrator extends FeatureExtension {
    public static final String FEATURE_NAME = "system.vibrator";
    public static final String ACTION_VIBRATE = "vibrate";
    public static final String PARAM_MODE = "mode";
    public static final String MODE_SHORT = "short";

    @Override
    public Response invokeInner(Request request) throws Exception {
        if (!ACTION_VIBRATE.equals(request.getAction())) {
            return Response.NO_ACTION;
        }
        JSONObject params = request.getJSONParams();
        long duration = params != null && MODE_SHORT.equals(params.optString(PARAM_MODE)) ? 150L : 400L;
        android.os.Vibrator vibrator = (android.os.Vibrator) request.getApplicationContext().getContext()
                .getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return new Response(Response.CODE_GENERIC_ERROR, "no vibrator");
        }
        vibrator.vibrate(duration);
        return Response.SUCCESS;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
