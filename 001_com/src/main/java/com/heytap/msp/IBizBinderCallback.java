package com.heytap.msp;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The SDK's side of an answer from the MSP app's binder.
 */
public interface IBizBinderCallback extends IInterface {
    void call(IpcResponse response) throws RemoteException;

    /**
     * A local callback the MSP app calls across processes: the one transaction carries the answer.
     */
    abstract class Stub extends Binder implements IBizBinderCallback {
        private static final String DESCRIPTOR = "com.heytap.msp.IBizBinderCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != FIRST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            call(data.readInt() != 0 ? IpcResponse.CREATOR.createFromParcel(data) : null);
            if (reply != null) {
                reply.writeNoException();
            }
            return true;
        }
    }
}
