package com.heytap.speechassist.engine.agent;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The binder interface PlatformAgentEngine serves; transactions are numbered in the order its methods stand there. */
public interface IPlatformAgentService extends IInterface {
    void setRemotePackageAndClass(String str, String str2) throws RemoteException;

    Bundle call(Bundle bundle) throws RemoteException;

    void registerPlatformAgentListener(IPlatformAgentListener listener) throws RemoteException;

    void unregisterPlatformAgentListener(IPlatformAgentListener listener) throws RemoteException;

    public static abstract class Stub extends Binder implements IPlatformAgentService {
        private static final String DESCRIPTOR = "com.heytap.speechassist.engine.agent.IPlatformAgentService";
        static final int TRANSACTION_setRemotePackageAndClass = 1;
        static final int TRANSACTION_call = 2;
        static final int TRANSACTION_registerPlatformAgentListener = 3;
        static final int TRANSACTION_unregisterPlatformAgentListener = 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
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
            if (code < TRANSACTION_setRemotePackageAndClass || code > TRANSACTION_unregisterPlatformAgentListener) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            if (code == TRANSACTION_setRemotePackageAndClass) {
                setRemotePackageAndClass(data.readString(), data.readString());
            } else if (code == TRANSACTION_call) {
                Bundle result = call(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                if (result != null) {
                    reply.writeInt(1);
                    result.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            } else if (code == TRANSACTION_registerPlatformAgentListener) {
                registerPlatformAgentListener(IPlatformAgentListener.Stub.asInterface(data.readStrongBinder()));
            } else {
                unregisterPlatformAgentListener(IPlatformAgentListener.Stub.asInterface(data.readStrongBinder()));
            }
            reply.writeNoException();
            return true;
        }
    }
}
