/*
 * Calls an int-returning method on a remote object through a Binder. getVersionCode writes the
 * interface token and the string, sends transaction 1 as a blocking call over remote, rethrows any
 * exception written into the reply, then reads an int. Both parcels are recycled in finally, even
 * on failure. remote must be non-null before any call.
 */
package app.core.v100800;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ProcessRegistryProxy implements ProcessRegistry {

    public IBinder remote;

    @Override
    public final int getVersionCode(String str) throws RemoteException {

        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();

        int result = 0;
        try {
            obtain.writeInterfaceToken("com.nearme.instant.card.IProcessRegistry");
            obtain.writeString(str);
            remote.transact(1, obtain, obtain2, 0);
            obtain2.readException();
            result = obtain2.readInt();

            return result;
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
