package app.core.v100800;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The card package service in another process, reached through its binder. Transaction codes and argument order are
 * CardPackageServiceStub's (1 fetch, 2 with extras, 3 check update).
 */
public final class CardPackageServiceProxy implements CardPackageService {
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void fetch(String callingPkg, String pkg, String path, boolean force, PackageFetchCallbackStub callback) throws RemoteException {
        Parcel data = start(callingPkg, pkg, path);
        data.writeInt(force ? 1 : 0);
        send(1, data, callback);
    }

    @Override
    public void fetchWithExtras(String callingPkg, String pkg, String path, Bundle extras, boolean force, PackageFetchCallbackStub callback) throws RemoteException {
        Parcel data = start(callingPkg, pkg, path);
        writeBundle(data, extras);
        data.writeInt(force ? 1 : 0);
        send(2, data, callback);
    }

    @Override
    public void checkUpdateAndFetch(String callingPkg, String pkg, String path, boolean force, int versionCode, Bundle extras, PackageFetchCallbackStub callback) throws RemoteException {
        Parcel data = start(callingPkg, pkg, path);
        data.writeInt(force ? 1 : 0);
        data.writeInt(versionCode);
        writeBundle(data, extras);
        send(3, data, callback);
    }

    private static Parcel start(String callingPkg, String pkg, String path) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.nearme.instant.platform.ICardPackageService");
        data.writeString(callingPkg);
        data.writeString(pkg);
        data.writeString(path);
        return data;
    }

    private static void writeBundle(Parcel data, Bundle extras) {
        if (extras == null) {
            data.writeInt(0);
        } else {
            data.writeInt(1);
            extras.writeToParcel(data, 0);
        }
    }

    private void send(int code, Parcel data, PackageFetchCallbackStub callback) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            data.writeStrongBinder(callback);
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
