/*
 * Carries a single string response across a Binder boundary to a callback supplied by the caller.
 * Stub is the receiving side. Its asInterface hands back the local object when the binder lives in
 * this process. Otherwise it wraps the binder in CallbackProxy, which writes the interface token
 * and the string into a Parcel and sends transaction 1. Stub.onTransact checks that token, reads
 * the string and calls onResponse. A process-wide fallback, set once through setDefaultImpl, is
 * used by the proxy only when the remote side does not handle the transaction.
 */
package com.heytap.market.external.api.base.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 提供给三方的回调
 */
public interface IpcCallbackAidlInterface extends IInterface {
    void onResponse(String str) throws RemoteException;

    public abstract static class Stub extends Binder implements IpcCallbackAidlInterface {
        /**
         * Both ends must use the same descriptor: the proxy writes it as the interface token,
         * enforceInterface checks it, and it also answers INTERFACE_TRANSACTION queries.
         */
        private static final String DESCRIPTOR = "com.heytap.market.external.api.base.aidl.IpcCallbackAidlInterface";
        static final int TRANSACTION_onResponse = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives a null callback, so an optional callback can be passed straight
         * through.
         */
        public static IpcCallbackAidlInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A matching local object is returned directly, so in-process calls skip parceling;
            // any other binder, including a local object of a different type, is wrapped in a
            // proxy.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IpcCallbackAidlInterface)) {
                return new CallbackProxy(iBinder);
            }
            return (IpcCallbackAidlInterface) queryLocalInterface;
        }

        /**
         * The fallback slot is assigned at most once: a second non-null registration throws, while
         * a null argument leaves the slot unchanged and returns false.
         */
        public static boolean setDefaultImpl(IpcCallbackAidlInterface ipcCallbackAidlInterface) {
            if (CallbackProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (ipcCallbackAidlInterface == null) {
                return false;
            } else {
                CallbackProxy.defaultImpl = ipcCallbackAidlInterface;
                return true;
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only code 1 maps to onResponse; INTERFACE_TRANSACTION is answered with the
            // descriptor, and every other code goes to Binder's default handling.
            if (code != 1) {
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Reads must mirror the proxy's write order: the token first, then the string.
            data.enforceInterface(DESCRIPTOR);
            onResponse(data.readString());
            reply.writeNoException();
            return true;
        }

        public static IpcCallbackAidlInterface getDefaultImpl() {
            return CallbackProxy.defaultImpl;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        public static class CallbackProxy implements IpcCallbackAidlInterface {
            public static IpcCallbackAidlInterface defaultImpl;
            public IBinder binder;

            public CallbackProxy(IBinder iBinder) {
                this.binder = iBinder;
            }

            @Override // com.heytap.market.external.api.base.aidl.IpcCallbackAidlInterface
            public void onResponse(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    // Flags 0 make the call synchronous, so the reply holds the callee's status
                    // when transact returns.
                    boolean transact = this.binder.transact(1, data, reply, 0);
                    // The fallback runs only when the remote reports the code as unhandled and a
                    // default implementation is registered; otherwise readException surfaces any
                    // exception the callee wrote into the reply.
                    if (!transact) {
                        if (Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().onResponse(str);
                            return;
                        }
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.binder;
            }
        }
    }

    /**
     * No-op implementation whose asBinder is null; registering it through setDefaultImpl makes
     * unhandled responses silently ignored.
     */
    public static class CallbackDefaultImpl implements IpcCallbackAidlInterface {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.heytap.market.external.api.base.aidl.IpcCallbackAidlInterface
        public void onResponse(String str) throws RemoteException {
        }
    }
}
