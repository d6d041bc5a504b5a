/*
 * Returns a device identifier read from a system binder service. For getDeviceId, it finds the
 * service by name through reflection on android.os.ServiceManager, sends one transaction, and
 * reads a status int followed, on success, by the identifier string. Every outcome, including a
 * failed lookup, goes to the request's callback as a Response, and invokeInner itself returns
 * SUCCESS. Other actions return NO_ACTION.
 */
package org.brivirel.features.nearme;

import app.core.v100800.Logger2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.json.JSONException;
import org.json.JSONObject;

public class NearmeDevice extends FeatureExtension {

    @Override
    public final String getName() {
        return "nearme.device";
    }

    @Override
    public final Response invokeInner(Request request) throws JSONException {
        String action = request.getAction();
        if (TextUtils.isEmpty(action)) {
            return Response.NO_ACTION;
        }

        switch (action) {
            case "getDeviceId":
                Response response = null;
                IBinder binder;
                try {
                    Class<?> clz = Class.forName("android.os.ServiceManager");
                    // Any reflection failure is logged and answered with ERROR through the
                    // callback, which ends the action early.
                    binder = (IBinder) clz.getMethod("getService", String.class).invoke(null, "oiface");
                } catch (Exception e) {
                    Logger2.error("NearmeDevice", "getDeviceId error", e);
                    response = Response.ERROR;
                    // The callback is used without a null check, here and at the end, so the
                    // request must carry one.
                    request.getCallback().callback(response);
                    return Response.SUCCESS;
                }
                // A null binder means no service is registered under that name.
                if (binder == null) {
                    Logger2.warn("NearmeDevice", "getDeviceId service is null.");
                    response = Response.ERROR;
                } else {
                    // Both parcels come from the pool and are recycled in finally, whatever the
                    // transaction does.
                    Parcel request1 = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        // The interface descriptor goes first, ahead of any arguments, as Binder
                        // stubs check it before reading.
                        request1.writeInterfaceToken("com.oppo.oiface.IOIfaceService");
                        // Flags 0 make this a blocking call, so the reply is filled when transact
                        // returns.
                        binder.transact(501, request1, reply, 0);
                        // Reply layout: a status int, then the identifier string only when status
                        // is 0.
                        int status = reply.readInt();
                        if (status == 0) {
                            String data = reply.readString();
                            if (TextUtils.isEmpty(data)) {
                                response = new Response(Response.CODE_GENERIC_ERROR, "get data failed");
                            } else {
                                JSONObject obj = new JSONObject();
                                obj.put("deviceId", data);
                                response = new Response(obj);
                            }
                        } else {
                            Logger2.warn("NearmeDevice", "abnormal status on getDeviceID:" + status);
                            // Known negative statuses map to codes 10001 to 10003; for example, -2
                            // becomes 10002 "system error", and any other value gives ERROR.
                            if (status == -3) {
                                response = new Response(10003, "permission error");
                            } else if (status == -2) {
                                response = new Response(10002, "system error");
                            } else if (status == -1) {
                                response = new Response(10001, "service error");
                            } else {
                                response = Response.ERROR;
                            }
                        }
                    } catch (RemoteException e) {
                        // A failed transaction is logged and reported as ERROR.
                        Logger2.warn("NearmeDevice", "error on get device ID");
                        response = Response.ERROR;
                    } finally {
                        reply.recycle();
                        request1.recycle();
                    }
                }
                request.getCallback().callback(response);
                return Response.SUCCESS;
        }

        // Any action other than getDeviceId ends here.
        return Response.NO_ACTION;
    }
}
