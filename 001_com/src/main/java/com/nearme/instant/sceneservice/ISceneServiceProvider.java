package com.nearme.instant.sceneservice;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the host's scene service (SceneServiceBinder serves it to the card hosts).
 * No .aidl in the tree: transaction codes in the order SceneServiceBinder declares the methods.
 */
public interface ISceneServiceProvider extends android.os.IInterface {
    void listenNearField(int listenerId, String scope, ISceneServiceListener listener) throws RemoteException;

    void listenSceneStatus(int listenerId, ISceneServiceListener listener) throws RemoteException;

    String getPermissions(String packageName) throws RemoteException;

    boolean getSceneStatus(String scope) throws RemoteException;

    String getUserProfileInfo(String scope) throws RemoteException;

    boolean isSuppoerNearField() throws RemoteException;

    void removeListenNearField() throws RemoteException;

    void removeListenSceneStatus() throws RemoteException;

    String requestConfigure(String packageName) throws RemoteException;

    void requestPermission(String packageName, String scope, String description, IPermissionCallback callback)
            throws RemoteException;

    abstract class Stub extends android.os.Binder implements ISceneServiceProvider {
        private static final String DESCRIPTOR = "com.nearme.instant.sceneservice.ISceneServiceProvider";
        static final int TRANSACTION_listenNearField = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_listenSceneStatus = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getPermissions = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getSceneStatus = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getUserProfileInfo = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_isSuppoerNearField = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_removeListenNearField = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_removeListenSceneStatus = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_requestConfigure = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_requestPermission = IBinder.FIRST_CALL_TRANSACTION + 9;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_listenNearField || code > TRANSACTION_requestPermission) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_listenNearField:
                    listenNearField(data.readInt(), data.readString(),
                            ISceneServiceListener.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_listenSceneStatus:
                    listenSceneStatus(data.readInt(), ISceneServiceListener.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_getPermissions:
                    String permissions = getPermissions(data.readString());
                    reply.writeNoException();
                    reply.writeString(permissions);
                    return true;
                case TRANSACTION_getSceneStatus:
                    boolean active = getSceneStatus(data.readString());
                    reply.writeNoException();
                    reply.writeInt(active ? 1 : 0);
                    return true;
                case TRANSACTION_getUserProfileInfo:
                    String profile = getUserProfileInfo(data.readString());
                    reply.writeNoException();
                    reply.writeString(profile);
                    return true;
                case TRANSACTION_isSuppoerNearField:
                    boolean supported = isSuppoerNearField();
                    reply.writeNoException();
                    reply.writeInt(supported ? 1 : 0);
                    return true;
                case TRANSACTION_removeListenNearField:
                    removeListenNearField();
                    break;
                case TRANSACTION_removeListenSceneStatus:
                    removeListenSceneStatus();
                    break;
                case TRANSACTION_requestConfigure:
                    String configure = requestConfigure(data.readString());
                    reply.writeNoException();
                    reply.writeString(configure);
                    return true;
                default:
                    requestPermission(data.readString(), data.readString(), data.readString(),
                            IPermissionCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
            }
            reply.writeNoException();
            return true;
        }
    }
}
