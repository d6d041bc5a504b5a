/*
 * Client-side proxy that turns startMiniProgram and disconnect into binder transactions on remote,
 * which must be set before any call. Each call writes the interface token and arguments and waits
 * for the reply. readException rethrows any exception the service reported, and both parcels are
 * recycled even when the call throws.
 */
package app.core.v100800;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class WxMiniProgramProxy implements IWxMiniProgramProvider
{
    private static final String DESCRIPTOR = "com.nearme.instant.wxminiprogram.IWXMiniProgramProvider";

    public IBinder remote;

    @Override
    public final void startMiniProgram(int state, String userName, String miniProgramPath, IWxMiniProgramCallback callback) throws RemoteException
    {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try
        {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(state);
            data.writeString(userName);
            data.writeString(miniProgramPath);
            // Writes the callback's binder, or a null binder when callback is null.
            data.writeStrongInterface(callback);
            // Code 1 and the order int, string, string, callback must match the receiving side;
            // flags 0 makes the call wait for the reply.
            this.remote.transact(1, data, reply, 0);
            reply.readException();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void disconnect() throws RemoteException
    {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try
        {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 2 carries only the interface token.
            this.remote.transact(2, data, reply, 0);
            reply.readException();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final IBinder asBinder()
    {
        return (this.remote);
    }
}
