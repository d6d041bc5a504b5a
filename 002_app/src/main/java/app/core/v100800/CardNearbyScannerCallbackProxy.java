package app.core.v100800;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Reports to a remote scanner callback in the order RemoteScanListener.onTransact reads. */
public final class CardNearbyScannerCallbackProxy implements ICardNearbyScannerCallback {
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }

    private void send(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    private static Parcel start() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(RemoteScanListener.DESCRIPTOR);
        return data;
    }

    @Override
    public void onScanResult(Bundle bundle) throws RemoteException {
        Parcel data = start();
        if (bundle != null) {
            data.writeInt(1);
            bundle.writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
        send(1, data);
    }

    @Override
    public void onFailed(int errorCode, String msg) throws RemoteException {
        Parcel data = start();
        data.writeInt(errorCode);
        data.writeString(msg);
        send(2, data);
    }

    @Override
    public void onStop() throws RemoteException {
        send(3, start());
    }
}
