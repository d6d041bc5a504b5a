/*
 * Serves the "service.simCalibration" bridge feature with three actions. support answers
 * synchronously with {"status": bool}, read from application metadata of the contacts package.
 * getInfo and calibration parse a slot id and pass it to the calibration provider with a
 * CalibrationCallback, then return null, so the result arrives later through that callback.
 * Parameter and runtime errors on these async paths are sent to the request callback instead of
 * being thrown.
 */
package org.brivirel.features.nearme.calibration;

import app.core.v100800.Logger2;
import app.core.v100800.ServiceRegistry;
import app.core.v100800.AppContext;
import app.core.v100800.CallbackResponses;
import app.core.v100800.CalibrationCallback;
import app.core.v100800.CalibrationProvider;

import android.os.Build;
import android.text.TextUtils;

import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.json.JSONException;
import org.json.JSONObject;

public class SimCalibration extends FeatureExtension {
    public final CalibrationProvider calibrationProvider = (CalibrationProvider) ServiceRegistry.INSTANCE.getProvider("CalibrationProvider");

    @Override
    public final String getName() {
        return "service.simCalibration";
    }

    @Override
    public final Response invokeInner(Request request) throws JSONException {
        String action = request.getAction();
        // The action is switched on its hashCode first and then confirmed with equals; a string
        // whose hash matches but whose text differs falls through to NO_ACTION.
        int iHashCode = action.hashCode();
        if (iHashCode != -1854767153) {
            if (iHashCode != -75444956) {
                if (iHashCode == 1421318634 && action.equals("calibration")) {
                    try {
                        JSONObject jSONParams = request.getJSONParams();
                        // slotId is read as a string and parsed later. A non-numeric value throws
                        // NumberFormatException, which the catch below reports through the
                        // callback as an error.
                        String simCardId = jSONParams.getString("slotId");
                        if (TextUtils.isEmpty(simCardId)) {
                            Logger2.error("SimCalibration", "getInfo param invalid");
                            request.getCallback().callback(new Response(Response.CODE_PROHIBIT, "param invalid"));
                        } else {
                            CalibrationProvider provider = this.calibrationProvider;
                            // The second CalibrationCallback argument is 1 here and 0 in getInfo,
                            // the only difference between the callbacks the two actions create.
                            provider.calibrate(Integer.parseInt(simCardId), new CalibrationCallback(request, 1));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, String.valueOf(e.getMessage())));
                    }
                    return null;
                }
            } else if (action.equals("getInfo")) {
                // getInfo needs API level 23 or higher; on older devices it reports "version is
                // lower" through the callback and makes no provider call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        JSONObject jSONParams2 = request.getJSONParams();
                        // A missing slotId makes getString throw JSONException, which the catch
                        // turns into CODE_GENERIC_ERROR; an empty one gets CODE_PROHIBIT instead.
                        String simCardId2 = jSONParams2.getString("slotId");
                        if (TextUtils.isEmpty(simCardId2)) {
                            Logger2.error("SimCalibration", "getInfo param invalid");
                            request.getCallback().callback(new Response(Response.CODE_PROHIBIT, "param invalid"));
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            CalibrationProvider provider2 = this.calibrationProvider;
                            provider2.getInfo(Integer.parseInt(simCardId2), new CalibrationCallback(request, 0));
                        } else {
                            Logger2.error("SimCalibration", "getInfo sdk_int under version M");
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, String.valueOf(e2.getMessage())));
                    }
                } else {
                    CallbackResponses.callbackError(Response.CODE_GENERIC_ERROR, "version is lower", request.getCallback());
                }
                return null;
            }
        } else if (action.equals("support")) {
            boolean supported = false;
            try {
                // Any failure, such as the package not being found, it having no metadata or the
                // key being absent, leaves supported false; only the exact string "true" yields
                // true.
                supported = "true".equals(AppContext.get().getPackageManager().getApplicationInfo("com.android.contacts", 128).metaData.get("contacts_businesshall_inquire_support").toString());
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("status", supported);
            return new Response(jSONObject);
        }
        // Reached for any action other than the three handled above.
        return Response.NO_ACTION;
    }
}
