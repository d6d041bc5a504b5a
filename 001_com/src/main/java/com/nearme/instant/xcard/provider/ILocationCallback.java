package com.nearme.instant.xcard.provider;

import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The card's callback for the host's location answers: the request's id with the location, null
 * when none was found, or with a reverse geocode's JSON result. The AIDL file is not in the tree; the
 * descriptor and the transactions (code 1: the id, a flag, then the Location; code 2: the id, then the
 * JSON) are those of its receiving side in the tree, app.core.v100800.LocationCallbackBase.
 */
public interface ILocationCallback extends IInterface {
    void onGetLocation(int id, Location location) throws RemoteException;

    void reverseGeocodeQuery(int id, String result) throws RemoteException;

    abstract class Stub extends Binder implements ILocationCallback {
        private static final String DESCRIPTOR = "com.nearme.instant.xcard.provider.ILocationCallback";
        static final int TRANSACTION_onGetLocation = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_reverseGeocodeQuery = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local callback itself, or a proxy that sends the calls to the card's process. */
        public static ILocationCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ILocationCallback) {
                return (ILocationCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code != TRANSACTION_onGetLocation && code != TRANSACTION_reverseGeocodeQuery) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            int id = data.readInt();
            if (code == TRANSACTION_reverseGeocodeQuery) {
                reverseGeocodeQuery(id, data.readString());
            } else {
                onGetLocation(id, data.readInt() != 0 ? Location.CREATOR.createFromParcel(data) : null);
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements ILocationCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onGetLocation(int id, Location location) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    if (location != null) {
                        data.writeInt(1);
                        location.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onGetLocation, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reverseGeocodeQuery(int id, String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    data.writeString(result);
                    remote.transact(TRANSACTION_reverseGeocodeQuery, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
