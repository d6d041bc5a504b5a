package com.syvonix.lib.applet.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The answer to a call between the applet process and the main process: a result string on
 * success, a code and message on failure, or a cancel.
 */
public interface IpcCallback extends IInterface {

    void onSuccess(String result) throws RemoteException;

    void onFailure(int errCode, String errMsg) throws RemoteException;

    void onCancel() throws RemoteException;

    abstract class Stub extends Binder implements IpcCallback {

        private static final String DESCRIPTOR = "com.syvonix.lib.applet.ipc.IpcCallback";
        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onFailure = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onCancel = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IpcCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IpcCallback) {
                return (IpcCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onSuccess:
                    data.enforceInterface(DESCRIPTOR);
                    onSuccess(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFailure:
                    data.enforceInterface(DESCRIPTOR);
                    int errCode = data.readInt();
                    onFailure(errCode, data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onCancel:
                    data.enforceInterface(DESCRIPTOR);
                    onCancel();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IpcCallback {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void onSuccess(String result) throws RemoteException {
                Parcel data = start();
                data.writeString(result);
                call(TRANSACTION_onSuccess, data);
            }

            @Override
            public void onFailure(int errCode, String errMsg) throws RemoteException {
                Parcel data = start();
                data.writeInt(errCode);
                data.writeString(errMsg);
                call(TRANSACTION_onFailure, data);
            }

            @Override
            public void onCancel() throws RemoteException {
                call(TRANSACTION_onCancel, start());
            }
        }
    }

    /** A callback that only has to handle the answers it cares about; the others are ignored. */
    class IpcCallbackStub extends Stub {

        @Override
        public void onSuccess(String result) {
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
        }

        @Override
        public void onCancel() {
        }
    }
}
