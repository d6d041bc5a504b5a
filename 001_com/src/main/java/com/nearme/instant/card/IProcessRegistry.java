package com.nearme.instant.card;

import android.os.RemoteException;

/**
 * Binder interface of the process registry that ProcessRegistryProvider hands out: which launcher
 * slot a package runs in, and marking a slot active for a package.
 */
public interface IProcessRegistry extends android.os.IInterface {

    int getLauncherId(String pkg) throws RemoteException;

    boolean active(String pkg, int launcherIndex) throws RemoteException;

    boolean inactive(String pkg, int launcherIndex) throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements IProcessRegistry {
        private static final java.lang.String DESCRIPTOR = "com.nearme.instant.card.IProcessRegistry";

        static final int TRANSACTION_getLauncherId = 1;
        static final int TRANSACTION_active = 2;
        static final int TRANSACTION_inactive = 3;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getLauncherId: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getLauncherId(data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_active:
                case TRANSACTION_inactive: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    boolean _result = code == TRANSACTION_active
                            ? this.active(_arg0, _arg1) : this.inactive(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
