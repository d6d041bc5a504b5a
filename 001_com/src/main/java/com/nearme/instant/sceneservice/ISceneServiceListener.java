/*
 * Delivers two kinds of event reports, built from integers and strings, across processes over
 * Android Binder. Stub.asInterface turns an IBinder into either the local Stub subclass or a
 * SceneServiceListenerProxy. The proxy flattens each call's arguments into a Parcel behind the
 * descriptor token and sends it under a fixed code. Stub.onTransact on the receiving side reads
 * the arguments back in the same order and invokes the matching method. A static default
 * implementation, settable once, receives calls the remote binder does not handle.
 */
package com.nearme.instant.sceneservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISceneServiceListener extends IInterface {

    void onListenSceneStatusCallback(int scene, int status) throws RemoteException;

    void onListenNearFieldCallback(int radioType, int status, String deviceId, int rssi, String infoType, String content)
            throws RemoteException;

    public static abstract class Stub extends Binder implements ISceneServiceListener {
        /**
         * Identifies this interface in every request token and in local lookups; both processes
         * must use the same string.
         */
        private static final String DESCRIPTOR = "com.nearme.instant.sceneservice.ISceneServiceListener";

        /**
         * Codes FIRST_CALL_TRANSACTION and FIRST_CALL_TRANSACTION + 1; swapping them would route
         * each call to the other method's unpacking.
         */
        static final int TRANSACTION_onListenSceneStatusCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onListenNearFieldCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);


        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.nearme.instant.sceneservice.ISceneServiceListener interface,
         * generating a proxy if needed.
         */
        public static ISceneServiceListener asInterface(IBinder binder) {
            // A null binder gives a null listener rather than a proxy.
            if (binder == null) {
                return null;
            }
            IInterface localIInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A binder whose local object was attached under this descriptor is returned as is, so
            // same-process calls skip marshalling.
            if ((localIInterface != null) && (localIInterface instanceof ISceneServiceListener)) {
                return (ISceneServiceListener) localIInterface;
            }
            return new SceneServiceListenerProxy(binder);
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
                case TRANSACTION_onListenSceneStatusCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads scene then status, the order the proxy wrote them.
                    int sceneId = data.readInt();
                    int status = data.readInt();
                    this.onListenSceneStatusCallback(sceneId, status);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onListenNearFieldCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // Six fields come back in the exact write order: int, int, String, int,
                    // String, String; reading a String where an int was written would misalign
                    // every later field.
                    int radioType = data.readInt();
                    int status = data.readInt();
                    String deviceId = data.readString();
                    int rssi = data.readInt();
                    String infoType = data.readString();
                    String content = data.readString();
                    this.onListenNearFieldCallback(radioType, status, deviceId, rssi, infoType,
                            content);
                    // An empty-exception marker tells the caller's readException the call
                    // succeeded.
                    reply.writeNoException();
                    return true;
                }
            }
            // Unrecognised codes go to Binder's own handler.
            return super.onTransact(code, data, reply, flags);
        }


        public static class SceneServiceListenerProxy implements ISceneServiceListener {
            /**
             * Shared by every proxy instance because it is static; null until setDefaultImpl runs.
             */
            public static ISceneServiceListener defaultImpl;

            /**
             * The remote binder all transactions are sent through; asBinder hands it back.
             */
            public IBinder remote;

            public SceneServiceListenerProxy(IBinder binder) {
                remote = binder;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onListenSceneStatusCallback(int scene, int status) throws RemoteException {
                // Pooled parcels, returned in finally whether or not the call throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(scene);
                    _data.writeInt(status);
                    // A blocking call (flags 0); when transact returns false and a fallback is
                    // set, the fallback gets the same scene and status and the reply is skipped.
                    if (!this.remote.transact(Stub.TRANSACTION_onListenSceneStatusCallback, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onListenSceneStatusCallback(scene, status);
                        return;
                    }
                    // Throws any exception the receiving stub recorded.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onListenNearFieldCallback(int radioType, int status, String deviceId, int rssi, String infoType, String content)
                    throws RemoteException {

                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Token first, then the six arguments in the order onTransact reads them.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(radioType);
                    _data.writeInt(status);
                    _data.writeString(deviceId);
                    _data.writeInt(rssi);
                    _data.writeString(infoType);
                    _data.writeString(content);

                    if (!this.remote.transact(Stub.TRANSACTION_onListenNearFieldCallback, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onListenNearFieldCallback(radioType, status,
                                deviceId, rssi, infoType, content);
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
         * One-shot setter: a second call throws IllegalStateException regardless of argument; a
         * null first argument returns false and stores nothing.
         */
        public static boolean setDefaultImpl(ISceneServiceListener paramSceneServiceListenerInExcutive) {
            if (SceneServiceListenerProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (paramSceneServiceListenerInExcutive != null) {
                SceneServiceListenerProxy.defaultImpl = paramSceneServiceListenerInExcutive;
                return true;
            } else {
                return false;
            }
        }

        public static ISceneServiceListener getDefaultImpl() {
            return SceneServiceListenerProxy.defaultImpl;
        }
    }


    /**
     * No-op listener whose asBinder is null.
     */
    class SceneServiceListenerDefaultImpl implements ISceneServiceListener {

        @Override
        public void onListenSceneStatusCallback(int scene, int status) throws RemoteException {

        }

        @Override
        public void onListenNearFieldCallback(int radioType, int status, String deviceId, int rssi, String infoType, String content) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
