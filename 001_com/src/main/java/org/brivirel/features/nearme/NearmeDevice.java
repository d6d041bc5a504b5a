/*
 * Reads a device identifier from a system binder service and hands it to the bridge
 * asynchronously. getDeviceId finds the service by reflection on android.os.ServiceManager,
 * choosing both the service name and the interface descriptor by RomType.isOplus(). It then sends
 * one transaction and decodes a status int followed by the identifier string. invokeInner passes
 * the resulting Response to the request callback and itself returns SUCCESS.
 */
package org.brivirel.features.nearme;

import app.core.RomType;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.nearme.instant.common.utils.LogUtility;

import java.lang.reflect.Method;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.json.JSONException;
import org.json.JSONObject;

@FeatureExtensionAnnotation(
        name = NearmeDevice.NAME,
        actions = {
                @ActionAnnotation(
                        name = NearmeDevice.ACTION_GET_DEVICE_ID,
                        mode = Extension.Mode.ASYNC
                )
        }
)
public class NearmeDevice extends FeatureExtension {
    public static final String TAG = "NearmeDevice";
    public static final String NAME = "nearme.device";
    public static final String ACTION_GET_DEVICE_ID = "getDeviceId";
    public static final String KEY_DEVICE_ID = "deviceId";
    // The descriptor written into the parcel must match the service that was looked up. Both
    // choices branch on the same RomType.isOplus() check, so they stay paired.
    public static final String OPPO_OIFACE_DESCRIPTOR = "com.oppo.oiface.IOIfaceService";
    public static final String OPLUS_OIFACE_DESCRIPTOR = "com.oplus.oiface.IOIfaceService";

    public static final int TRANSACTION_GET_DEVICE_ID = 501;

    // Response codes that getDeviceId maps from reply statuses: -1 becomes ERROR_SERVICE, -2
    // becomes ERROR_SYSTEM and -3 becomes ERROR_PERMISSION.
    public static final int ERROR_SERVICE = 10001;
    public static final int ERROR_SYSTEM = 10002;
    public static final int ERROR_PERMISSION = 10003;

    public static Response getDeviceId(Request request) throws JSONException {
        IBinder service;
        try {
            // ServiceManager is not public API, so it is reached by reflection. Any failure to
            // find or invoke getService is logged and answered with Response.ERROR.
            Class<?> cls = Class.forName("android.os.ServiceManager");
            Method m = cls.getMethod("getService", String.class);

            if (RomType.isOplus()) {
                service = (IBinder) m.invoke(null, "oplusoiface");
            } else {
                service = (IBinder) m.invoke(null, "oiface");
            }

        } catch (Exception e) {
            LogUtility.e(TAG, "getDeviceId error", e);
            return Response.ERROR;
        }

        if (service == null) {
            LogUtility.e(TAG, "getDeviceId service is null.");
            return Response.ERROR;
        }

        // Both parcels come from the pool and are recycled in the finally block, whether the
        // transaction succeeds or throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        Response response = null;
        try {
            if (RomType.isOplus()) {
                data.writeInterfaceToken(OPLUS_OIFACE_DESCRIPTOR);
            } else {
                data.writeInterfaceToken(OPPO_OIFACE_DESCRIPTOR);
            }
            service.transact(TRANSACTION_GET_DEVICE_ID, data, reply, 0);
            // The reply holds a status int and, only when the status is 0, the identifier string
            // after it. A null or empty identifier becomes CODE_GENERIC_ERROR, not a success.
            int state = reply.readInt();
            if (state == 0) {
                String deviceID = reply.readString();
                if (TextUtils.isEmpty(deviceID)) {
                    response = new Response(Response.CODE_GENERIC_ERROR, "get data failed");
                } else {
                    JSONObject obj = new JSONObject();
                    obj.put(KEY_DEVICE_ID, deviceID);
                    response = new Response(obj);
                }
            } else {
                LogUtility.e(TAG, "abnormal status on getDeviceID:" + state);
                if (state == -3) {
                    response = new Response(ERROR_PERMISSION, "permission error");
                } else if (state == -2) {
                    response = new Response(ERROR_SYSTEM, "system error");
                } else if (state == -1) {
                    response = new Response(ERROR_SERVICE, "service error");
                } else {
                    // Any status other than 0, -1, -2 or -3 falls back to the generic error.
                    response = Response.ERROR;
                }
            }
        } catch (RemoteException e) {
            LogUtility.e(TAG, "error on get device ID");
            response = Response.ERROR;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return response;
    }

    @Override
    public Response invokeInner(Request request) throws Exception {
        String action = request.getAction();
        if (TextUtils.isEmpty(action)) {
            return Response.NO_ACTION;
        }
        Response response;
        switch (action) {
            case ACTION_GET_DEVICE_ID:
                // Every outcome, errors included, reaches the caller through the callback. The
                // SUCCESS returned here only acknowledges that the action was dispatched.
                response = getDeviceId(request);
                request.getCallback().callback(response);
                return Response.SUCCESS;
            default:
                return Response.NO_ACTION;
        }
    }

    @Override
    public String getName() {
        return NAME;
    }
}
