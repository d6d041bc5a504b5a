/*
 * Defines a two-method Binder callback that reports success or failure of a named call with an
 * optional Bundle, plus the Stub and Proxy that carry it across processes. A caller holding an
 * IBinder passes it to Stub.asInterface, which returns the local object in-process or wraps the
 * binder in CommonRpcCallbackProxy otherwise. The proxy writes the interface token, the string,
 * then a 1 or 0 flag followed by the Bundle when present. Stub.onTransact on the receiving side
 * reads the same fields in the same order and dispatches by transaction code. A process-wide
 * default implementation can serve calls that the remote side does not handle.
 */
package org.brivirel.runtime;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICommonRpcCallback extends IInterface {
    void onFailure(String str, android.os.Bundle bundle) throws RemoteException;

    void onSuccess(String str, android.os.Bundle bundle) throws RemoteException;

    public static abstract class Stub extends android.os.Binder implements org.brivirel.runtime.ICommonRpcCallback {
        private static final java.lang.String DESCRIPTOR = "org.brivirel.runtime.ICommonRpcCallback";
        /**
         * These codes must match the numbers the proxy passes to transact and the ones tested in
         * onTransact: 1 for onSuccess, 2 for onFailure.
         */
        static final int TRANSACTION_onFailure = 2;
        static final int TRANSACTION_onSuccess = 1;

        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder; a local object found under DESCRIPTOR that is not of
         * this interface type is treated as remote and wrapped in a proxy.
         */
        public static org.brivirel.runtime.ICommonRpcCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof org.brivirel.runtime.ICommonRpcCallback)) {
                return new CommonRpcCallbackProxy(obj);
            }
            return (org.brivirel.runtime.ICommonRpcCallback) iin;
        }

        /**
         * Can succeed at most once per process: any later call throws once a default exists, even
         * with a null argument, while a null argument on the first call returns false and leaves
         * nothing set.
         */
        public static boolean setDefaultImpl(org.brivirel.runtime.ICommonRpcCallback impl) {
            if (CommonRpcCallbackProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                CommonRpcCallbackProxy.defaultImpl = impl;
                return true;
            }
        }

        public static org.brivirel.runtime.ICommonRpcCallback getDefaultImpl() {
            return CommonRpcCallbackProxy.defaultImpl;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // Code 1 falls through to the onSuccess branch below; INTERFACE_TRANSACTION is the
            // interface-query code, answered with the descriptor alone.
            if (code != 1) {
                android.os.Bundle extras;
                if (code == 2) {
                    data.enforceInterface(descriptor);
                    String _arg0 = data.readString();
                    // The int flag tells whether a Bundle follows: nonzero means the proxy wrote
                    // one, zero gives a null extras.
                    if (data.readInt() != 0) {
                        extras = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        extras = null;
                    }
                    onFailure(_arg0, extras);
                    // Writing the no-exception header gives the proxy's readException something to
                    // consume, so the call completes normally on the sending side.
                    reply.writeNoException();
                    return true;
                } else if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                } else {
                    reply.writeString(descriptor);
                    return true;
                }
            }
            android.os.Bundle extras;
            data.enforceInterface(descriptor);
            String _arg0 = data.readString();
            if (data.readInt() != 0) {
                extras = android.os.Bundle.CREATOR.createFromParcel(data);
            } else {
                extras = null;
            }
            onSuccess(_arg0, extras);
            reply.writeNoException();
            return true;
        }

        public static class CommonRpcCallbackProxy implements org.brivirel.runtime.ICommonRpcCallback {
            /**
             * Shared by every proxy of this interface and set only through Stub.setDefaultImpl.
             */
            public static org.brivirel.runtime.ICommonRpcCallback defaultImpl;
            public IBinder remote;

            public CommonRpcCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return org.brivirel.runtime.ICommonRpcCallback.Stub.DESCRIPTOR;
            }

            public void onSuccess(String method, android.os.Bundle extras) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(org.brivirel.runtime.ICommonRpcCallback.Stub.DESCRIPTOR);
                    _data.writeString(method);
                    if (extras != null) {
                        _data.writeInt(1);
                        extras.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // transact returns false when the remote does not handle the code; only then,
                    // and only with a default set, does the call run on the default in this
                    // process, otherwise readException rethrows any exception the remote reported.
                    // For example, a null extras is sent as flag 0 and arrives as null.
                    if (this.remote.transact(1, _data, _reply, 0) || org.brivirel.runtime.ICommonRpcCallback.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        org.brivirel.runtime.ICommonRpcCallback.Stub.getDefaultImpl().onSuccess(method, extras);
                    }
                } finally {
                    // Both parcels go back to the pool even when transact or the default
                    // implementation throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onFailure(String method, android.os.Bundle extras) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(org.brivirel.runtime.ICommonRpcCallback.Stub.DESCRIPTOR);
                    _data.writeString(method);
                    if (extras != null) {
                        _data.writeInt(1);
                        extras.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Same framing as onSuccess but with code 2, so the stub routes it to
                    // onFailure.
                    if (this.remote.transact(2, _data, _reply, 0) || org.brivirel.runtime.ICommonRpcCallback.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        org.brivirel.runtime.ICommonRpcCallback.Stub.getDefaultImpl().onFailure(method, extras);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation: both callbacks ignore their arguments, and asBinder returns null, so
     * it has no binder to hand to another process.
     */
    class CommonRpcEmptyCallback implements ICommonRpcCallback {
        @Override // org.brivirel.runtime.ICommonRpcCallback
        public void onSuccess(String method, Bundle extras) throws RemoteException {
        }

        @Override // org.brivirel.runtime.ICommonRpcCallback
        public void onFailure(String method, Bundle extras) throws RemoteException {
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }
}
