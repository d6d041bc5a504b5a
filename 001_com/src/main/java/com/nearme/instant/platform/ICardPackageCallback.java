package com.nearme.instant.platform;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The remote listener of a card package request: the card package service answers with the package, the card path
 * and a result bundle (transaction code 1, as the card engine's PackageFetchCallbackStub receives it).
 */
public interface ICardPackageCallback extends IInterface {
    void callback(String pkg, String path, Bundle result) throws RemoteException;

    abstract class Stub extends android.os.Binder implements ICardPackageCallback {
        static final String DESCRIPTOR = "com.nearme.instant.platform.ICardPackageCallback";
        static final int TRANSACTION_callback = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ICardPackageCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ICardPackageCallback) {
                return (ICardPackageCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code != TRANSACTION_callback) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            String pkg = data.readString();
            String path = data.readString();
            Bundle result = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            this.callback(pkg, path, result);
            reply.writeNoException();
            return true;
        }

        static class Proxy implements ICardPackageCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void callback(String pkg, String path, Bundle result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pkg);
                    data.writeString(path);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_callback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
