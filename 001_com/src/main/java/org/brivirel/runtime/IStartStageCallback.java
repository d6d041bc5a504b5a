/*
 * Defines a Binder callback with a single argumentless method, onActivityAtIdle, and its Stub and
 * Proxy for crossing processes. Stub.asInterface gives back the local object when the binder lives
 * in this process and a StartStageCallbackProxy otherwise. The proxy sends only the interface
 * token under code 1, and Stub.onTransact checks that token before invoking onActivityAtIdle on
 * the receiving object.
 */
package org.brivirel.runtime;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IStartStageCallback extends IInterface {
    void onActivityAtIdle() throws RemoteException;

    public static abstract class Stub extends android.os.Binder implements org.brivirel.runtime.IStartStageCallback {
        private static final java.lang.String DESCRIPTOR = "org.brivirel.runtime.IStartStageCallback";
        /**
         * Must equal the code the proxy passes to transact and the code onTransact tests.
         */
        static final int TRANSACTION_onActivityAtIdle = 1;

        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static org.brivirel.runtime.IStartStageCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof org.brivirel.runtime.IStartStageCallback)) {
                return new StartStageCallbackProxy(obj);
            }
            return (org.brivirel.runtime.IStartStageCallback) iin;
        }

        /**
         * Only one default may ever be installed; a second call throws even if its argument is
         * null, and a null first argument returns false without installing anything.
         */
        public static boolean setDefaultImpl(org.brivirel.runtime.IStartStageCallback impl) {
            if (StartStageCallbackProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                StartStageCallbackProxy.defaultImpl = impl;
                return true;
            }
        }

        public static org.brivirel.runtime.IStartStageCallback getDefaultImpl() {
            return StartStageCallbackProxy.defaultImpl;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // INTERFACE_TRANSACTION is the interface-query code and is answered with the descriptor;
            // other unknown codes go to Binder's default handling.
            if (code == 1) {
                // enforceInterface rejects a parcel whose leading token is not this DESCRIPTOR, so
                // a call framed for another interface does not reach onActivityAtIdle.
                data.enforceInterface(descriptor);
                onActivityAtIdle();
                reply.writeNoException();
                return true;
            } else if (code != IBinder.INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(descriptor);
                return true;
            }
        }

        public static class StartStageCallbackProxy implements org.brivirel.runtime.IStartStageCallback {
            public static org.brivirel.runtime.IStartStageCallback defaultImpl;
            public IBinder remote;

            public StartStageCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return org.brivirel.runtime.IStartStageCallback.Stub.DESCRIPTOR;
            }

            public void onActivityAtIdle() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(org.brivirel.runtime.IStartStageCallback.Stub.DESCRIPTOR);
                    // A false result means the remote did not handle code 1; with a default
                    // installed, the call falls back to it in this process, otherwise
                    // readException rethrows whatever the remote reported.
                    if (this.remote.transact(1, _data, _reply, 0) || org.brivirel.runtime.IStartStageCallback.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        org.brivirel.runtime.IStartStageCallback.Stub.getDefaultImpl().onActivityAtIdle();
                    }
                } finally {
                    // Recycling in finally returns both parcels to the pool on every exit path.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Callback that does nothing on idle and has no binder, since asBinder returns null.
     */
    class StartStageEmptyCallback implements IStartStageCallback {
        @Override // org.brivirel.runtime.IStartStageCallback
        public void onActivityAtIdle() throws RemoteException {
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }
}
