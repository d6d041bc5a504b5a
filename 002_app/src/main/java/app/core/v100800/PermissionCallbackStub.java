/*
 * Receives permission results over Binder and forwards them to the owner's pending bridge request.
 * Code 1 carries a JSON string of scope states, code 2 signals cancellation, and code 3 carries a
 * string that is read and ignored. Each handled code writes writeNoException and returns true,
 * while unknown codes go to Binder's default handling. The stub casts itself to
 * PermissionCallbackImpl, so it works only as that subclass.
 */
package app.core.v100800;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PermissionCallbackStub extends Binder implements IPermissionCallback {
    public PermissionCallbackStub() {
        // Registering under the descriptor lets a same-process caller get this object back from
        // queryLocalInterface.
        this.attachInterface(this, "com.nearme.instant.sceneservice.IPermissionCallback");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes 1 through 16777215 must begin with the matching interface token, or
        // enforceInterface throws before any argument is read.
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface("com.nearme.instant.sceneservice.IPermissionCallback");
        }

        switch (code) {
            // This code is answered with the descriptor string alone.
            case 1598968902: {
                reply.writeString("com.nearme.instant.sceneservice.IPermissionCallback");
                break;
            }
            case 1: {
                String res = data.readString();

                // With no pending request, the result string is consumed and the call is still
                // acknowledged.
                com.heytap.httpdns.webkit.extension.api.c pendingRequest = ((PermissionCallbackImpl) this).owner.pendingRequest;
                if (pendingRequest != null) {
                    Object extra = pendingRequest.e;
                    Object scope = pendingRequest.d;
                    Object tag = pendingRequest.c;
                    try {
                        JSONObject obj = new JSONObject();
                        // The response body is {"scopeStates": <parsed res>}. If res is not valid
                        // JSON, the stack trace is printed and the request callback is not called.
                        obj.put("scopeStates", new JSONObject(res));

                        Request req = (Request) pendingRequest.b;
                        Response response = new Response(obj);

                        req.getCallback().callback(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Because reporting sits in finally, status 1 is reported even when
                        // parsing failed and no callback was made.
                        PermissionReporter.getInstance().reportResult((String) tag, 1, (String) scope, (String) extra);
                    }
                }

                reply.writeNoException();
                break;
            }
            case 2: {
                com.heytap.httpdns.webkit.extension.api.c pendingRequest = ((PermissionCallbackImpl) this).owner.pendingRequest;
                if (pendingRequest != null) {
                    Request req = (Request) pendingRequest.b;
                    // Cancellation answers with the shared Response.CANCEL and is reported with
                    // status 2.
                    Response response = Response.CANCEL;
                    req.getCallback().callback(response);
                    PermissionReporter.getInstance().reportResult((String) pendingRequest.c, 2, (String) pendingRequest.d, (String) pendingRequest.e);
                }

                reply.writeNoException();
                break;
            }
            case 3: {
                // Code 3 only consumes its string argument before acknowledging.
                data.readString();
                com.heytap.httpdns.webkit.extension.api.c pendingRequest = ((PermissionCallbackImpl) this).owner.pendingRequest;
                reply.writeNoException();
                break;
            }
            default:
                return super.onTransact(code, data, reply, flags);
        }

        return true;
    }
}
