/*
 * Declares a background pre-download service callable from another process through Android Binder.
 * Stub.asInterface turns an IBinder into either the service object itself, when it lives in the
 * same process, or a Proxy2 that writes DESCRIPTOR and the arguments into a Parcel and sends them
 * under a numbered transaction code. A Stub subclass implements the methods, and onTransact reads
 * each Parcel back in the same order and calls the matching one. Four calls go one-way, the other
 * three wait for a reply, and an unhandled transaction falls back to the implementation set
 * through setDefaultImpl, if any.
 */
package com.heytap.gameunion.predownload;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Description 后台预下载服务
 *
 */
public interface IBgPreDownloadServer extends IInterface {
    /**
     * Proxy2 sends this one-way, so the caller does not wait for the deletion and learns of no
     * failure in the service.
     */
    void deletePreDownloadFiles(String[] packageName) throws RemoteException;

    /**
     * Returns nothing, and Proxy2 sends it one-way, so no file information comes back from this
     * call itself.
     */
    void getPreDownloadFilesInfo() throws RemoteException;

    /**
     * Only this method returns a value across the Binder; Proxy2 reads it from the reply after
     * checking for a remote exception.
     */
    int getVersion() throws RemoteException;

    void pausePreDownload() throws RemoteException;

    /**
     * The callback crosses as its Binder object, and onTransact rebuilds it with
     * IPreDownloadCallback.Stub.asInterface before passing it in.
     */
    void registerPreDownloadEventCallback(IPreDownloadCallback callback) throws RemoteException;

    void startPreDownload(String packageName) throws RemoteException;

    void unregisterPreDownloadEventCallback() throws RemoteException;

    public static abstract class Stub extends Binder implements com.heytap.gameunion.predownload.IBgPreDownloadServer {
        /**
         * Interface token written first into every request Parcel and checked by enforceInterface
         * on arrival, so both processes must use this exact string or calls are rejected;
         * onTransact also returns it for INTERFACE_TRANSACTION.
         */
        private static final String DESCRIPTOR = "com.heytap.gameunion.predownload.IBgPreDownloadServer";

        /**
         * Codes count up from FIRST_CALL_TRANSACTION and are matched only by number between Proxy2
         * and onTransact, so both processes must share this numbering; inserting or reordering one
         * shifts every later call onto the wrong method.
         */
        static final int TRANSACTION_getVersion = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_startPreDownload = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_pausePreDownload = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_deletePreDownloadFiles = (IBinder.FIRST_CALL_TRANSACTION + 3);

        static final int TRANSACTION_getPreDownloadFilesInfo = (IBinder.FIRST_CALL_TRANSACTION + 4);

        static final int TRANSACTION_registerPreDownloadEventCallback = (IBinder.FIRST_CALL_TRANSACTION + 5);

        static final int TRANSACTION_unregisterPreDownloadEventCallback = (IBinder.FIRST_CALL_TRANSACTION + 6);


        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering under DESCRIPTOR makes queryLocalInterface return this object, which is
            // how asInterface recognises a same-process caller.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IBgPreDownloadServer interface,
         * generating a proxy if needed.
         */
        public static com.heytap.gameunion.predownload.IBgPreDownloadServer asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A local match means caller and service share a process, so calls go straight to the
            // object with no Parcels.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.heytap.gameunion.predownload.IBgPreDownloadServer))) {
                return ((com.heytap.gameunion.predownload.IBgPreDownloadServer) iin);
            }
            // Otherwise the binder belongs to another process, and each call goes through a new
            // Proxy2 wrapping it.
            return new com.heytap.gameunion.predownload.IBgPreDownloadServer.Stub.Proxy2(obj);
        }

        /**
         * The fallback can be set once: a second call throws IllegalStateException, while passing
         * null changes nothing and returns false.
         */
        public static boolean setDefaultImpl(com.heytap.gameunion.predownload.IBgPreDownloadServer impl) {
            if (Proxy2.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy2.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static com.heytap.gameunion.predownload.IBgPreDownloadServer getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }


        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_getVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getVersion();
                    // writeNoException must precede the result, because Proxy2 calls readException
                    // before readInt on the same reply.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_startPreDownload: {
                    data.enforceInterface(DESCRIPTOR);
                    String pkg = data.readString();
                    this.startPreDownload(pkg);
                    // Nothing goes into reply because Proxy2 sends this call one-way and reads no
                    // reply.
                    return true;
                }

                case TRANSACTION_pausePreDownload: {
                    data.enforceInterface(DESCRIPTOR);
                    this.pausePreDownload();
                    return true;
                }

                case TRANSACTION_deletePreDownloadFiles: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads what writeStringArray wrote; a null array sent by the caller comes
                    // back as null.
                    String[] pkgs = data.createStringArray();
                    this.deletePreDownloadFiles(pkgs);
                    return true;
                }
                case TRANSACTION_getPreDownloadFilesInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    this.getPreDownloadFilesInfo();
                    return true;
                }

                case TRANSACTION_registerPreDownloadEventCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // The raw binder is turned back into an IPreDownloadCallback so the service
                    // can call through it into the caller.
                    com.heytap.gameunion.predownload.IPreDownloadCallback cb = com.heytap.gameunion.predownload.IPreDownloadCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerPreDownloadEventCallback(cb);
                    // The caller blocks on this call, and its readException sees this marker as
                    // success.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterPreDownloadEventCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterPreDownloadEventCallback();
                    reply.writeNoException();
                    return true;
                }

                default: {
                    // Unknown codes go to Binder's own handling, which returns false for codes it
                    // does not know; Proxy2 then treats the call as unhandled.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy2 implements com.heytap.gameunion.predownload.IBgPreDownloadServer {
            /**
             * Fallback shared by every proxy; a method uses it only when transact returns false
             * and it is not null.
             */
            public static com.heytap.gameunion.predownload.IBgPreDownloadServer sDefaultImpl;
            public android.os.IBinder remote;

            public Proxy2(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the remote binder rather than this proxy, so handing it to another
                // process still points at the service.
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int getVersion() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a two-way call that blocks the thread until the service
                    // replies.
                    boolean _status = remote.transact(com.heytap.gameunion.predownload.IBgPreDownloadServer.Stub.TRANSACTION_getVersion, _data, _reply, 0);
                    // false means the far side did not handle the code; if a fallback is installed
                    // its answer is returned instead, otherwise the reply is read as usual.
                    if (!_status && com.heytap.gameunion.predownload.IBgPreDownloadServer.Stub.getDefaultImpl() != null) {
                        return com.heytap.gameunion.predownload.IBgPreDownloadServer.Stub.getDefaultImpl().getVersion();
                    }
                    // Rethrows any exception the service reported; it must come before readInt to
                    // match the order onTransact wrote them.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void startPreDownload(String packageName) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    // FLAG_ONEWAY with a null reply: the call returns once sent, without waiting
                    // for the service or learning whether it failed there.
                    boolean _status = remote.transact(com.heytap.gameunion.predownload.IBgPreDownloadServer.Stub.TRANSACTION_startPreDownload, _data, null, android.os.IBinder.FLAG_ONEWAY);
                    if (!_status && com.heytap.gameunion.predownload.IBgPreDownloadServer.Stub.getDefaultImpl() != null) {
                        com.heytap.gameunion.predownload.IBgPreDownloadServer.Stub.getDefaultImpl().startPreDownload(packageName);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void pausePreDownload() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(com.heytap.gameunion.predownload.IBgPreDownloadServer.Stub.TRANSACTION_pausePreDownload, _data, null, android.os.IBinder.FLAG_ONEWAY);
                    if (!_status && com.heytap.gameunion.predownload.IBgPreDownloadServer.Stub.getDefaultImpl() != null) {
                        com.heytap.gameunion.predownload.IBgPreDownloadServer.Stub.getDefaultImpl().pausePreDownload();
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void deletePreDownloadFiles(String[] packageName) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null array and an empty one both cross intact, since the array length is
                    // written first.
                    _data.writeStringArray(packageName);
                    boolean _status = remote.transact(com.heytap.gameunion.predownload.IBgPreDownloadServer.Stub.TRANSACTION_deletePreDownloadFiles, _data, null, android.os.IBinder.FLAG_ONEWAY);
                    if (!_status && com.heytap.gameunion.predownload.IBgPreDownloadServer.Stub.getDefaultImpl() != null) {
                        com.heytap.gameunion.predownload.IBgPreDownloadServer.Stub.getDefaultImpl().deletePreDownloadFiles(packageName);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void getPreDownloadFilesInfo() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(com.heytap.gameunion.predownload.IBgPreDownloadServer.Stub.TRANSACTION_getPreDownloadFilesInfo, _data, null, android.os.IBinder.FLAG_ONEWAY);
                    if (!_status && com.heytap.gameunion.predownload.IBgPreDownloadServer.Stub.getDefaultImpl() != null) {
                        com.heytap.gameunion.predownload.IBgPreDownloadServer.Stub.getDefaultImpl().getPreDownloadFilesInfo();
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void registerPreDownloadEventCallback(com.heytap.gameunion.predownload.IPreDownloadCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder; otherwise its Binder object goes
                    // across so the service can call back through it.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    // Two-way, unlike the four one-way calls, so a failure reported by the service
                    // is rethrown before this method returns.
                    boolean _status = remote.transact(com.heytap.gameunion.predownload.IBgPreDownloadServer.Stub.TRANSACTION_registerPreDownloadEventCallback, _data, _reply, 0);
                    if (!_status && com.heytap.gameunion.predownload.IBgPreDownloadServer.Stub.getDefaultImpl() != null) {
                        com.heytap.gameunion.predownload.IBgPreDownloadServer.Stub.getDefaultImpl().registerPreDownloadEventCallback(callback);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterPreDownloadEventCallback() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(com.heytap.gameunion.predownload.IBgPreDownloadServer.Stub.TRANSACTION_unregisterPreDownloadEventCallback, _data, _reply, 0);
                    if (!_status && com.heytap.gameunion.predownload.IBgPreDownloadServer.Stub.getDefaultImpl() != null) {
                        com.heytap.gameunion.predownload.IBgPreDownloadServer.Stub.getDefaultImpl().unregisterPreDownloadEventCallback();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation: every method does nothing, getVersion returns 0 and asBinder returns
     * null.
     */
    static class DefaultImpl implements com.heytap.gameunion.predownload.IBgPreDownloadServer {


        @Override
        public android.os.IBinder asBinder() {
            return null;
        }


        @Override
        public int getVersion() throws android.os.RemoteException {
            // A caller falling back here sees version 0.
            return 0;
        }

        @Override
        public void startPreDownload(String packageName) throws android.os.RemoteException {

        }

        @Override
        public void pausePreDownload() throws android.os.RemoteException {

        }

        @Override
        public void deletePreDownloadFiles(String[] packageName) throws android.os.RemoteException {

        }

        @Override
        public void getPreDownloadFilesInfo() throws android.os.RemoteException {

        }


        @Override
        public void registerPreDownloadEventCallback(com.heytap.gameunion.predownload.IPreDownloadCallback callback) throws android.os.RemoteException {
        }


        @Override
        public void unregisterPreDownloadEventCallback() throws android.os.RemoteException {
        }


    }
}
