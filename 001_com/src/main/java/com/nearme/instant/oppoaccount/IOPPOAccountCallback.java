/*
 * Defines a single-method Binder callback that delivers a result code, a message and a data string
 * across processes. Stub.onTransact unpacks transaction 1 into onProfileCallback on the local
 * object. asInterface returns that local object for same-process binders and wraps other binders
 * in AccountCallbackProxy, which packs the three values into a Parcel and waits for the reply. A
 * fallback set once through setDefaultImpl handles calls that the remote side does not handle.
 */
package com.nearme.instant.oppoaccount;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOPPOAccountCallback extends IInterface
{
    void onProfileCallback(int code, String message, String data) throws RemoteException;

    public abstract static class Stub extends Binder implements IOPPOAccountCallback
    {
        private static final String DESCRIPTOR = "com.nearme.instant.oppoaccount.IOPPOAccountCallback";
        /**
         * Must match the code that AccountCallbackProxy sends. Any other value reaches
         * super.onTransact instead.
         */
        static final int TRANSACTION_onProfileCallback = 1;

        public Stub()
        {
            // Lets asInterface find this object through queryLocalInterface and skip marshalling
            // in the same process.
            attachInterface(this, "com.nearme.instant.oppoaccount.IOPPOAccountCallback");
        }

        public static IOPPOAccountCallback asInterface(IBinder binder)
        {
            if (binder == null) {
                return null;
            }
            // Returns the stub itself for a same-process binder, and otherwise returns a proxy
            // around the remote one.
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.nearme.instant.oppoaccount.IOPPOAccountCallback");
            if (queryLocalInterface != null && queryLocalInterface instanceof IOPPOAccountCallback) {
                return (IOPPOAccountCallback)queryLocalInterface;
            }
            return new AccountCallbackProxy(binder);
        }

        /**
         * Allows one fallback per process. A second call throws once one is stored, and null is
         * refused with false.
         */
        public static boolean setDefaultImpl(final IOPPOAccountCallback defaultImpl) {
            if (AccountCallbackProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (defaultImpl != null) {
                AccountCallbackProxy.defaultImpl = defaultImpl;
                return true;
            }
            return false;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Code 1 runs the callback, INTERFACE_TRANSACTION answers with the descriptor, and every
         * other code goes to Binder's default handling.
         */
        public boolean onTransact(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
            if (n != 1) {
                if (n != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(n, parcel, parcel2, n2);
                }
                parcel2.writeString("com.nearme.instant.oppoaccount.IOPPOAccountCallback");
                return true;
            }
            else {
                parcel.enforceInterface("com.nearme.instant.oppoaccount.IOPPOAccountCallback");
                // Reads int, string, string in the same order the proxy writes them. The code is
                // read first, then the message, then the data.
                this.onProfileCallback(parcel.readInt(), parcel.readString(), parcel.readString());
                parcel2.writeNoException();
                return true;
            }
        }

        public static IOPPOAccountCallback getDefaultImpl() {
            return AccountCallbackProxy.defaultImpl;
        }

        public static class AccountCallbackProxy implements IOPPOAccountCallback
        {
            public static IOPPOAccountCallback defaultImpl;
            public IBinder remote;

            public AccountCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onProfileCallback(final int n, final String s, final String s2) throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.nearme.instant.oppoaccount.IOPPOAccountCallback");
                    obtain.writeInt(n);
                    obtain.writeString(s);
                    obtain.writeString(s2);
                    if (!this.remote.transact(1, obtain, obtain2, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().onProfileCallback(n, s, s2);
                        return;
                    }
                    // Surfaces an exception raised by the remote implementation.
                    obtain2.readException();
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return "com.nearme.instant.oppoaccount.IOPPOAccountCallback";
            }
        }
    }

    // No-op implementation
    class Default implements IOPPOAccountCallback
    {
        /**
         * Returns null because no Binder stands behind this no-op object.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onProfileCallback(int n, String s, String s2) throws RemoteException {}
    }
}
