package org.brivirel.webviewfeature.system;

import android.app.Activity;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.syvonix.lib.applet.modules.common.ScreenShotListenManager;

import org.brivirel.bridge.CallbackContext;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.webviewapp.bridge.WebCallbackHybridFeature;
import org.json.JSONObject;

/**
 * system.screen for web pages, as the applet SDK's screen API answers the same calls: the page's
 * window brightness {value} from 0 to 1 (without an override of its own, the system setting over
 * its maximum), set clamped to 0..1; setScreenBrightnessAuto drops the window's override so the
 * system's brightness rules again (the applet's value -1); setKeepScreenOn {keepScreenOn}; and
 * onUserCaptureScreen tells the page of each screenshot (ScreenShotListenManager).
 */
@WebFeatureExtensionAnnotation(
        name = ScreenFeature.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = "getScreenBrightness", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "setScreenBrightness", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "setKeepScreenOn", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = ScreenFeature.ACTION_ON_CAPTURE, mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = "setScreenBrightnessAuto", mode = Extension.Mode.ASYNC)
        })
public class ScreenFeature extends WebCallbackHybridFeature {
    public static final String FEATURE_NAME = "system.screen";
    public static final String ACTION_ON_CAPTURE = "onUserCaptureScreen";

    @Override
    public Response invokeInner(final Request request) throws Exception {
        final String action = request.getAction();
        if (ACTION_ON_CAPTURE.equals(action)) {
            putCallbackContext(new CaptureContext(request));
            return Response.SUCCESS;
        }
        final Activity activity = request.getNativeInterface().getActivity();
        final JSONObject params = request.getJSONParams();
        activity.runOnUiThread(() -> {
            try {
                request.getCallback().callback(onWindow(activity.getWindow(), action, params, activity));
            } catch (Exception e) {
                request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, e.getMessage()));
            }
        });
        return Response.SUCCESS;
    }

    private static Response onWindow(Window window, String action, JSONObject params, Activity activity)
            throws Exception {
        WindowManager.LayoutParams attributes = window.getAttributes();
        switch (action) {
            case "getScreenBrightness":
                float brightness = attributes.screenBrightness;
                if (brightness < 0) {
                    brightness = Settings.System.getFloat(activity.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS) / Math.max(maxBrightness(), 255);
                }
                return new Response(new JSONObject().put("value", (double) brightness));
            case "setScreenBrightness":
                if (params == null || !params.has("value")) {
                    return new Response(Response.CODE_ILLEGAL_ARGUMENT, "value is required");
                }
                attributes.screenBrightness = (float) Math.min(1, Math.max(0, params.optDouble("value")));
                window.setAttributes(attributes);
                return Response.SUCCESS;
            case "setScreenBrightnessAuto":
                attributes.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
                window.setAttributes(attributes);
                return Response.SUCCESS;
            case "setKeepScreenOn":
                if (params != null && params.optBoolean("keepScreenOn")) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                return Response.SUCCESS;
            default:
                return Response.NO_ACTION;
        }
    }

    /** The system's brightness maximum (PowerManager.BRIGHTNESS_ON, hidden), else 255. */
    private static int maxBrightness() {
        try {
            return (Integer) PowerManager.class.getDeclaredField("BRIGHTNESS_ON").get(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return 255;
        }
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    /** The listening page: each screenshot the manager finds is told to it. */
    private class CaptureContext extends CallbackContext implements ScreenShotListenManager.ShotListener {
        private final ScreenShotListenManager manager;

        CaptureContext(Request request) {
            super(ScreenFeature.this, ACTION_ON_CAPTURE, request, false);
            manager = ScreenShotListenManager.Companion.get(request.getApplicationContext().getContext());
        }

        @Override
        public void onCreate() {
            super.onCreate();
            manager.setListener(this);
            manager.startListening();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            manager.stopListening();
            manager.setListener(null);
        }

        @Override
        public void onShot(String imagePath) {
            runCallbackContext(ACTION_ON_CAPTURE, 0, imagePath);
        }

        @Override
        public void callback(int what, Object obj) {
            getRequest().getCallback().callback(Response.SUCCESS);
        }
    }
}
