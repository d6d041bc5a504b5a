/*
 * Defines the Binder interface through which an int code and a string are sent back across
 * processes; it is the callback argument of ICardMediaService.takePhoto. The receiving side
 * extends Stub and implements onResult. The reporting side gets a Proxy2 from Stub.asInterface and
 * calls onResult, which writes both values into a Parcel under transaction code 1 and waits for
 * the reply, since flags are 0. Stub.onTransact checks the interface token, reads the values back
 * in write order and calls the local onResult.
 */
package com.nearme.instant.media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICardTakePhotoCallback extends IInterface {
    void onResult(int resultCode, String result) throws RemoteException;

    abstract class Stub extends Binder implements ICardTakePhotoCallback {
        private static final String DESCRIPTOR = "com.nearme.instant.media.ICardTakePhotoCallback";
        static final int TRANSACTION_onResult = 1;

        public static class Proxy2 implements ICardTakePhotoCallback {
            /**
             * One fallback per process for all proxies of this callback interface; it is stored
             * only by Stub.setDefaultImpl.
             */
            public static ICardTakePhotoCallback defaultImpl;
            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return "com.nearme.instant.media.ICardTakePhotoCallback";
            }

            @Override // com.nearme.instant.media.ICardTakePhotoCallback
            public void onResult(int i, String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.nearme.instant.media.ICardTakePhotoCallback");
                    data.writeInt(i);
                    data.writeString(str);
                    // A false result from transact means the remote side did not handle the code.
                    // Then a registered default implementation receives the same int and string
                    // locally; otherwise any exception the remote side wrote into the reply is
                    // rethrown here.
                    if (this.remote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().onResult(i, str);
                    }
                } finally {
                    // Recycling in finally returns both pooled parcels even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICardTakePhotoCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A local object that is not an ICardTakePhotoCallback is treated like a remote binder
            // and wrapped in a proxy.
            return (localInterface == null || !(localInterface instanceof ICardTakePhotoCallback)) ? new Proxy2(iBinder) : (ICardTakePhotoCallback) localInterface;
        }

        public static ICardTakePhotoCallback getDefaultImpl() {
            return Proxy2.defaultImpl;
        }

        public static boolean setDefaultImpl(ICardTakePhotoCallback iCardTakePhotoCallback) {
            // Registration is one-shot: a later call throws, and a null argument is refused with
            // false.
            if (Proxy2.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iCardTakePhotoCallback == null) {
                return false;
            } else {
                Proxy2.defaultImpl = iCardTakePhotoCallback;
                return true;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Anything other than onResult or the descriptor query is passed to Binder's default
            // handling.
            if (code != 1) {
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            // The int is read before the string, matching the write order in Proxy2.onResult.
            onResult(data.readInt(), data.readString());
            reply.writeNoException();
            return true;
        }
    }

    public class NoOpImpl implements ICardTakePhotoCallback {
        @Override // com.nearme.instant.media.ICardTakePhotoCallback
        public IBinder asBinder() {
            return null;
        }

        @Override // com.nearme.instant.media.ICardTakePhotoCallback
        public void onResult(int i, String str) throws RemoteException {
        }
    }
}
