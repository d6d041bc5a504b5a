package org.brivirel.webviewfeature;

import android.content.Context;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.webviewapp.bridge.WebFeatureExtension;
import org.brivirel.webviewapp.extentions.APISchema;
import org.brivirel.webviewapp.extentions.FeatureSchema;

/** system.vibrate for web pages: a short (150 ms) or long (400 ms) vibration, the applet SDK's VibrateApi lengths. */
@FeatureSchema(actions = {@APISchema(api = Vibrator.ACTION_VIBRATE_SHORT), @APISchema(api = Vibrator.ACTION_VIBRATE_LONG)})
@WebFeatureExtensionAnnotation(
        name = Vibrator.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = Vibrator.ACTION_VIBRATE_SHORT, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Vibrator.ACTION_VIBRATE_LONG, mode = Extension.Mode.ASYNC)
        })
public class Vibrator extends WebFeatureExtension {
    public static final String FEATURE_NAME = "system.vibrate";
    public static final String ACTION_VIBRATE_SHORT = "vibrateShort";
    public static final String ACTION_VIBRATE_LONG = "vibrateLong";

    @Override
    public Response invokeInner(Request request) throws Exception {
        long duration;
        switch (request.getAction()) {
            case ACTION_VIBRATE_SHORT:
                duration = 150L;
                break;
            case ACTION_VIBRATE_LONG:
                duration = 400L;
                break;
            default:
                return Response.NO_ACTION;
        }
        android.os.Vibrator vibrator = (android.os.Vibrator) request.getApplicationContext().getContext()
                .getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "no vibrator"));
            return Response.SUCCESS;
        }
        vibrator.vibrate(duration);
        request.getCallback().callback(Response.SUCCESS);
        return Response.SUCCESS;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
