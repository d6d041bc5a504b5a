/*
 * Sends a request string plus an optional callback to another process, so the receiver can answer
 * later through IpcCallbackAidlInterface instead of through a return value. EngineProxy writes the
 * token, the string and the callback's binder into transaction 1. Stub.onTransact reads them back
 * in the same order, rewraps the binder with IpcCallbackAidlInterface.Stub.asInterface and calls
 * request. The receiver therefore holds the response path as an interface it can invoke whenever
 * its work finishes. As with the callback, a fallback registered once with setDefaultImpl is used
 * only when the remote does not handle the transaction.
 */
package com.heytap.market.external.api.base.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 第三方像外提供跨进程请求，支持异步
 */
public interface IpcEngineAidlInterface extends IInterface {
    void request(String str, IpcCallbackAidlInterface ipcCallbackAidlInterface) throws RemoteException;

    public abstract static class Stub extends Binder implements IpcEngineAidlInterface {
        /**
         * The proxy writes this descriptor as the interface token and onTransact enforces it, so
         * both processes must use the identical string.
         */
        private static final String DESCRIPTOR = "com.heytap.market.external.api.base.aidl.IpcEngineAidlInterface";
        static final int TRANSACTION_request = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null; a same-process engine is returned as is, and anything else is
         * wrapped in EngineProxy.
         */
        public static IpcEngineAidlInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IpcEngineAidlInterface)) {
                return new EngineProxy(iBinder);
            }
            return (IpcEngineAidlInterface) queryLocalInterface;
        }

        /**
         * The static slot is shared by all EngineProxy instances: it can be set once, a repeat
         * non-null call throws, and null returns false without change.
         */
        public static boolean setDefaultImpl(IpcEngineAidlInterface ipcEngineAidlInterface) {
            if (EngineProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (ipcEngineAidlInterface == null) {
                return false;
            } else {
                EngineProxy.defaultImpl = ipcEngineAidlInterface;
                return true;
            }
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only transaction 1 is dispatched to request; INTERFACE_TRANSACTION replies with the
            // descriptor, and other codes fall through to Binder.
            if (code != 1) {
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            // The string is read before the binder, matching the proxy's write order; if the
            // sender passed no callback, the binder is null and request receives a null callback.
            request(data.readString(), IpcCallbackAidlInterface.Stub.asInterface(data.readStrongBinder()));
            // The reply is written only after request returns, so the remote caller stays blocked
            // for that whole time; later results travel through the callback instead.
            reply.writeNoException();
            return true;
        }

        public static IpcEngineAidlInterface getDefaultImpl() {
            return EngineProxy.defaultImpl;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        public static class EngineProxy implements IpcEngineAidlInterface {
            public static IpcEngineAidlInterface defaultImpl;
            public IBinder binder;

            public EngineProxy(IBinder iBinder) {
                this.binder = iBinder;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override // com.heytap.market.external.api.base.aidl.IpcEngineAidlInterface
            public void request(String str, IpcCallbackAidlInterface ipcCallbackAidlInterface) throws RemoteException {
                IBinder iBinder;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    // With no callback a null binder is written; otherwise the callback's own
                    // binder is sent. For a local Stub that binder is the Stub itself, and for a
                    // proxy it is the binder it wraps, so a received callback can be forwarded.
                    if (ipcCallbackAidlInterface != null) {
                        iBinder = ipcCallbackAidlInterface.asBinder();
                    } else {
                        iBinder = null;
                    }
                    data.writeStrongBinder(iBinder);
                    boolean transact = this.binder.transact(1, data, reply, 0);
                    // Falls back only when the remote reports the code as unhandled and a default
                    // is registered; the fallback receives the same callback object.
                    if (!transact) {
                        if (Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().request(str, ipcCallbackAidlInterface);
                            return;
                        }
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.binder;
            }
        }
    }

    /**
     * Empty implementation with a null binder; it can serve as the registered fallback so that
     * unhandled requests are dropped without an error.
     */
    public static class EngineDefaultImpl implements IpcEngineAidlInterface {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.heytap.market.external.api.base.aidl.IpcEngineAidlInterface
        public void request(String str, IpcCallbackAidlInterface ipcCallbackAidlInterface) throws RemoteException {
        }
    }
}
