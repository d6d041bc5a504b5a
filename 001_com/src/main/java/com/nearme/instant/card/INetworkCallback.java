package com.nearme.instant.card;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of INetworkProvider: one reply per request id, a response or a failure, each
 * with a Bundle. Transaction codes in the order NetworkProvider2's registry declares the methods
 * (no .aidl in the tree).
 */
public interface INetworkCallback extends android.os.IInterface {
    void onFailure(String requestId, Bundle result) throws RemoteException;

    void onResponse(String requestId, Bundle result) throws RemoteException;

    abstract class Stub extends android.os.Binder implements INetworkCallback {
        private static final String DESCRIPTOR = "com.nearme.instant.card.INetworkCallback";
        static final int TRANSACTION_onFailure = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onResponse = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static INetworkCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof INetworkCallback) {
                return (INetworkCallback) iin;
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
            if (code != TRANSACTION_onFailure && code != TRANSACTION_onResponse) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            String requestId = data.readString();
            Bundle result = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            if (code == TRANSACTION_onFailure) {
                onFailure(requestId, result);
            } else {
                onResponse(requestId, result);
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements INetworkCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onFailure(String requestId, Bundle result) throws RemoteException {
                call(TRANSACTION_onFailure, requestId, result);
            }

            @Override
            public void onResponse(String requestId, Bundle result) throws RemoteException {
                call(TRANSACTION_onResponse, requestId, result);
            }

            private void call(int code, String requestId, Bundle result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(requestId);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
