package com.platform.usercenter.account.ams.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;

/**
 * The account service's binder: execute hands it a request and the receiver its answer goes to.
 */
public interface IAmsBinder extends IInterface {

    void execute(IpcRequest request, ResultReceiver receiver) throws RemoteException;

    abstract class Stub extends Binder implements IAmsBinder {
        private static final String DESCRIPTOR = "com.platform.usercenter.account.ams.ipc.IAmsBinder";
        static final int TRANSACTION_execute = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAmsBinder asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAmsBinder) {
                return (IAmsBinder) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_execute) {
                data.enforceInterface(DESCRIPTOR);
                IpcRequest request = data.readInt() != 0 ? IpcRequest.CREATOR.createFromParcel(data) : null;
                ResultReceiver receiver = data.readInt() != 0 ? ResultReceiver.CREATOR.createFromParcel(data) : null;
                execute(request, receiver);
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IAmsBinder {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void execute(IpcRequest request, ResultReceiver receiver) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (request != null) {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (receiver != null) {
                        data.writeInt(1);
                        receiver.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_execute, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
