package com.nearme.instant.platform;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The platform's nearby scanner binder (NearByScannerServiceImpl serves it through the card provider's
 * "createNearbyScanner"). No .aidl in the tree: codes 1 start, 2 stop, 3 cached devices, in the order the card
 * side's proxy (app.core.v100800.CardNearbyScannerServiceProxy) writes them.
 */
public interface ICardNearbyScannerService extends IInterface {
    void startScanner(Bundle params, ICardNearbyScannerCallback callback) throws RemoteException;

    void stopScanner(int type) throws RemoteException;

    Bundle getNearbyDevices(int type) throws RemoteException;

    abstract class Stub extends android.os.Binder implements ICardNearbyScannerService {
        static final String DESCRIPTOR = "com.nearme.instant.platform.ICardNearbyScannerService";
        static final String CALLBACK_DESCRIPTOR = "com.nearme.instant.platform.ICardNearbyScannerCallback";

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
            if (code < 1 || code > 3) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            if (code == 1) {
                Bundle params = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                IBinder binder = data.readStrongBinder();
                startScanner(params, binder == null ? null : new CallbackProxy(binder));
                reply.writeNoException();
            } else if (code == 2) {
                stopScanner(data.readInt());
                reply.writeNoException();
            } else {
                Bundle result = getNearbyDevices(data.readInt());
                reply.writeNoException();
                if (result != null) {
                    reply.writeInt(1);
                    result.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
            }
            return true;
        }

        /** The card's scan listener in another process: codes 1 result, 2 failure, 3 stop. */
        public static class CallbackProxy implements ICardNearbyScannerCallback {
            private final IBinder mRemote;

            public CallbackProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private void send(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            private static Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(CALLBACK_DESCRIPTOR);
                return data;
            }

            @Override
            public void onScanResult(Bundle bundle) throws RemoteException {
                Parcel data = start();
                if (bundle != null) {
                    data.writeInt(1);
                    bundle.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                send(1, data);
            }

            @Override
            public void onFailed(int code, String msg) throws RemoteException {
                Parcel data = start();
                data.writeInt(code);
                data.writeString(msg);
                send(2, data);
            }

            @Override
            public void onStop(int deviceType) throws RemoteException {
                Parcel data = start();
                data.writeInt(deviceType);
                send(3, data);
            }
        }
    }
}
