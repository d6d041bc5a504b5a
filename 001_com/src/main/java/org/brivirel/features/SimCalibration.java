/*
 * Exposes SIM calibration through the bridge as service.simCalibration: a synchronous support
 * check, plus asynchronous actions that read calibration info or run a calibration for one SIM
 * slot. invokeInner dispatches on the action name. The support check returns its Response
 * directly, while the slot actions return null and answer later through request.getCallback().
 * Both slot actions read slotId from the JSON params, reject an empty value, parse it to an int
 * and pass it to the CalibrationManager singleton, turning any exception into CODE_GENERIC_ERROR.
 */
package org.brivirel.features;

import android.os.Build;
import android.text.TextUtils;

import com.nearme.instant.calibration.CalibrationService;
import com.nearme.instant.calibration.CalibrationManager;
import com.nearme.instant.common.utils.LogUtility;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.json.JSONException;
import org.json.JSONObject;

@FeatureExtensionAnnotation(
        name = SimCalibration.SERVICE_NAME,
        actions = {
                @ActionAnnotation(name = SimCalibration.ACTION_SUPPORT, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = SimCalibration.ACTION_GET_INFO, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = SimCalibration.ACTION_CALIBRATION, mode = Extension.Mode.ASYNC)
        })
public class SimCalibration extends FeatureExtension {
    public static final String TAG = "SimCalibration";
    public static final String SERVICE_NAME = "service.simCalibration";

    public static final String ACTION_SUPPORT = "support";
    public static final String ACTION_GET_INFO = "getInfo";
    public static final String ACTION_CALIBRATION = "calibration";

    public static final String PARAM_SLOT_ID = "slotId";

    // Answers only from onCalibrated, so the request stays open until the manager calls back; the
    // reply is a JSON object whose single field holds the manager's code, e.g. {"code":0} when it
    // reports 0.
    public void calibrate(Request request) {
        try {
            // getString throws JSONException when slotId is absent, which lands in the catch
            // block; only a present but empty value reaches the check below.
            String slotId = request.getJSONParams().getString(PARAM_SLOT_ID);
            if (TextUtils.isEmpty(slotId)) {
                LogUtility.w(TAG, "getInfo param invalid");
                request.getCallback().callback(new Response(Response.CODE_PROHIBIT, "param invalid"));
                return;
            }

            // A slotId that is not an integer throws NumberFormatException here. It is caught
            // below and reported through the callback as an error.
            CalibrationManager.getInstance().inquire(Integer.parseInt(slotId), new CalibrationService.CalibrationCallback() {
                @Override
                public void onInfo(String info) {
                }

                @Override
                public void onCalibrated(int code) throws JSONException {
                    JSONObject object = new JSONObject();
                    object.put("code", code);
                    request.getCallback().callback(new Response(object));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // String.valueOf turns a null exception message into the text "null", so the error
            // Response always carries some message.
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, String.valueOf(e.getMessage())));
        }
    }

    public void queryInfo(Request request) {
        try {
            String slotId = request.getJSONParams().getString(PARAM_SLOT_ID);
            if (TextUtils.isEmpty(slotId)) {
                LogUtility.w(TAG, "getInfo param invalid");
                request.getCallback().callback(new Response(Response.CODE_PROHIBIT, "param invalid"));
                return;
            }

            // The manager is queried only on API 23 (M) and higher; older devices get
            // CODE_GENERIC_ERROR without contacting it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String info = CalibrationManager.getInstance().getCalibrationInfo(Integer.parseInt(slotId));
                request.getCallback().callback(new Response(info));
            } else {
                request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "version is lower"));
                LogUtility.w(TAG, "getInfo sdk_int under version M");
            }
        } catch (Exception e) {
            e.printStackTrace();
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, String.valueOf(e.getMessage())));
        }
    }

    // Only ACTION_SUPPORT builds a result here, as {"status": true or false}; the calibration and
    // getInfo branches fall out of the switch to return null because their answer comes through
    // the callback.
    @Override
    public Response invokeInner(Request request) throws Exception {
        switch (request.getAction()) {
            case ACTION_SUPPORT:
                boolean isSupport = CalibrationManager.getInstance().isInquireSupported();
                JSONObject resultObject = new JSONObject();
                resultObject.put("status", isSupport);
                return new Response(resultObject);
            case ACTION_CALIBRATION: {
                calibrate(request);
                break;
            }
            case ACTION_GET_INFO: {
                queryInfo(request);
                break;
            }
            default:
                return Response.NO_ACTION;
        }

        return null;
    }

    @Override
    public String getName() {
        return SERVICE_NAME;
    }
}
