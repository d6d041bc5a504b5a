/*
 * Receives callback results over Binder and hands each to the Callback that the receiver looks up
 * by id, so the concrete subclass must also be a CommonRpcCallbackReceiver. Transaction 1 carries
 * a JSON string under "data" and delivers a parsed Response. Transaction 2 carries an int under
 * "code" and text under "msg" and delivers an error Response. Both read a callback id, then an int
 * flag and, when it is nonzero, a Bundle, and both end with writeNoException.
 */
package app.core.v100800;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.Response;
import org.json.JSONObject;

public abstract class CommonRpcCallbackStub extends Binder implements IInterface {
    public CommonRpcCallbackStub() { attachInterface(this, "org.brivirel.runtime.ICommonRpcCallback"); }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only codes in the user transaction range carry the interface token, so other codes skip
        // the check.
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface("org.brivirel.runtime.ICommonRpcCallback");
        }
        if (code == 1598968902) {
            reply.writeString("org.brivirel.runtime.ICommonRpcCallback");
            return true;
        }
        if (code != 1) {
            if (code != 2) {
                return super.onTransact(code, data, reply, flags);
            }
            // Result status: 1 reports success, 2 reports failure
            String callbackId = data.readString();
            Bundle result = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            // Throws ClassCastException unless the concrete subclass implements
            // CommonRpcCallbackReceiver.
            CommonRpcCallbackReceiver receiver = (CommonRpcCallbackReceiver) this;
            if (result != null) {
                // Status 1 yields Response.CODE_GENERIC_ERROR and 2 yields code 804, each with the
                // "msg" text; any other status, a null id or an id with no registered callback
                // delivers nothing.
                int status = result.getInt("code");
                if (status == 1) {
                    if (callbackId != null) {
                        Callback callback = receiver.getCallback(callbackId);
                        if (callback != null) {
                            callback.callback(new Response(Response.CODE_GENERIC_ERROR, result.getString("msg")));
                        }
                    }
                } else if (status == 2 && callbackId != null) {
                    Callback callback = receiver.getCallback(callbackId);
                    if (callback != null) {
                        callback.callback(new Response(804, result.getString("msg")));
                    }
                }
            }
            reply.writeNoException();
            return true;
        }
        String callbackId = data.readString();
        Bundle result = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
        CommonRpcCallbackReceiver receiver = (CommonRpcCallbackReceiver) this;
        if (result != null) {
            // The loader is set before any read from the Bundle so its contents unparcel with the
            // loader of CommonRpcCallbackReceiver.
            result.setClassLoader(CommonRpcCallbackReceiver.class.getClassLoader());
        }
        try {
            if (result != null) {
                String json = result.getString("data");
                if (json != null && callbackId != null) {
                    Callback callback = receiver.getCallback(callbackId);
                    if (callback != null) {
                        callback.callback(new Response(new JSONObject(json)));
                    }
                }
            }
        } catch (Throwable e) {
            Log.d("SampleNetwork",
                    "result.classLoader " + String.valueOf(result != null ? result.getClassLoader() : null), e);
        }
        reply.writeNoException();
        return true;
    }

    @Override
    public final IBinder asBinder() { return this; }
}
