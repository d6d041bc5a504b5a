/*
 * Binder receiver for a single callback transaction that forwards an int result code and a string
 * to the owner's listener.
 */
package app.core.v100800;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class DtRecommendCallbackStub extends Binder implements IInterface {
    public DtRecommendCallbackStub() {
        attachInterface(this, "com.nearme.instant.applist.IDtRecommendCallback");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes 1 to 16777215 must carry the matching interface token.
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface("com.nearme.instant.applist.IDtRecommendCallback");
        }
        if (code == 1598968902) {
            reply.writeString("com.nearme.instant.applist.IDtRecommendCallback");
            return true;
        }
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        // Arguments are read in the sender's order: the int first, then the string.
        int resultCode = data.readInt();
        String content = data.readString();
        // Requires this object to be a RecommendCallbackStub; any other subclass would fail the
        // cast when code 1 arrives.
        RecommendCallbackStub stub = (RecommendCallbackStub) this;
        stub.owner.listener.callback(resultCode, content);
        // Writes the no-exception header, so a caller that reads the reply for an exception finds
        // none.
        reply.writeNoException();
        return true;
    }
}
