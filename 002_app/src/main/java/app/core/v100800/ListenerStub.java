/*
 * Binder stub for a remote listener. It attaches itself under a fixed interface descriptor,
 * answers descriptor queries and turns incoming transactions into callbacks. A code 2 call carries
 * a request id, a result code and a message. It completes the matching ResultCallback held in the
 * client's pendingCallbacks map.
 */
package app.core.v100800;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ListenerStub extends Binder implements PackageFetchCallback {
    public ListenerStub() {
        attachInterface(this, "com.nearme.instant.wxminiprogram.IWXMiniProgramListener");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    // 1598968902 is the interface-descriptor query; code 2 delivers a result to a pending callback.
    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean onTransact;
        // Codes 1 through 16777215 are user transactions. Their data must start with this
        // descriptor, or enforceInterface throws SecurityException.
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface("com.nearme.instant.wxminiprogram.IWXMiniProgramListener");
        }
        if (code == 1598968902) {
            reply.writeString("com.nearme.instant.wxminiprogram.IWXMiniProgramListener");
            return true;
        }
        if (code != 1) {
            if (code != 2) {
                onTransact = super.onTransact(code, data, reply, flags);
            } else {
                int requestId = data.readInt();
                int resultCode = data.readInt();
                String message = data.readString();
                // Assumes this object is a ListenerImpl. Because the entry is removed, each
                // request id is answered once; a repeated or unknown id finds null and is ignored.
                ResultCallback callback = (ResultCallback) ((ListenerImpl) this).client.pendingCallbacks.remove(Integer.valueOf(requestId));
                if (callback != null) {
                    callback.onResult(resultCode, message);
                }
                reply.writeNoException();
                return true;
            }
        } else {
            // Code 1 reads and discards one int, then replies with no exception.
            data.readInt();
            reply.writeNoException();
            return true;
        }
        return onTransact;
    }
}
