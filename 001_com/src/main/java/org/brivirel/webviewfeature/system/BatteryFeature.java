package org.brivirel.webviewfeature.system;

import app.core.DeviceStateUtil;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.webviewapp.bridge.WebFeatureExtension;
import org.brivirel.webviewapp.extentions.APISchema;
import org.brivirel.webviewapp.extentions.FeatureSchema;
import org.json.JSONObject;

/**
 * system.battery for web pages: the level in percent and whether the device charges (DeviceStateUtil),
 * answered at once by getBatteryInfoSync; the keys level and isCharging are chosen here.
 */
@FeatureSchema(actions = {@APISchema(api = BatteryFeature.ACTION_GET_INFO), @APISchema(api = BatteryFeature.ACTION_GET_INFO_SYNC)})
@WebFeatureExtensionAnnotation(
        name = BatteryFeature.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = BatteryFeature.ACTION_GET_INFO, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = BatteryFeature.ACTION_GET_INFO_SYNC, mode = Extension.Mode.SYNC)
        })
public class BatteryFeature extends WebFeatureExtension {
    public static final String FEATURE_NAME = "system.battery";
    public static final String ACTION_GET_INFO = "getBatteryInfo";
    public static final String ACTION_GET_INFO_SYNC = "getBatteryInfoSync";

    @Override
    public Response invokeInner(Request request) throws Exception {
        JSONObject result = new JSONObject();
        result.put("level", Math.round(DeviceStateUtil.INSTANCE.getBatteryLevel() * 100));
        result.put("isCharging", DeviceStateUtil.INSTANCE.isCharging());
        switch (request.getAction()) {
            case ACTION_GET_INFO:
                request.getCallback().callback(new Response(result));
                return Response.SUCCESS;
            case ACTION_GET_INFO_SYNC:
                return new Response(result);
            default:
                return Response.NO_ACTION;
        }
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
