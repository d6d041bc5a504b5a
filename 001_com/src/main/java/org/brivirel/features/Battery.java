package org.brivirel.features;

import app.core.DeviceStateUtil;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.json.JSONObject;

/**
 * system.battery: whether the device charges and its level (a fraction, as DeviceStateUtil reads it
 * from the battery broadcast).
 */
@FeatureExtensionAnnotation(
        name = Battery.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = Battery.ACTION_GET_STATUS, mode = Extension.Mode.ASYNC)
        })
public class Battery extends FeatureExtension {
    public static final String FEATURE_NAME = "system.battery";
    public static final String ACTION_GET_STATUS = "getStatus";

    @Override
    public Response invokeInner(Request request) throws Exception {
        if (!ACTION_GET_STATUS.equals(request.getAction())) {
            return Response.NO_ACTION;
        }
        // The answer's keys, charging and level, are chosen here (the JS side is not in the tree).
        JSONObject result = new JSONObject();
        result.put("charging", DeviceStateUtil.INSTANCE.isCharging());
        result.put("level", DeviceStateUtil.INSTANCE.getBatteryLevel());
        request.getCallback().callback(new Response(result));
        return Response.SUCCESS;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
