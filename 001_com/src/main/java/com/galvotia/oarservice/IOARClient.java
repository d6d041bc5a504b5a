/*
 * Defines a Binder IPC contract with a single call that hands a Surface, or null, to a client. On
 * the calling side, Proxy writes the interface token, a presence flag and the Surface into a
 * Parcel and sends it with transaction code 1. On the receiving side, Stub.onTransact reads them
 * back in the same order and calls the subclass's onSurfaceShared. asInterface decides whether a
 * caller gets the local Stub or a Proxy. A static default implementation, settable once, is shared
 * by all proxies as a fallback.
 */
package com.galvotia.oarservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.Surface;

public interface IOARClient extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements IOARClient {
        /**
         * Both sides write and check this token, so the same string must be used in Proxy and in
         * onTransact.
         */
        private static final String DESCRIPTOR = "com.galvotia.oarservice.IOARClient";
        /**
         * This code must be the same in Proxy.onSurfaceShared and onTransact, or the call falls
         * through to super.onTransact.
         */
        static final int TRANSACTION_onSurfaceShared = 1;

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.galvotia.oarservice.IOARClient interface,
         * generating a proxy if needed.
         */
        public static IOARClient asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // If the binder lives in this process, the Stub itself is returned and no marshalling
            // happens.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IOARClient))) {
                return ((IOARClient) iin);
            }
            return new Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                // This answers the framework's descriptor query by writing the descriptor string
                // without calling any method.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onSurfaceShared: {
                    data.enforceInterface(descriptor);
                    Surface _arg0;
                    // The leading int mirrors the proxy: 1 means a Surface follows, 0 means null,
                    // so reading must follow that order.
                    if ((0 != data.readInt())) {
                        _arg0 = Surface.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onSurfaceShared(_arg0);
                    // This lets the proxy's readException return normally instead of throwing.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements IOARClient {
            public static IOARClient defaultImpl;
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onSurfaceShared(Surface handler) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((handler != null)) {
                        _data.writeInt(1);
                        handler.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // When transact returns false and a default implementation is registered, the
                    // call goes to that implementation and the reply is never read.
                    boolean _status = remote.transact(Stub.TRANSACTION_onSurfaceShared, _data, _reply, 0);
                    if (!_status && IOARClient.Stub.getDefaultImpl() != null) {
                        IOARClient.Stub.getDefaultImpl().onSurfaceShared(handler);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * This can be set only once. A second non-null set throws, and passing null returns false
         * without storing anything.
         */
        public static boolean setDefaultImpl(IOARClient impl) {
            if (Stub.Proxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Stub.Proxy.defaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static IOARClient getDefaultImpl() {
            return Stub.Proxy.defaultImpl;
        }
    }

    /**
     * This is a no-op fallback whose asBinder returns null, so it cannot be passed across
     * processes.
     */
    class DefaultImpl implements IOARClient {
        @Override
        public void onSurfaceShared(Surface handler) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    void onSurfaceShared(Surface handler) throws RemoteException;
}
