package com.nearme.instant.card;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the host's network provider (CardExtContentProvider's "createNetProvider"
 * hands its binder out): runs a card's fetch and answers through an INetworkCallback. Transaction
 * codes in the order NetworkProvider2 declares the methods (no .aidl in the tree).
 */
public interface INetworkProvider extends android.os.IInterface {
    void clear(int appId) throws RemoteException;

    void doFetch(FetchRequest fetchRequest, String requestId, INetworkCallback callback) throws RemoteException;

    void doFetchUserAgent(String appPackage, String appVersion, FetchRequest fetchRequest, String requestId,
            INetworkCallback callback) throws RemoteException;

    abstract class Stub extends android.os.Binder implements INetworkProvider {
        private static final String DESCRIPTOR = "com.nearme.instant.card.INetworkProvider";
        static final int TRANSACTION_clear = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_doFetch = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_doFetchUserAgent = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static INetworkProvider asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof INetworkProvider) {
                return (INetworkProvider) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_clear:
                    data.enforceInterface(DESCRIPTOR);
                    clear(data.readInt());
                    break;
                case TRANSACTION_doFetch: {
                    data.enforceInterface(DESCRIPTOR);
                    FetchRequest request = data.readInt() != 0 ? FetchRequest.CREATOR.createFromParcel(data) : null;
                    doFetch(request, data.readString(), INetworkCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                }
                case TRANSACTION_doFetchUserAgent: {
                    data.enforceInterface(DESCRIPTOR);
                    String appPackage = data.readString();
                    String appVersion = data.readString();
                    FetchRequest request = data.readInt() != 0 ? FetchRequest.CREATOR.createFromParcel(data) : null;
                    doFetchUserAgent(appPackage, appVersion, request, data.readString(),
                            INetworkCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements INetworkProvider {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void clear(int appId) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(appId);
                transact(TRANSACTION_clear, data);
            }

            @Override
            public void doFetch(FetchRequest fetchRequest, String requestId, INetworkCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                writeFetch(data, fetchRequest, requestId, callback);
                transact(TRANSACTION_doFetch, data);
            }

            @Override
            public void doFetchUserAgent(String appPackage, String appVersion, FetchRequest fetchRequest, String requestId,
                    INetworkCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(appPackage);
                data.writeString(appVersion);
                writeFetch(data, fetchRequest, requestId, callback);
                transact(TRANSACTION_doFetchUserAgent, data);
            }

            private static void writeFetch(Parcel data, FetchRequest fetchRequest, String requestId, INetworkCallback callback) {
                if (fetchRequest != null) {
                    data.writeInt(1);
                    fetchRequest.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                data.writeString(requestId);
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            }

            private void transact(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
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
