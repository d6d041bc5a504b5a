/*
 * Defines a one-method Binder callback that carries an error code and a result string across
 * processes, in the usual AIDL layout. The receiving side subclasses Stub and implements callback,
 * and onTransact unpacks transaction 1 into that call. A sender turns an IBinder into the
 * interface with asInterface. That returns the local object when the binder lives in the same
 * process and otherwise wraps it in Proxy2, which marshals the two arguments. NoOpCallback ignores
 * every call.
 */
package com.nearme.instant.applist;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDtRecommendCallback extends IInterface {
    void callback(int err, String result) throws RemoteException;

    public static abstract class Stub extends Binder implements IDtRecommendCallback {
        /**
         * Written as the interface token by Proxy2 and checked by onTransact, so both ends must
         * use this same string.
         */
        private static final String DESCRIPTOR = "com.nearme.instant.applist.IDtRecommendCallback";
        /**
         * onTransact and Proxy2 compare against the literal 1 rather than this constant, so all
         * three must agree.
         */
        static final int TRANSACTION_callback = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDtRecommendCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Finds the object registered by attachInterface in the constructor only when the
            // binder is in this process, letting calls skip parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && (iin instanceof IDtRecommendCallback)) {
                return (IDtRecommendCallback) iin;
            }
            return new Proxy2(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                // Arguments are read in the order Proxy2 writes them, int then string;
                // enforceInterface throws SecurityException on a token mismatch.
                data.enforceInterface(DESCRIPTOR);
                callback(data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            } else if (code != IBinder.INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                // INTERFACE_TRANSACTION asks for the descriptor and is answered without a token
                // check.
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        public static class Proxy2 implements IDtRecommendCallback {
            public static IDtRecommendCallback defaultImpl;
            public IBinder binder;

            public Proxy2(IBinder remote) {
                this.binder = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.binder;
            }

            public String getDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void callback(int err, String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(err);
                    data.writeString(result);
                    // transact returns false when the remote side did not handle the code; only
                    // then, and only with a default implementation set, is the call routed to it
                    // locally. Otherwise readException rethrows any exception the remote wrote.
                    if (this.binder.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().callback(err, result);
                    }
                } finally {
                    // Both pooled parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Once an implementation is stored, any further call throws. Passing null before that
         * stores nothing and returns false.
         */
        public static boolean setDefaultImpl(IDtRecommendCallback impl) {
            if (Proxy2.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy2.defaultImpl = impl;
                return true;
            }
        }

        public static IDtRecommendCallback getDefaultImpl() {
            return Proxy2.defaultImpl;
        }
    }

    /**
     * asBinder returns null, so this object has no Binder to hand to another process.
     */
    public class NoOpCallback implements IDtRecommendCallback {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void callback(int err, String result) throws RemoteException {
        }
    }
}
