/*
 * Declares the binder callback through which a provider reports pull results to its caller, using
 * the standard Android Binder stub-and-proxy pattern. Stub is the receiving side: it decodes
 * incoming transactions by code and calls the local onPulluccess or onPullFail. ListenerProxy is
 * the sending side: it writes the interface token and arguments into a Parcel and transacts it to
 * the remote binder. If a transaction is not handled and a process-wide default implementation is
 * set, the proxy calls that instead. asInterface chooses between the two, returning the local
 * object for a same-process binder and a proxy otherwise.
 */
package com.nearme.instant.wxminiprogram;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IWXMiniProgramListener extends IInterface {
    void onPullFail(int requestId, int errorCode, String errorMsg) throws RemoteException;

    void onPulluccess(int requestId) throws RemoteException;

    abstract class Stub extends Binder implements IWXMiniProgramListener {
        private static final String DESCRIPTOR = "com.nearme.instant.wxminiprogram.IWXMiniProgramListener";

        /**
         * onTransact switches on the literals 1 and 2, which must keep matching these codes and
         * the ones the proxy sends; renumbering one side alone would send calls to the wrong
         * method.
         */
        static final int TRANSACTION_onPulluccess = 1;
        static final int TRANSACTION_onPullFail = 2;

        /**
         * Registering under the descriptor lets queryLocalInterface find this object when the
         * binder is used inside its own process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IWXMiniProgramListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
                // For example, a Stub passed within one process is returned as is and called as
                // plain Java, while a binder from another process is wrapped in a new
                // ListenerProxy.
                return (IWXMiniProgramListener) ((iInterface == null || !(iInterface instanceof IWXMiniProgramListener)) ? new ListenerProxy(binder) : iInterface);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // enforceInterface checks the token the proxy wrote first; a parcel carrying a
                    // different descriptor makes it throw SecurityException.
                    data.enforceInterface(DESCRIPTOR);
                    this.onPulluccess(data.readInt());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order the proxy writes them, requestId, errorCode,
                    // then errorMsg, because Parcel fields carry no names.
                    this.onPullFail(data.readInt(), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                // Answers the framework's descriptor query without calling any listener method.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                // Any other code goes to Binder's own handling, which reports codes it does not
                // know as not handled.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class ListenerProxy implements IWXMiniProgramListener {
            /**
             * Static, so one default serves every proxy in the process.
             */
            public static IWXMiniProgramListener defaultImpl;
            public IBinder remote;

            public ListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void onPullFail(int requestId, int errorCode, String errorMsg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(requestId);
                    data.writeInt(errorCode);
                    data.writeString(errorMsg);
                    // transact returns false when the remote side did not handle the code; only in
                    // that case, and only when a default is set, is the call made locally.
                    // Otherwise readException rethrows any exception the remote side wrote into
                    // reply.
                    if (this.remote.transact(2, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();

                    } else {
                        Stub.getDefaultImpl().onPullFail(requestId, errorCode, errorMsg);
                    }
                } finally {
                    // The pooled Parcels go back in finally, even when transact or readException
                    // throws.
                    reply.recycle();
                    data.recycle();

                }

            }

            @Override
            public void onPulluccess(int requestId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(requestId);
                    // Same branching as onPullFail with the condition inverted: the default is
                    // used only on an unhandled transaction with a default set.
                    if (!this.remote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onPulluccess(requestId);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * The default can be set only once; any second call throws, even with null, and a null
         * first call returns false and leaves it unset.
         */
        public static boolean setDefaultImpl(IWXMiniProgramListener impl) {
            if (ListenerProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                ListenerProxy.defaultImpl = impl;
                return true;
            }

            return false;
        }

        public static IWXMiniProgramListener getDefaultImpl() {
            return ListenerProxy.defaultImpl;
        }
    }

    /**
     * No-op listener whose asBinder returns null, so handing it to a provider proxy sends a null
     * binder and the remote side gets a null listener.
     */
    class EmptyListener implements IWXMiniProgramListener {
        @Override
        public void onPullFail(int requestId, int errorCode, String errorMsg) throws RemoteException {

        }

        @Override
        public void onPulluccess(int requestId) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
