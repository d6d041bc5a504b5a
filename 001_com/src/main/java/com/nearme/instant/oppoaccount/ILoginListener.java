/*
 * Defines a Binder callback interface that reports the success or failure of a numbered login
 * request across processes. Stub is the receiving side: onTransact checks the interface token,
 * reads the arguments in the order the proxy wrote them, and calls the local implementation.
 * asInterface returns the local object when the binder lives in this process. Otherwise it wraps
 * the binder in LoginListenerProxy, which packs each call into Parcels and sends it as transaction
 * 1 or 2. A fallback implementation can be registered once per process and receives calls that the
 * remote side does not handle.
 */
package com.nearme.instant.oppoaccount;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILoginListener extends IInterface
{
    void onLoginFail(int requestId, int code, String message) throws RemoteException;

    void onLoginSuccess(int requestId) throws RemoteException;

    public abstract static class Stub extends Binder implements ILoginListener
    {
        private static final String DESCRIPTOR = "com.nearme.instant.oppoaccount.ILoginListener";
        /**
         * Transaction codes shared by the proxy and onTransact. Changing one side alone would send
         * calls to the wrong method or to super.onTransact.
         */
        static final int TRANSACTION_onLoginFail = 2;
        static final int TRANSACTION_onLoginSuccess = 1;

        public Stub()
        {
            // Registers this object under the descriptor, so queryLocalInterface in asInterface
            // finds it for same-process callers and no Parcel work is done.
            attachInterface(this, "com.nearme.instant.oppoaccount.ILoginListener");
        }

        public static ILoginListener asInterface(IBinder binder)
        {
            if (binder == null) {
                return null;
            }
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.nearme.instant.oppoaccount.ILoginListener");
            // A same-process binder yields the stub itself, so calls become direct Java calls.
            if (queryLocalInterface != null && queryLocalInterface instanceof ILoginListener) {
                return (ILoginListener)queryLocalInterface;
            }
            // A remote binder is wrapped so that each call is sent as a transaction.
            return new LoginListenerProxy(binder);
        }

        /**
         * Sets the fallback at most once per process. If one is already set, any further call
         * throws, even with null. Passing null when none is set stores nothing and returns false.
         */
        public static boolean setDefaultImpl(final ILoginListener defaultImpl) {
            if (LoginListenerProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (defaultImpl != null) {
                LoginListenerProxy.defaultImpl = defaultImpl;
                return true;
            }
            return false;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches on code n: 1 is success, 2 is failure, and INTERFACE_TRANSACTION replies with
         * the descriptor. Any other code falls to Binder's default handling. enforceInterface
         * rejects a Parcel whose leading token is not this descriptor.
         */
        public boolean onTransact(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
            if (n != 1) {
                if (n != 2) {
                    if (n != IBinder.INTERFACE_TRANSACTION) {
                        return super.onTransact(n, parcel, parcel2, n2);
                    }
                    parcel2.writeString("com.nearme.instant.oppoaccount.ILoginListener");
                    return true;
                }
                else {
                    parcel.enforceInterface("com.nearme.instant.oppoaccount.ILoginListener");
                    // The read order must match the proxy's write order: request id, code, then
                    // message.
                    this.onLoginFail(parcel.readInt(), parcel.readInt(), parcel.readString());
                    // Marks the reply as successful, so the proxy's readException returns
                    // normally.
                    parcel2.writeNoException();
                    return true;
                }
            }
            else {
                parcel.enforceInterface("com.nearme.instant.oppoaccount.ILoginListener");
                this.onLoginSuccess(parcel.readInt());
                parcel2.writeNoException();
                return true;
            }
        }

        public static ILoginListener getDefaultImpl() {
            return LoginListenerProxy.defaultImpl;
        }

        public static class LoginListenerProxy implements ILoginListener
        {
            /**
             * Shared by every proxy and set only through Stub.setDefaultImpl.
             */
            public static ILoginListener defaultImpl;
            public IBinder remote;

            public LoginListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onLoginFail(final int n, final int n2, final String s) throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.nearme.instant.oppoaccount.ILoginListener");
                    obtain.writeInt(n);
                    obtain.writeInt(n2);
                    obtain.writeString(s);
                    if (!this.remote.transact(2, obtain, obtain2, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().onLoginFail(n, n2, s);
                        return;
                    }
                    // Rethrows any exception the remote stub wrote into the reply.
                    obtain2.readException();
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void onLoginSuccess(final int n) throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.nearme.instant.oppoaccount.ILoginListener");
                    obtain.writeInt(n);
                    if (!this.remote.transact(1, obtain, obtain2, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().onLoginSuccess(n);
                        return;
                    }
                    obtain2.readException();
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return "com.nearme.instant.oppoaccount.ILoginListener";
            }
        }
    }

    // No-op implementation
    class Default implements ILoginListener
    {
        /**
         * No Binder backs this object, so there is none to return.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onLoginFail(int n, int n2, String s) throws RemoteException {}

        @Override
        public void onLoginSuccess(int n) throws RemoteException {}
    }
}
