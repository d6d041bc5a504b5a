/*
 * Defines a Binder callback that carries one Bundle result between processes. On the receiving
 * side, asInterface returns the local object when the binder lives in this process, and otherwise
 * wraps it in a Proxy. The Proxy writes onResult into a parcel, and Stub.onTransact reads it back
 * and calls the implementation. Both sides must agree on the descriptor string and transaction
 * code 1. A process-wide default implementation can be installed once and is used when a remote
 * transact returns false.
 */
package com.heytap.speechassist.engine.agent;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPlatformAgentListener extends IInterface {
    void onResult(Bundle bundle) throws RemoteException;

    public static abstract class Stub extends Binder implements IPlatformAgentListener {
        /**
         * Written as the interface token by the proxy and checked by enforceInterface, so both
         * ends must use the same value or the call is rejected.
         */
        private static final String DESCRIPTOR = "com.heytap.speechassist.engine.agent.IPlatformAgentListener";
        static final int TRANSACTION_onResult = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPlatformAgentListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A local match means calls need no parceling; a null or foreign type means the binder
            // is remote, so calls go through a Proxy.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IPlatformAgentListener)) {
                return new Proxy(iBinder);
            }
            return (IPlatformAgentListener) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes other than 1 go either to the descriptor query or to Binder's default
            // handling.
            if (code != TRANSACTION_onResult) {
                // INTERFACE_TRANSACTION ('_NTF')
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            // The leading int is the null flag written by the proxy: 0 means a null bundle, and
            // any other value means a bundle follows.
            onResult(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            // Lets the proxy's readException return normally.
            reply.writeNoException();
            return true;
        }

        public static class Proxy implements IPlatformAgentListener {
            /**
             * Shared static fallback, installed only through Stub.setDefaultImpl.
             */
            public static IPlatformAgentListener defaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public void onResult(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A false return means the remote side did not handle the code; the call is
                    // then repeated on the default implementation, if one is set, and the reply is
                    // not read.
                    if (!this.mRemote.transact(TRANSACTION_onResult, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onResult(bundle);
                        return;
                    }
                    // Rethrows on this side any exception that the remote side recorded in the
                    // reply.
                    reply.readException();
                } finally {
                    // Both parcels are recycled on every path, including the early return and
                    // thrown exceptions.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static IPlatformAgentListener getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        /**
         * Throws once a default is already set, even for a null argument; otherwise a null
         * argument returns false and changes nothing.
         */
        public static boolean setDefaultImpl(IPlatformAgentListener iPlatformAgentListener) {
            if (Proxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iPlatformAgentListener == null) {
                return false;
            } else {
                Proxy.defaultImpl = iPlatformAgentListener;
                return true;
            }
        }
    }

    /**
     * Ignores every result and returns no binder.
     */
    class EmptyImpl implements IPlatformAgentListener {
        @Override // com.heytap.speechassist.engine.agent.IPlatformAgentListener
        public void onResult(Bundle bundle) throws RemoteException {
        }

        @Override // com.heytap.speechassist.engine.agent.IPlatformAgentListener
        public IBinder asBinder() {
            return null;
        }
    }
}
