/*
 * Defines a Binder service that exposes an account's SSO id, token and login state and starts
 * login or re-login for a numbered request. Those two calls return once the request is sent; the
 * outcome arrives later on the ILoginListener the caller passes, tagged with the same request id.
 * Stub.onTransact unpacks transactions 1 to 5 into the local methods and writes any return value
 * after the no-exception marker. AccountProviderProxy does the reverse on the caller's side.
 * asInterface picks between the local object and a proxy, and one process-wide fallback can take
 * calls that the remote side does not handle.
 */
package com.nearme.instant.oppoaccount;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOPPOAccountProvider extends IInterface
{
    String getSsoId() throws RemoteException;

    String getToken() throws RemoteException;

    boolean isLogin() throws RemoteException;

    void login(int requestId, ILoginListener listener) throws RemoteException;

    void reLogin(int requestId, ILoginListener listener) throws RemoteException;

    public abstract static class Stub extends Binder implements IOPPOAccountProvider
    {
        private static final String DESCRIPTOR = "com.nearme.instant.oppoaccount.IOPPOAccountProvider";
        /**
         * Codes 1 to 5 map to login, reLogin, getToken, getSsoId and isLogin. Proxy and stub must
         * agree on every one of them.
         */
        static final int TRANSACTION_getSsoId = 4;
        static final int TRANSACTION_getToken = 3;
        static final int TRANSACTION_isLogin = 5;
        static final int TRANSACTION_login = 1;
        static final int TRANSACTION_reLogin = 2;

        public Stub()
        {
            // Registers under the descriptor, so asInterface returns this object directly to
            // callers in the same process.
            attachInterface(this, "com.nearme.instant.oppoaccount.IOPPOAccountProvider");
        }

        public static IOPPOAccountProvider asInterface(IBinder binder)
        {
            if (binder == null) {
                return null;
            }
            // A local binder is returned as is. Any other binder gets a proxy that marshals each
            // call.
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.nearme.instant.oppoaccount.IOPPOAccountProvider");
            if (queryLocalInterface != null && queryLocalInterface instanceof IOPPOAccountProvider) {
                return (IOPPOAccountProvider)queryLocalInterface;
            }
            return new AccountProviderProxy(binder);
        }

        /**
         * The fallback can be set once. A later call throws when one is already stored, and null
         * returns false without storing anything.
         */
        public static boolean setDefaultImpl(final IOPPOAccountProvider defaultImpl) {
            if (AccountProviderProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (defaultImpl != null) {
                AccountProviderProxy.defaultImpl = defaultImpl;
                return true;
            }
            return false;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches on code n through nested checks. Each branch first verifies the interface
         * token, then calls the local method, then writes the no-exception marker followed by any
         * result. INTERFACE_TRANSACTION returns the descriptor, and unknown codes go to Binder's
         * default handling.
         */
        public boolean onTransact(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
            if (n != 1) {
                if (n != 2) {
                    if (n != 3) {
                        if (n != 4) {
                            if (n != 5) {
                                if (n != IBinder.INTERFACE_TRANSACTION) {
                                    return super.onTransact(n, parcel, parcel2, n2);
                                }
                                parcel2.writeString("com.nearme.instant.oppoaccount.IOPPOAccountProvider");
                                return true;
                            }
                            else {
                                parcel.enforceInterface("com.nearme.instant.oppoaccount.IOPPOAccountProvider");
                                final boolean login = this.isLogin();
                                parcel2.writeNoException();
                                // A boolean travels as an int: 1 for true and 0 for false. The
                                // proxy treats any nonzero value as true.
                                parcel2.writeInt(login ? 1 : 0);
                                return true;
                            }
                        }
                        else {
                            parcel.enforceInterface("com.nearme.instant.oppoaccount.IOPPOAccountProvider");
                            final String ssoId = this.getSsoId();
                            // The marker must come before the result, because the proxy calls
                            // readException before readString.
                            parcel2.writeNoException();
                            parcel2.writeString(ssoId);
                            return true;
                        }
                    }
                    else {
                        parcel.enforceInterface("com.nearme.instant.oppoaccount.IOPPOAccountProvider");
                        final String token = this.getToken();
                        parcel2.writeNoException();
                        parcel2.writeString(token);
                        return true;
                    }
                }
                else {
                    parcel.enforceInterface("com.nearme.instant.oppoaccount.IOPPOAccountProvider");
                    // The caller's listener arrives as a binder and is turned back into an
                    // ILoginListener, usually a proxy to the caller's process. A null binder gives
                    // a null listener.
                    this.reLogin(parcel.readInt(), ILoginListener.Stub.asInterface(parcel.readStrongBinder()));
                    parcel2.writeNoException();
                    return true;
                }
            }
            else {
                parcel.enforceInterface("com.nearme.instant.oppoaccount.IOPPOAccountProvider");
                // Same layout as reLogin: the request id first, then the listener binder.
                this.login(parcel.readInt(), ILoginListener.Stub.asInterface(parcel.readStrongBinder()));
                parcel2.writeNoException();
                return true;
            }
        }

        public static IOPPOAccountProvider getDefaultImpl() {
            return AccountProviderProxy.defaultImpl;
        }

        public static class AccountProviderProxy implements IOPPOAccountProvider
        {
            /**
             * Shared by all proxies and set only through Stub.setDefaultImpl.
             */
            public static IOPPOAccountProvider defaultImpl;
            public IBinder remote;

            public AccountProviderProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getSsoId() throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.nearme.instant.oppoaccount.IOPPOAccountProvider");
                    if (!this.remote.transact(4, obtain, obtain2, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().getSsoId();
                    }
                    obtain2.readException();
                    return obtain2.readString();
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Follows getSsoId's pattern, using transaction 3.
             */
            @Override
            public String getToken() throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.nearme.instant.oppoaccount.IOPPOAccountProvider");
                    if (!this.remote.transact(3, obtain, obtain2, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().getToken();
                    }
                    obtain2.readException();
                    return obtain2.readString();
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public boolean isLogin() throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                boolean b = false;
                try {
                    obtain.writeInterfaceToken("com.nearme.instant.oppoaccount.IOPPOAccountProvider");
                    if (!this.remote.transact(5, obtain, obtain2, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().isLogin();
                    }
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        b = true;
                    }
                    return b;
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void login(final int n, final ILoginListener loginListener) throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.nearme.instant.oppoaccount.IOPPOAccountProvider");
                    obtain.writeInt(n);
                    IBinder asBinder;
                    if (loginListener != null) {
                        asBinder = loginListener.asBinder();
                    }
                    else {
                        asBinder = null;
                    }
                    obtain.writeStrongBinder(asBinder);
                    // When the remote side does not handle the code, the fallback receives the
                    // original listener object, not a binder.
                    if (!this.remote.transact(1, obtain, obtain2, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().login(n, loginListener);
                        return;
                    }
                    // Rethrows an exception that the remote login wrote into the reply.
                    obtain2.readException();
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Returns the same descriptor that the stub checks with enforceInterface.
             */
            public String getInterfaceDescriptor() {
                return "com.nearme.instant.oppoaccount.IOPPOAccountProvider";
            }

            @Override
            public void reLogin(final int n, final ILoginListener loginListener) throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.nearme.instant.oppoaccount.IOPPOAccountProvider");
                    obtain.writeInt(n);
                    IBinder asBinder;
                    if (loginListener != null) {
                        asBinder = loginListener.asBinder();
                    }
                    else {
                        asBinder = null;
                    }
                    obtain.writeStrongBinder(asBinder);
                    if (!this.remote.transact(2, obtain, obtain2, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().reLogin(n, loginListener);
                        return;
                    }
                    obtain2.readException();
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    // No-op implementation
    class Default implements IOPPOAccountProvider
    {
        /**
         * No Binder backs this object. Its getters return null or false, and login and reLogin do
         * nothing.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public String getSsoId() throws RemoteException {
            return null;
        }

        @Override
        public String getToken() throws RemoteException {
            return null;
        }

        @Override
        public boolean isLogin() throws RemoteException {
            return false;
        }

        @Override
        public void login(int n, ILoginListener loginListener) throws RemoteException {}

        @Override
        public void reLogin(int n, ILoginListener loginListener) throws RemoteException {}
    }
}
