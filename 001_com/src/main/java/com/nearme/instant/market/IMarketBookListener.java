/*
 * Defines a cross-process callback that carries an action string and an optional Bundle, laid out
 * the usual AIDL way. Receivers subclass Stub, which unpacks incoming transactions and calls
 * onMarkBookCallback. Callers get a ListenerProxy from asInterface, which packs the call into a
 * Parcel and sends it. DefaultListener does nothing. The proxy writes, and the Stub reads, the
 * same order: interface token, action string, an int flag (1 or 0), then the Bundle only when the
 * flag is 1. If the remote side does not handle the transaction, the proxy hands the call to a
 * process-wide default set once through setDefaultImpl.
 */
package com.nearme.instant.market;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMarketBookListener extends IInterface {
    void onMarkBookCallback(String action, Bundle data) throws RemoteException;

    /**
     * Ignores every callback and has no binder behind it, since asBinder returns null.
     */
    class DefaultListener implements IMarketBookListener {
        @Override
        public void onMarkBookCallback(String action, Bundle data) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    abstract class Stub extends Binder implements IMarketBookListener {
        private static final String DESCRIPTOR = "com.nearme.instant.market.IMarketBookListener";
        static final int TRANSACTION_onMarkBookCallback = 1;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface finds
            // it for callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IMarketBookListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A same-process binder is returned as the Stub itself with no parceling; any other
            // binder is wrapped in a proxy that marshals each call.
            IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (localInterface != null && localInterface instanceof IMarketBookListener) {
                return (IMarketBookListener) localInterface;
            }
            return new ListenerProxy(iBinder);
        }

        /**
         * One-shot setter: once a default is stored, any later call throws, even one with null. A
         * null argument before that returns false and stores nothing.
         */
        public static boolean setDefaultImpl(IMarketBookListener impl) {
            if (ListenerProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                ListenerProxy.defaultImpl = impl;
                return true;
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 is TRANSACTION_onMarkBookCallback. Fields are read in the order the proxy
            // wrote them, and the flag int decides whether a Bundle follows or null is passed.
            if (code == 1) {
                // Checks the interface token before any field is read, so a parcel meant for
                // another interface is refused.
                data.enforceInterface(DESCRIPTOR);
                onMarkBookCallback(data.readString(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            } else if (code != IBinder.INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        public static IMarketBookListener getDefaultImpl() {
            return ListenerProxy.defaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class ListenerProxy implements IMarketBookListener {
            /**
             * Static, so one fallback is shared by every proxy in the process.
             */
            public static IMarketBookListener defaultImpl;

            public IBinder binder;

            public ListenerProxy(IBinder iBinder) {
                this.binder = iBinder;
            }

            @Override
            public void onMarkBookCallback(String action, Bundle data) throws RemoteException {
                Parcel dataParcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();
                try {
                    dataParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    dataParcel.writeString(action);
                    // The 1/0 flag lets the receiving side tell a null Bundle apart from a present
                    // one.
                    if (data != null) {
                        dataParcel.writeInt(1);
                        data.writeToParcel(dataParcel, 0);
                    } else {
                        dataParcel.writeInt(0);
                    }
                    // transact returns false when the remote does not handle the code; only then,
                    // and only if a default is set, the call is run locally instead.
                    if (!binder.transact(1, dataParcel, replyParcel, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onMarkBookCallback(action, data);
                        return;
                    }
                    replyParcel.readException();
                } finally {
                    replyParcel.recycle();
                    dataParcel.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public IBinder asBinder() {
                return this.binder;
            }
        }
    }
}
