package com.nearme.instant.card;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of INearmePackageProvider: a package's download state (status, percent, error
 * code) as the host's NearmePackageProvider reports it. No .aidl in the tree: one method, the
 * first call code.
 */
public interface IOnChangeCallback extends android.os.IInterface {
    void onChange(String pkg, int status, float percent, int errorCode) throws RemoteException;

    abstract class Stub extends android.os.Binder implements IOnChangeCallback {
        private static final String DESCRIPTOR = "com.nearme.instant.card.IOnChangeCallback";
        static final int TRANSACTION_onChange = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IOnChangeCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IOnChangeCallback) {
                return (IOnChangeCallback) iin;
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
            if (code != TRANSACTION_onChange) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            onChange(data.readString(), data.readInt(), data.readFloat(), data.readInt());
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IOnChangeCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onChange(String pkg, int status, float percent, int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pkg);
                    data.writeInt(status);
                    data.writeFloat(percent);
                    data.writeInt(errorCode);
                    mRemote.transact(TRANSACTION_onChange, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
