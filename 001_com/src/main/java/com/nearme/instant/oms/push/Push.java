package com.nearme.instant.oms.push;

import app.core.AppRuntimeManager;
import app.core.CustomPushManager;
import app.core.common.PushSubscribeHelper;

import android.content.Context;

import com.nearme.instant.common.utils.ProviderUtil;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;

/**
 * service.push for native pages, over the platform's push service (CustomPushManager and
 * PushManagerService, as the web runtime's push): subscribe answers {regId} once the service
 * registered the app, unsubscribe once it unregistered it; on hands each push message {data,
 * messageId} to its callback until off.
 */
@FeatureExtensionAnnotation(
        name = Push.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = Push.ACTION_SUBSCRIBE, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Push.ACTION_UNSUBSCRIBE, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Push.ACTION_ON, mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = Push.ACTION_OFF, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = Push.ACTION_GET_PROVIDER, mode = Extension.Mode.SYNC)
        },
        residentType = FeatureExtensionAnnotation.ResidentType.USEABLE)
public class Push extends FeatureExtension {
    public static final String FEATURE_NAME = "service.push";
    public static final String ACTION_SUBSCRIBE = "subscribe";
    public static final String ACTION_UNSUBSCRIBE = "unsubscribe";
    public static final String ACTION_ON = "on";
    public static final String ACTION_OFF = "off";
    public static final String ACTION_GET_PROVIDER = "getProvider";

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    @Override
    public Response invokeInner(Request request) throws Exception {
        String action = request.getAction();
        String pkg = request.getApplicationContext().getPackage();
        if (ACTION_GET_PROVIDER.equals(action)) {
            return new Response(ProviderUtil.getProvider());
        } else if (ACTION_SUBSCRIBE.equals(action)) {
            Context activity = request.getNativeInterface().getActivity();
            if (activity != null && AppRuntimeManager.getInstance().isEnabled()) {
                PushSubscribeHelper.prepare(activity);
            }
            CustomPushManager.getInstance().register(pkg, request);
        } else if (ACTION_UNSUBSCRIBE.equals(action)) {
            CustomPushManager.getInstance().unregister(pkg, request);
        } else if (ACTION_ON.equals(action)) {
            CustomPushManager.getInstance().subscribe(pkg, request.getCallback());
        } else if (ACTION_OFF.equals(action)) {
            CustomPushManager.getInstance().stopListening();
            return Response.SUCCESS;
        } else {
            return Response.NO_ACTION;
        }
        return Response.SUCCESS;
    }

    @Override
    public void dispose(boolean force) {
        super.dispose(force);
        if (force) {
            CustomPushManager.getInstance().stopListening();
            CustomPushManager.getInstance().clearRequests();
        }
    }
}
