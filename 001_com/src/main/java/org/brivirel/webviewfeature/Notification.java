package org.brivirel.webviewfeature;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.webviewapp.bridge.WebFeatureExtension;

/**
 * system.notification for web pages: showNotification posts the app's notification as the quick
 * app's system.notification show does (features.notification.Notification), with the same
 * contentTitle and contentText params (chosen there).
 */
@WebFeatureExtensionAnnotation(
        name = Notification.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = Notification.ACTION_SHOW_NOTIFICATION, mode = Extension.Mode.SYNC)
        })
public class Notification extends WebFeatureExtension {
    public static final String FEATURE_NAME = "system.notification";
    public static final String ACTION_SHOW_NOTIFICATION = "showNotification";

    @Override
    public Response invokeInner(Request request) throws Exception {
        if (!ACTION_SHOW_NOTIFICATION.equals(request.getAction())) {
            return Response.NO_ACTION;
        }
        return org.brivirel.features.notification.Notification.show(request);
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
