package org.brivirel.features.screenshot;

import com.syvonix.lib.applet.modules.common.ScreenShotListenManager;

import org.brivirel.bridge.CallbackContext;
import org.brivirel.bridge.CallbackHybridFeature;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;

/**
 * system.screenshot: while a page listens (onUserCaptureScreen), each screenshot the user takes is
 * told to it, found in the media store by ScreenShotListenManager as the applet SDK's screen API
 * listens for them; offUserCaptureScreen stops listening. The answer carries nothing, as the
 * applet's event does.
 */
@FeatureExtensionAnnotation(
        name = Screenshot.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = Screenshot.ACTION_ON_CAPTURE, mode = Extension.Mode.CALLBACK,
                        permissions = {"android.permission.READ_MEDIA_IMAGES"}),
                @ActionAnnotation(name = Screenshot.ACTION_OFF_CAPTURE, mode = Extension.Mode.SYNC)
        })
public class Screenshot extends CallbackHybridFeature {
    public static final String FEATURE_NAME = "system.screenshot";
    public static final String ACTION_ON_CAPTURE = "onUserCaptureScreen";
    public static final String ACTION_OFF_CAPTURE = "offUserCaptureScreen";

    @Override
    public Response invokeInner(Request request) throws Exception {
        switch (request.getAction()) {
            case ACTION_ON_CAPTURE:
                putCallbackContext(new CaptureContext(request));
                return Response.SUCCESS;
            case ACTION_OFF_CAPTURE:
                removeCallbackContext(ACTION_ON_CAPTURE);
                return Response.SUCCESS;
            default:
                return Response.NO_ACTION;
        }
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    /** The listening page: the manager tells it each screenshot while the context lives. */
    private class CaptureContext extends CallbackContext implements ScreenShotListenManager.ShotListener {
        private final ScreenShotListenManager manager;

        CaptureContext(Request request) {
            super(Screenshot.this, ACTION_ON_CAPTURE, request, false);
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
