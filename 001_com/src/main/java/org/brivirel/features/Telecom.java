package org.brivirel.features;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.json.JSONObject;

/**
 * system.telecom: getTelecomInfo answers the SIM's operator as TelephonyManager gives it:
 * {operator: its MCC+MNC, operatorName, roaming} ("" for a missing SIM; the answer keys are
 * chosen here: the JS side is not in the tree).
 */
@FeatureExtensionAnnotation(
        name = Telecom.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = Telecom.ACTION_GET_TELECOM_INFO, mode = Extension.Mode.ASYNC)
        })
public class Telecom extends FeatureExtension {
    public static final String FEATURE_NAME = "system.telecom";
    public static final String ACTION_GET_TELECOM_INFO = "getTelecomInfo";

    @Override
    public Response invokeInner(Request request) throws Exception {
        if (!ACTION_GET_TELECOM_INFO.equals(request.getAction())) {
            return Response.NO_ACTION;
        }
        TelephonyManager telephony = (TelephonyManager) request.getApplicationContext().getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        JSONObject result = new JSONObject();
        if (telephony != null && telephony.getSimState() == TelephonyManager.SIM_STATE_READY) {
            result.put("operator", telephony.getSimOperator());
            result.put("operatorName", telephony.getSimOperatorName());
            result.put("roaming", telephony.isNetworkRoaming());
        } else {
            result.put("operator", "");
            result.put("operatorName", "");
            result.put("roaming", false);
        }
        request.getCallback().callback(new Response(result));
        return Response.SUCCESS;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
