package org.brivirel.features;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.view.WindowManager;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.json.JSONObject;

/**
 * system.brightness: the system's screen brightness (0-255) and its mode (0 manual, 1 automatic), read
 * from the system settings; setValue and setKeepScreenOn act on the page's window, setMode on the
 * system setting. The keys value, mode and keepScreenOn are chosen here (the JS side is not in the tree).
 */
@FeatureExtensionAnnotation(
        name = Brightness.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = Brightness.ACTION_GET_VALUE, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Brightness.ACTION_SET_VALUE, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Brightness.ACTION_GET_MODE, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Brightness.ACTION_SET_MODE, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Brightness.ACTION_SET_KEEP_SCREEN_ON, mode = Extension.Mode.ASYNC)
        })
public class Brightness extends FeatureExtension {
    public static final String FEATURE_NAME = "system.brightness";
    public static final String ACTION_GET_VALUE = "getValue";
    public static final String ACTION_SET_VALUE = "setValue";
    public static final String ACTION_GET_MODE = "getMode";
    public static final String ACTION_SET_MODE = "setMode";
    public static final String ACTION_SET_KEEP_SCREEN_ON = "setKeepScreenOn";
    public static final String PARAM_VALUE = "value";
    public static final String PARAM_MODE = "mode";
    public static final String PARAM_KEEP_SCREEN_ON = "keepScreenOn";

    @Override
    public Response invokeInner(Request request) throws Exception {
        ContentResolver resolver = request.getApplicationContext().getContext().getContentResolver();
        final Activity activity = request.getNativeInterface().getActivity();
        JSONObject result = new JSONObject();
        switch (request.getAction()) {
            case ACTION_GET_VALUE:
                result.put(PARAM_VALUE, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 0));
                request.getCallback().callback(new Response(result));
                return Response.SUCCESS;
            case ACTION_GET_MODE:
                result.put(PARAM_MODE, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0));
                request.getCallback().callback(new Response(result));
                return Response.SUCCESS;
            case ACTION_SET_MODE:
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                        request.getJSONParams().getInt(PARAM_MODE));
                request.getCallback().callback(Response.SUCCESS);
                return Response.SUCCESS;
            case ACTION_SET_VALUE:
                final int value = request.getJSONParams().getInt(PARAM_VALUE);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                        attributes.screenBrightness = Math.max(0, Math.min(255, value)) / 255f;
                        activity.getWindow().setAttributes(attributes);
                    }
                });
                request.getCallback().callback(Response.SUCCESS);
                return Response.SUCCESS;
            case ACTION_SET_KEEP_SCREEN_ON:
                final boolean keepScreenOn = request.getJSONParams().getBoolean(PARAM_KEEP_SCREEN_ON);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (keepScreenOn) {
                            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        } else {
                            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                    }
                });
                request.getCallback().callback(Response.SUCCESS);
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
