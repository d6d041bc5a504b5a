package org.brivirel.webviewfeature.system;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.webviewapp.bridge.WebFeatureExtension;
import org.brivirel.webviewapp.extentions.APISchema;
import org.brivirel.webviewapp.extentions.FeatureSchema;
import org.brivirel.webviewapp.extentions.ParamSchema;

/**
 * system.phone for web pages: opens the dialer with the number filled in (no call is placed), as the
 * applet SDK's PhoneCallApi does with its "phoneNumber".
 */
@FeatureSchema(actions = @APISchema(api = PhoneFeature.ACTION_MAKE_PHONE_CALL,
        objectParam = @ParamSchema(param = PhoneFeature.PARAM_PHONE_NUMBER)))
@WebFeatureExtensionAnnotation(
        name = PhoneFeature.FEATURE_NAME,
        actions = @ActionAnnotation(name = PhoneFeature.ACTION_MAKE_PHONE_CALL, mode = Extension.Mode.ASYNC))
public class PhoneFeature extends WebFeatureExtension {
    public static final String FEATURE_NAME = "system.phone";
    public static final String ACTION_MAKE_PHONE_CALL = "makePhoneCall";
    public static final String PARAM_PHONE_NUMBER = "phoneNumber";

    @Override
    public Response invokeInner(Request request) throws Exception {
        if (!ACTION_MAKE_PHONE_CALL.equals(request.getAction())) {
            return Response.NO_ACTION;
        }
        String phoneNumber = request.getJSONParams().optString(PARAM_PHONE_NUMBER);
        if (TextUtils.isEmpty(phoneNumber)) {
            request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "phoneNumber is empty"));
            return Response.SUCCESS;
        }
        Activity activity = request.getNativeInterface().getActivity();
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
        request.getCallback().callback(Response.SUCCESS);
        return Response.SUCCESS;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
