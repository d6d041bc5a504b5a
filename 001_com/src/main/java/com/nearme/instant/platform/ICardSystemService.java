package com.nearme.instant.platform;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The card system service: answers whether a process of a package is running (app.core.CardSystemServiceBinder
 * implements it), as a binder interface with one call (transaction code 1).
 */
public interface ICardSystemService extends IInterface {
    boolean isProcessRunning(String pkg, String proc) throws RemoteException;

    abstract class Stub extends android.os.Binder implements ICardSystemService {
        static final String DESCRIPTOR = "com.nearme.instant.platform.ICardSystemService";
        static final int TRANSACTION_isProcessRunning = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ICardSystemService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ICardSystemService) {
                return (ICardSystemService) iin;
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
            if (code != TRANSACTION_isProcessRunning) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            boolean running = this.isProcessRunning(data.readString(), data.readString());
            reply.writeNoException();
            reply.writeInt(running ? 1 : 0);
            return true;
        }

        static class Proxy implements ICardSystemService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean isProcessRunning(String pkg, String proc) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pkg);
                    data.writeString(proc);
                    mRemote.transact(TRANSACTION_isProcessRunning, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
