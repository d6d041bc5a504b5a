/*
 * Defines a three-method Binder interface for download requests. The server-side Stub unmarshals
 * calls in onTransact, and the client-side Proxy2 marshals them into Parcels. asInterface returns
 * the local Stub when the binder lives in the same process and otherwise wraps it in Proxy2.
 * Callbacks travel as ICardDownloadCallback binders so the server can call back into the client.
 * Each call is a blocking transact whose reply carries only an exception status, and a static
 * default implementation takes over when the remote does not handle a transaction code.
 */
package com.nearme.instant.card;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICardDownload extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements ICardDownload {
        /**
         * Both sides must use this exact string: the proxy writes it as the interface token, and
         * the stub checks it with enforceInterface before reading any argument.
         */
        private static final java.lang.String DESCRIPTOR = "com.nearme.instant.card.ICardDownload";
        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.nearme.instant.card.ICardDownload interface,
         * generating a proxy if needed.
         */
        public static ICardDownload asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ICardDownload))) {
                return ((ICardDownload) iin);
            }
            return new ICardDownload.Stub.Proxy2(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Can be set once per process. Before it is set, null is rejected with false; after it is
         * set, any further call throws. The value is stored in Proxy2.sDefaultImpl and is
         * consulted only by proxies.
         */
        public static boolean setDefaultImpl(ICardDownload impl) {
            if (ICardDownload.Stub.Proxy2.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                ICardDownload.Stub.Proxy2.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static ICardDownload getDefaultImpl() {
            return ICardDownload.Stub.Proxy2.sDefaultImpl;
        }

        /**
         * These numbers are the wire contract. The proxy and onTransact must agree on each code
         * and on the argument order behind it.
         */
        static final int TRANSACTION_downloadImage = 1;

        static final int TRANSACTION_createDownloadTask = 2;

        static final int TRANSACTION_abortTask = 3;

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_downloadImage: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    com.nearme.instant.card.ICardDownloadCallback _arg2;
                    // A null binder from the proxy becomes a null callback; a binder from another
                    // process becomes an ICardDownloadCallback proxy.
                    _arg2 = com.nearme.instant.card.ICardDownloadCallback.Stub.asInterface(data.readStrongBinder());
                    this.downloadImage(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_createDownloadTask: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    java.lang.String _arg2;
                    _arg2 = data.readString();
                    android.os.Bundle _arg3;
                    // An int 0/1 marker precedes the Bundle, matching how the proxy writes a null
                    // or non-null params.
                    if ((0 != data.readInt())) {
                        _arg3 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg3 = null;
                    }
                    com.nearme.instant.card.ICardDownloadCallback _arg4;
                    _arg4 = com.nearme.instant.card.ICardDownloadCallback.Stub.asInterface(data.readStrongBinder());
                    this.createDownloadTask(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_abortTask: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.abortTask(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side wrapper around the remote binder. Each method obtains two Parcels, writes
         * the token and the arguments, transacts synchronously with flags 0, and recycles both
         * Parcels in finally.
         */
        public static class Proxy2 implements ICardDownload {
            public android.os.IBinder mRemote;

            public Proxy2(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Shared by every Proxy2 instance and assigned only through Stub.setDefaultImpl.
             */
            public static ICardDownload sDefaultImpl;

            @Override
            public void downloadImage(java.lang.String url, java.lang.String filePath, com.nearme.instant.card.ICardDownloadCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(url);
                    _data.writeString(filePath);
                    android.os.IBinder cbBinder = (callback == null) ? null : callback.asBinder();
                    _data.writeStrongBinder(cbBinder);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_downloadImage, _data, _reply, 0);
                    // transact returns false when the remote did not handle the code. The call is
                    // then replayed on the default implementation, and the reply is not read.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().downloadImage(url, filePath, callback);
                        return;
                    }
                    // Throws if the remote side wrote an exception into the reply. After
                    // writeNoException in onTransact, it returns normally.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void createDownloadTask(java.lang.String url, java.lang.String filePath, java.lang.String fileName, Bundle params, ICardDownloadCallback callback) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(url);
                    _data.writeString(filePath);
                    _data.writeString(fileName);
                    if (params != null) {
                        _data.writeInt(1);
                        params.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    android.os.IBinder cbBinder = (callback == null) ? null : callback.asBinder();
                    _data.writeStrongBinder(cbBinder);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_createDownloadTask, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().createDownloadTask(url, filePath, fileName, params, callback);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void abortTask(java.lang.String url) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(url);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_abortTask, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().abortTask(url);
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
     * No-op implementation whose asBinder returns null. If passed where a binder is written, it
     * reaches the other process as null.
     */
    class EmptyImpl implements ICardDownload {

        @Override
        public void downloadImage(String url, String filePath, ICardDownloadCallback callback) throws RemoteException {

        }

        @Override
        public void createDownloadTask(String url, String filePath, String fileName, Bundle params, ICardDownloadCallback callback) throws RemoteException {

        }

        @Override
        public void abortTask(String url) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Argument order here matches the Parcel order used by Proxy2 and onTransact.
     */
    void downloadImage(String url, String filePath, ICardDownloadCallback callback) throws RemoteException;

    void createDownloadTask(String url, String filePath, String fileName, Bundle params, ICardDownloadCallback callback) throws RemoteException;

    void abortTask(String url) throws RemoteException;

}
