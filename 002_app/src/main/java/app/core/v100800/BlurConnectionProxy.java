package app.core.v100800;

import android.hardware.HardwareBuffer;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import app.core.aidl.v100800.IBlurConnection;
import java.util.List;

/**
 * Forwards the blur callbacks to a remote connection, written in the order BlurConnectionStub.onTransact reads them.
 */
class BlurConnectionProxy implements IBlurConnection {
    IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onBlurComplete(List ids, HardwareBuffer buffer) throws RemoteException {
        Parcel data = obtain();
        data.writeList(ids);
        data.writeInt(buffer != null ? 1 : 0);
        if (buffer != null) {
            buffer.writeToParcel(data, 0);
        }
        send(BlurConnectionStub.TRANSACTION_onBlurComplete, data);
    }

    @Override
    public void onDrawableRemoved(List ids) throws RemoteException {
        Parcel data = obtain();
        data.writeList(ids);
        send(BlurConnectionStub.TRANSACTION_onDrawableRemoved, data);
    }

    @Override
    public void onDrawableResourcesReleased(List ids) throws RemoteException {
        Parcel data = obtain();
        data.writeList(ids);
        send(BlurConnectionStub.TRANSACTION_onDrawableResourcesReleased, data);
    }

    @Override
    public void onBlurReady(Bundle result) throws RemoteException {
        Parcel data = obtain();
        data.writeInt(result != null ? 1 : 0);
        if (result != null) {
            result.writeToParcel(data, 0);
        }
        send(BlurConnectionStub.TRANSACTION_onBlurReady, data);
    }

    private static Parcel obtain() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.oplus.blur.session.IBlurConnection");
        return data;
    }

    // The stub writes no reply: callbacks go one way.
    private void send(int code, Parcel data) throws RemoteException {
        try {
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
