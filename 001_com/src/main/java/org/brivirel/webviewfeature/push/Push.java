/*
 * Exposes push messaging to web pages as the service.push feature, routing each action from
 * invokeInner to the CustomPushManager singleton. getPushProvider answers synchronously with its
 * Response. subscribePush and unsubscribePush hand the whole request to the manager, and onPush
 * hands it the request's callback, so invokeInner itself returns null for those actions. offPush
 * stops listening and replies SUCCESS at once through the callback. dispose with forceDestroy also
 * stops listening and clears the manager's requests.
 */
package org.brivirel.webviewfeature.push;

import app.core.CustomPushManager;
import app.core.AppRuntimeManager;
import app.core.common.PushSubscribeHelper;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.instant.common.utils.ProviderUtil;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.webviewapp.bridge.WebFeatureExtension;
import org.brivirel.webviewapp.extentions.APISchema;
import org.brivirel.webviewapp.extentions.FeatureSchema;
import org.brivirel.webviewapp.extentions.ParamSchema;

@WebFeatureExtensionAnnotation(
        name = Push.NAME,
        actions = {
                @ActionAnnotation(name = Push.GET_PUSH_PROVIDER, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = Push.SUBSCRIBE_PUSH, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Push.UNSUBSCRIBE_PUSH, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Push.ON_PUSH, mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = Push.OFF_PUSH, mode = Extension.Mode.ASYNC)
        })
@FeatureSchema(actions = {
        @APISchema(api = Push.GET_PUSH_PROVIDER),
        @APISchema(api = Push.SUBSCRIBE_PUSH),
        @APISchema(api = Push.UNSUBSCRIBE_PUSH),
        @APISchema(api = Push.ON_PUSH, objectParam = @ParamSchema(param = Push.CALLBACK), successValue = {
                Push.MESSAGE_ID, Push.DATA}),
        @APISchema(api = Push.OFF_PUSH)
})
public class Push extends WebFeatureExtension {
    public static final String TAG = "Push";
    public static final String NAME = "service.push";
    public static final String GET_PUSH_PROVIDER = "getPushProvider";
    public static final String SUBSCRIBE_PUSH = "subscribePush";
    public static final String UNSUBSCRIBE_PUSH = "unsubscribePush";
    public static final String ON_PUSH = "onPush";
    public static final String OFF_PUSH = "offPush";
    public static final String CALLBACK = "callback";
    public static final String MESSAGE_ID = "messageId";
    public static final String DATA = "data";

    // Wraps whatever ProviderUtil.getProvider returns in a Response, unchanged.
    public Response getPushProvider() {
        return new Response(ProviderUtil.getProvider());
    }

    @Override
    public void dispose(boolean forceDestroy) {
        super.dispose(forceDestroy);
        // Only a forced destroy stops listening and clears requests; otherwise only the base
        // dispose runs.
        if (forceDestroy) {
            CustomPushManager.getInstance().stopListening();
            CustomPushManager.getInstance().clearRequests();
        }
    }

    private Response handleOffPush() {
        CustomPushManager.getInstance().stopListening();
        return Response.SUCCESS;
    }

    private void handleSubscribe(Request request) {
        // The package name from the request's application context is passed to CustomPushManager
        // along with the request.
        String pkgName = request.getApplicationContext().getPackage();
        Context activity = request.getNativeInterface().getActivity();
        // PushSubscribeHelper.prepare runs only when an activity is present and AppRuntimeManager
        // reports enabled. Registration happens in either case.
        if (activity != null) {
            if (AppRuntimeManager.getInstance().isEnabled()) {
                PushSubscribeHelper.prepare(activity);
            }
        }
        CustomPushManager.getInstance().register(pkgName, request);
    }

    private void handleUnsubscribe(Request request) {
        String pkgName = request.getApplicationContext().getPackage();
        CustomPushManager.getInstance().unregister(pkgName, request);
    }

    private void handleOnPush(Request request) {
        String pkgName = request.getApplicationContext().getPackage();

        // Only the callback is passed on, and the request itself is not kept.
        CustomPushManager.getInstance().subscribe(pkgName, request.getCallback());
    }

    @Override
    public Response invokeInner(Request request) throws Exception {
        String action = request.getAction();
        // A null or empty action returns null without touching the manager.
        if (TextUtils.isEmpty(action)) {
            return null;
        }
        if (GET_PUSH_PROVIDER.equals(action)) {
            return getPushProvider();

        } else if (SUBSCRIBE_PUSH.equals(action)) {
            handleSubscribe(request);

        } else if (UNSUBSCRIBE_PUSH.equals(action)) {
            handleUnsubscribe(request);

        } else if (ON_PUSH.equals(action)) {
            handleOnPush(request);

        } else if (OFF_PUSH.equals(action)) {
            // offPush completes through the callback here, while invokeInner still returns null.
            request.getCallback().callback(handleOffPush());
        }
        // Actions that match no branch also end here and return null.
        return null;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
