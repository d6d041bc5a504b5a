package com.nearme.instant.xcard.provider;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * The host's location service for card processes (HostLocationAsyncProviderBinderImpl serves it through the card
 * provider's "createHostLocationAsyncProvider"). No .aidl in the tree: codes 1 (getLocation: id, callback),
 * 3 (reverseGeocodeQuery: id, callback, map) and 4 (releaseGeocode) as the card side (RemoteLocationService,
 * Geolocation) writes them; 2 (getExtractLocation) and 5 (getLocationCardInfo), which no client in the tree calls,
 * are chosen here.
 */
public interface IHostLocationAsyncProvider extends IInterface {
    void getLocation(int callbackId, ILocationCallback callback) throws RemoteException;

    void getExtractLocation(int callbackId, ILocationCallback callback, Map bundle) throws RemoteException;

    void reverseGeocodeQuery(int callbackId, ILocationCallback callback, Map locationInfo) throws RemoteException;

    void releaseGeocode() throws RemoteException;

    void getLocationCardInfo(int callbackId, ILocationCallback callback, Map hostCardInfo) throws RemoteException;

    abstract class Stub extends android.os.Binder implements IHostLocationAsyncProvider {
        static final String DESCRIPTOR = "com.nearme.instant.xcard.provider.IHostLocationAsyncProvider";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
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
            if (code < 1 || code > 5) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            if (code == 4) {
                releaseGeocode();
            } else {
                int callbackId = data.readInt();
                ILocationCallback callback = ILocationCallback.Stub.asInterface(data.readStrongBinder());
                if (code == 1) {
                    getLocation(callbackId, callback);
                } else {
                    Map map = data.readHashMap(getClass().getClassLoader());
                    if (code == 2) {
                        getExtractLocation(callbackId, callback, map);
                    } else if (code == 3) {
                        reverseGeocodeQuery(callbackId, callback, map);
                    } else {
                        getLocationCardInfo(callbackId, callback, map);
                    }
                }
            }
            reply.writeNoException();
            return true;
        }
    }
}
