package org.brivirel.features;

import android.telephony.SmsManager;
import android.text.TextUtils;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.json.JSONObject;

/**
 * system.sms: send {address, content} hands the text to the device's SmsManager (split into parts
 * where it is long) and answers once it is handed on. The keys are chosen here (the JS side is not
 * in the tree); readSafely has no source in the tree and answers "no such action".
 */
@FeatureExtensionAnnotation(
        name = ShortMessage.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = ShortMessage.ACTION_SEND, mode = Extension.Mode.ASYNC,
                        permissions = {"android.permission.SEND_SMS"}),
                @ActionAnnotation(name = "readSafely", mode = Extension.Mode.ASYNC,
                        permissions = {"android.permission.READ_SMS"})
        })
public class ShortMessage extends FeatureExtension {
    public static final String FEATURE_NAME = "system.sms";
    public static final String ACTION_SEND = "send";
    /** What one message holds in any encoding (UCS-2); a longer text is divided by the SmsManager. */
    private static final int SINGLE_PART_CHARS = 70;

    @Override
    public Response invokeInner(Request request) throws Exception {
        if (!ACTION_SEND.equals(request.getAction())) {
            request.getCallback().callback(Response.NO_ACTION);
            return Response.NO_ACTION;
        }
        JSONObject params = request.getJSONParams();
        String address = params == null ? "" : params.optString("address");
        String content = params == null ? "" : params.optString("content");
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(content)) {
            request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "address and content are required"));
            return Response.SUCCESS;
        }
        SmsManager sms = SmsManager.getDefault();
        if (content.length() > SINGLE_PART_CHARS) {
            sms.sendMultipartTextMessage(address, null, sms.divideMessage(content), null, null);
        } else {
            sms.sendTextMessage(address, null, content, null, null);
        }
        request.getCallback().callback(Response.SUCCESS);
        return Response.SUCCESS;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
