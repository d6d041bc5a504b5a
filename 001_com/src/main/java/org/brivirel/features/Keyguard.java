package org.brivirel.features;

import android.app.KeyguardManager;
import android.content.Context;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.common.utils.KeyguardUtil;
import org.json.JSONObject;

/**
 * system.keyguard: whether the screen is locked, and a request to dismiss the lock screen over the
 * page's activity (KeyguardUtil); the answer's key isLocked is chosen here.
 */
@FeatureExtensionAnnotation(
        name = Keyguard.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = Keyguard.ACTION_GET_LOCKED_STATUS, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Keyguard.ACTION_REQUEST_DISMISS, mode = Extension.Mode.ASYNC)
        })
public class Keyguard extends FeatureExtension {
    public static final String FEATURE_NAME = "system.keyguard";
    public static final String ACTION_GET_LOCKED_STATUS = "getKeyguardLockedStatus";
    public static final String ACTION_REQUEST_DISMISS = "requestDismissKeyguard";

    @Override
    public Response invokeInner(final Request request) throws Exception {
        switch (request.getAction()) {
            case ACTION_GET_LOCKED_STATUS:
                KeyguardManager keyguardManager = (KeyguardManager) request.getApplicationContext().getContext()
                        .getSystemService(Context.KEYGUARD_SERVICE);
                JSONObject result = new JSONObject();
                result.put("isLocked", keyguardManager != null && keyguardManager.isKeyguardLocked());
                request.getCallback().callback(new Response(result));
                return Response.SUCCESS;
            case ACTION_REQUEST_DISMISS:
                KeyguardUtil.requestDismissKeyguard(request.getNativeInterface().getActivity(),
                        new KeyguardUtil.DismissCallback() {
                            @Override
                            public void onDismissError() {
                                request.getCallback().callback(Response.ERROR);
                            }

                            @Override
                            public void onDismissCancelled() {
                                request.getCallback().callback(Response.CANCEL);
                            }

                            @Override
                            public void onDismissSucceeded() {
                                request.getCallback().callback(Response.SUCCESS);
                            }
                        });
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
