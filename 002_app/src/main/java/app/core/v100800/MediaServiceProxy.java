/*
 * Client-side binder proxy that sends a photo result to a remote media service.
 */
package app.core.v100800;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class MediaServiceProxy implements RemoteResultListener {

    public IBinder remote;

    @Override
    public final void onResult(TakePhotoCallbackInterface callback, boolean flag, String str) throws RemoteException {
        // One parcel carries the request and the other the reply; both are recycled in finally,
        // even when the call throws.
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.nearme.instant.media.ICardMediaService");
            obtain.writeStrongInterface(callback);
            obtain.writeInt(flag ? 1 : 0);
            obtain.writeString(str);
            // Sends transaction code 1 and blocks until the reply arrives; remote must be set
            // first, or this throws a NullPointerException.
            remote.transact(1, obtain, obtain2, 0);
            // Rethrows any exception that the remote side wrote into the reply.
            obtain2.readException();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }
}
