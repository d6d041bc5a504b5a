/*
 * Defines a Binder interface with one call, takePhoto, which passes a callback binder, a boolean
 * and a string to another process. A caller turns an IBinder into this interface with
 * Stub.asInterface. That returns the local object when it lives in the same process, and otherwise
 * wraps the binder in Proxy2. Proxy2 writes the arguments into a Parcel and sends transaction code
 * 1, and the receiving Stub.onTransact reads them back in the same order and calls its own
 * takePhoto. A process-wide fallback can be registered once through setDefaultImpl, and Proxy2
 * uses it when the remote side does not handle the call.
 */
package com.nearme.instant.media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICardMediaService extends IInterface {
    void takePhoto(ICardTakePhotoCallback callback, boolean flag, String str) throws RemoteException;

    abstract class Stub extends Binder implements ICardMediaService {
        private static final String DESCRIPTOR = "com.nearme.instant.media.ICardMediaService";
        static final int TRANSACTION_takePhoto = 1;

        public static class Proxy2 implements ICardMediaService {
            /**
             * Shared by every proxy of this interface; it is set at most once through
             * Stub.setDefaultImpl and read through Stub.getDefaultImpl.
             */
            public static ICardMediaService defaultImpl;
            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return "com.nearme.instant.media.ICardMediaService";
            }

            @Override // com.nearme.instant.media.ICardMediaService
            public void takePhoto(ICardTakePhotoCallback callback, boolean flag, String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.nearme.instant.media.ICardMediaService");
                    // A null callback is sent as a null binder, which Stub.asInterface on the
                    // receiving side turns back into a null callback.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    data.writeInt(flag ? 1 : 0);
                    data.writeString(str);
                    // transact returns false when the remote object did not handle code 1. Only
                    // then, and only if a default implementation is registered, the call is served
                    // locally instead of reading a possible exception from the reply.
                    if (this.remote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().takePhoto(callback, flag, str);
                    }
                } finally {
                    // Both parcels come from the shared pool and go back on every path, including
                    // when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICardMediaService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            return (localInterface == null || !(localInterface instanceof ICardMediaService)) ? new Proxy2(iBinder) : (ICardMediaService) localInterface;
        }

        public static ICardMediaService getDefaultImpl() {
            return Proxy2.defaultImpl;
        }

        public static boolean setDefaultImpl(ICardMediaService iCardMediaService) {
            // A second registration throws even when the new value is null. A null first
            // registration returns false and leaves the slot empty.
            if (Proxy2.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iCardMediaService == null) {
                return false;
            } else {
                Proxy2.defaultImpl = iCardMediaService;
                return true;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 is takePhoto. INTERFACE_TRANSACTION is answered with the descriptor so
            // callers can ask what the binder implements, and any other code goes to Binder's
            // default handling.
            if (code != 1) {
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            // Arguments are read in the order Proxy2 wrote them: binder, int (non-zero means
            // true), then string.
            takePhoto(ICardTakePhotoCallback.Stub.asInterface(data.readStrongBinder()), data.readInt() != 0, data.readString());
            reply.writeNoException();
            return true;
        }
    }

    public class NoOpImpl implements ICardMediaService {
        @Override // com.nearme.instant.media.ICardMediaService
        public IBinder asBinder() {
            return null;
        }

        @Override // com.nearme.instant.media.ICardMediaService
        public void takePhoto(ICardTakePhotoCallback callback, boolean flag, String str) throws RemoteException {
        }
    }
}
