package app.core.v100800;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder stub of com.nearme.instant.platform.ICardPackageCallback: the platform's card package service answers a
 * fetch with the package, the card path and a result bundle (transaction code 1).
 */
public abstract class PackageFetchCallbackStub extends Binder {
    static final String DESCRIPTOR = "com.nearme.instant.platform.ICardPackageCallback";

    public PackageFetchCallbackStub() {
        attachInterface(null, DESCRIPTOR);
    }

    public abstract void onFetchResult(String pkg, String path, Bundle bundle);

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        onFetchResult(data.readString(), data.readString(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
        reply.writeNoException();
        return true;
    }
}
