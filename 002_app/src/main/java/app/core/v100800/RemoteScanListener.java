package app.core.v100800;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The local end of the scanner callback binder: codes 1 (a round's bundle), 2 (failure code and
 * message), 3 (stop), in the order CardNearbyScannerCallbackProxy writes them (chosen here).
 */
public abstract class RemoteScanListener extends Binder implements ICardNearbyScannerCallback {
    static final String DESCRIPTOR = "com.nearme.instant.platform.ICardNearbyScannerCallback";

    public RemoteScanListener() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code < 1 || code > 3) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        if (code == 1) {
            onScanResult(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
        } else if (code == 2) {
            onFailed(data.readInt(), data.readString());
        } else {
            onStop();
        }
        reply.writeNoException();
        return true;
    }
}
