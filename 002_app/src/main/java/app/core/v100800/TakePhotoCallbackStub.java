/*
 * Receives a Binder call carrying a status code and a JSON string, and turns it into a Response
 * passed to the callback of the Request held by the concrete subclass. The constructor registers
 * this object under the descriptor, and onTransact checks that descriptor on user transactions
 * before dispatching on the code. Only the onTakePhotoSuccess transaction is handled here, and
 * every other code goes to Binder's default handling.
 */
package app.core.v100800;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.json.JSONObject;

public abstract class TakePhotoCallbackStub extends Binder implements TakePhotoCallbackInterface {
    /**
     * Creates a new Binder object. This constructor should be used by derived
     * classes when instantiating a concrete interface implementation.
     */
    public TakePhotoCallbackStub() {
        // attachInterface records this object with the descriptor, so queryLocalInterface with the
        // same descriptor returns this object instead of a proxy.
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel dataParcel, Parcel reply, int flags) throws RemoteException {

        // Only user-defined transaction codes carry the interface token, and enforceInterface
        // reads it and throws SecurityException when it does not match DESCRIPTOR.
        if( code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
            dataParcel.enforceInterface(DESCRIPTOR);
        }

        switch (code) {
            // A descriptor query is answered without reading any arguments from the parcel.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case onTakePhotoSuccess:{
                // Arguments must be read in the order the caller wrote them: the int status first,
                // then the JSON string.
                int code_= dataParcel.readInt();
                String dataObj = dataParcel.readString();
                // Requires this object to be a TakePhotoCallbackImpl, whose request supplies the
                // callback that receives the result.
                TakePhotoCallbackImpl callbackImpl = (TakePhotoCallbackImpl) this;
                LogUtil.d("Media", "code:" + code_ + " dataObj:" + dataObj);
                Request request = callbackImpl.request;
                // 0 delivers the photo data, 1 means the user cancelled, anything else is an error
                if (code_ == 0) {
                    Callback callback = request.getCallback();
                    Response response;
                    // A string that fails to parse as a JSON object is reported as a generic error
                    // instead of throwing out of the transaction.
                    try {
                        JSONObject object = new JSONObject(dataObj);
                        response = new Response(Response.CODE_SUCCESS, object);
                    } catch (Exception e) {
                        response = new Response(Response.CODE_GENERIC_ERROR, "error data");
                    }
                    callback.callback(response);
                } else if (code_ == 1) {
                    request.getCallback().callback(Response.CANCEL);
                } else {
                    request.getCallback().callback(Response.ERROR);
                }
                // Writing no exception lets the caller read a normal return, and returning true
                // marks the code as handled.
                reply.writeNoException();
                return true;
            }

            default: {
                return super.onTransact(code, dataParcel, reply, flags);
            }
        }
    }


    private static final String DESCRIPTOR = "com.nearme.instant.media.ICardTakePhotoCallback";

    /**
     * This is the first user transaction code, so it falls inside the range where enforceInterface
     * is applied.
     */
    static final int onTakePhotoSuccess = IBinder.FIRST_CALL_TRANSACTION;


}
