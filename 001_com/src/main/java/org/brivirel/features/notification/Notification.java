package org.brivirel.features.notification;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.features.NotificationHelper;
import org.json.JSONObject;

/**
 * system.notification: show posts a notification of the calling app with NotificationHelper (the
 * "channel.system.notification" channel, the app's icon and name; a tap opens the app through the
 * dispatcher). The param keys contentTitle and contentText are chosen here after the builder's
 * setters (the JS side is not in the tree).
 */
@FeatureExtensionAnnotation(
        name = Notification.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = Notification.ACTION_SHOW, mode = Extension.Mode.SYNC)
        })
public class Notification extends FeatureExtension {
    public static final String FEATURE_NAME = "system.notification";
    public static final String ACTION_SHOW = "show";
    public static final String PARAM_TITLE = "contentTitle";
    public static final String PARAM_TEXT = "contentText";

    private static final AtomicInteger sNextId = new AtomicInteger(1);

    @Override
    public Response invokeInner(Request request) throws Exception {
        if (!ACTION_SHOW.equals(request.getAction())) {
            return Response.NO_ACTION;
        }
        return show(request);
    }

    /** Posts the notification the request's params describe (also the web feature's showNotification). */
    public static Response show(Request request) throws Exception {
        JSONObject params = request.getJSONParams();
        String title = params.optString(PARAM_TITLE);
        String text = params.optString(PARAM_TEXT);
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(text)) {
            return new Response(Response.CODE_ILLEGAL_ARGUMENT, "contentTitle and contentText are empty");
        }
        Activity activity = request.getNativeInterface().getActivity();
        ApplicationContext app = request.getApplicationContext();
        String pkg = app.getPackage();
        NotificationManager manager =
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification notification = NotificationHelper.buildNotification(activity, pkg,
                app.getName(), title, text, loadIcon(activity, app.getIcon()),
                NotificationHelper.createContentIntent(activity, pkg, app.getName()), manager);
        manager.notify(pkg, sNextId.getAndIncrement(), notification);
        return Response.SUCCESS;
    }

    private static Bitmap loadIcon(Context context, Uri icon) {
        if (icon == null) {
            return null;
        }
        try (InputStream in = context.getContentResolver().openInputStream(icon)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
