/*
 * Carries three callback events across processes over Android Binder; two of them carry one
 * string. A caller holding a remote IBinder gets a PermissionCallbackProxy from Stub.asInterface.
 * The proxy writes the descriptor token and the arguments into a Parcel and sends them under a
 * numbered transaction. On the receiving side, the Stub subclass's onTransact checks the token,
 * reads the arguments in the same order and calls its own onSure, onCancel or onGranted. A
 * process-wide default implementation, set once, answers calls the remote side does not handle.
 */
package com.nearme.instant.sceneservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPermissionCallback extends IInterface {

    void onSure(String permission) throws RemoteException;

    void onCancel() throws RemoteException;

    void onGranted(String permission) throws RemoteException;

    public static abstract class Stub extends Binder implements IPermissionCallback {
        /**
         * Written first into every request and checked on receipt; also the key that
         * queryLocalInterface uses to find a same-process object.
         */
        private static final String DESCRIPTOR = "com.nearme.instant.sceneservice.IPermissionCallback";

        /**
         * Offsets 0, 1 and 2 from FIRST_CALL_TRANSACTION select onSure, onCancel and onGranted;
         * both processes must agree on each number or calls reach the wrong method.
         */
        static final int TRANSACTION_onSure = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onCancel = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_onGranted = (IBinder.FIRST_CALL_TRANSACTION + 2);


        public Stub() {
            // Registering this object under the descriptor lets asInterface in the same process
            // return it directly instead of wrapping it in a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.nearme.instant.sceneservice.IPermissionCallback interface,
         * generating a proxy if needed.
         */
        public static IPermissionCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A non-null, matching result means the binder is a local object, so calls go straight
            // to it; any other binder is wrapped in a proxy that sends transactions.
            IInterface localIInterface = binder.queryLocalInterface(DESCRIPTOR);
            if ((localIInterface != null) && (localIInterface instanceof IPermissionCallback)) {
                return (IPermissionCallback) localIInterface;
            }
            return new PermissionCallbackProxy(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onSure: {
                    // Rejects a request whose leading token is not this descriptor before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    String sceneInfo = data.readString();
                    this.onSure(sceneInfo);
                    // Marks success so the proxy's readException returns normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCancel: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onCancel();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_onGranted: {
                    data.enforceInterface(DESCRIPTOR);
                    String permission = data.readString();
                    this.onGranted(permission);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed here fall to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }


        public static class PermissionCallbackProxy implements IPermissionCallback {
            /**
             * Static, so one fallback serves every proxy of this interface; it stays null until
             * setDefaultImpl stores one.
             */
            public static IPermissionCallback defaultImpl;

            public IBinder remote;

            public PermissionCallbackProxy(IBinder binder) {
                remote = binder;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSure(String permission) throws RemoteException {
                // Both parcels come from Parcel's pool and go back in finally, even when transact
                // or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(permission);
                    // Flags 0 make a blocking call that waits for the reply; if transact reports
                    // the code was not handled and a default implementation exists, the event goes
                    // to it and the reply is not read.
                    if (!this.remote.transact(Stub.TRANSACTION_onSure, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onSure(permission);
                        return;
                    }
                    // Rethrows an exception the remote stub wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCancel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!this.remote.transact(Stub.TRANSACTION_onCancel, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onCancel();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onGranted(String permission) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(permission);
                    if (!this.remote.transact(Stub.TRANSACTION_onGranted, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onGranted(permission);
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
         * Can succeed once: a second call throws even when its argument is null, and a null
         * argument on the first call returns false and leaves the fallback unset.
         */
        public static boolean setDefaultImpl(IPermissionCallback paramSceneServiceListenerInExcutive) {
            if (PermissionCallbackProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (paramSceneServiceListenerInExcutive != null) {
                PermissionCallbackProxy.defaultImpl = paramSceneServiceListenerInExcutive;
                return true;
            } else {
                return false;
            }
        }

        public static IPermissionCallback getDefaultImpl() {
            return PermissionCallbackProxy.defaultImpl;
        }
    }


    /**
     * Every method does nothing and asBinder returns null.
     */
    class PermissionCallbackDefaultImpl implements IPermissionCallback {

        @Override
        public void onSure(String permission) throws RemoteException {

        }

        @Override
        public void onCancel() throws RemoteException {

        }

        @Override
        public void onGranted(String permission) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
