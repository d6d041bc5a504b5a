/*
 * Acts as a client-side Binder proxy. queryStdId writes the interface token and three strings into
 * a request Parcel, then sends transaction code 1 to remote and waits for the reply. It rethrows
 * any exception reported in the reply and returns the reply's string. Both Parcels are recycled in
 * finally, on success or failure, and remote must be set before the first call.
 */
package app.core.v100800;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class StdIdProxy implements StdIdService
{
    public IBinder remote;
    
    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
    
    public final String queryStdId(final String first, final String second, final String third) throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.oplus.stdid.IStdID");
            data.writeString(first);
            data.writeString(second);
            data.writeString(third);
            this.remote.transact(1, data, reply, 0);
            reply.readException();
            return reply.readString();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }
}
