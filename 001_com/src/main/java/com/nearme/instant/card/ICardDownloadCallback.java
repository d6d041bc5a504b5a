/*
 * Defines the single-method Binder callback that ICardDownload methods accept, carrying a URL
 * string and an optional Bundle back to the caller's side. Stub unmarshals incoming calls in
 * onTransact for the receiver's implementation, and Proxy2 marshals them on the sending side.
 * asInterface chooses between the local Stub and a new Proxy2. The Bundle is sent behind an int
 * 0/1 marker, and a static default implementation is used when the remote does not handle the
 * transaction code.
 */
package com.nearme.instant.card;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public interface ICardDownloadCallback extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements ICardDownloadCallback {
        /**
         * Must match on both sides: enforceInterface in onTransact checks it against the token
         * that Proxy2 writes.
         */
        private static final java.lang.String DESCRIPTOR = "com.nearme.instant.card.ICardDownloadCallback";
        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.nearme.instant.card.ICardDownloadCallback interface,
         * generating a proxy if needed.
         */
        public static ICardDownloadCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ICardDownloadCallback))) {
                return ((ICardDownloadCallback) iin);
            }
            return new ICardDownloadCallback.Stub.Proxy2(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Kept separately from ICardDownload's default. Once set, any later call throws, and null
         * is rejected with false.
         */
        public static boolean setDefaultImpl(ICardDownloadCallback impl) {
            if (ICardDownloadCallback.Stub.Proxy2.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                ICardDownloadCallback.Stub.Proxy2.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static ICardDownloadCallback getDefaultImpl() {
            return ICardDownloadCallback.Stub.Proxy2.sDefaultImpl;
        }

        static final int TRANSACTION_callback = 1;

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // Reads url and then the marker-prefixed Bundle in Proxy2.callback's write order,
                // then invokes the implementation on the incoming Binder thread.
                case TRANSACTION_callback: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    
                    android.os.Bundle _arg1;
                    // A 0 marker means the sender passed null params, so the implementation
                    // receives null.
                    if ((0 != data.readInt())) {
                        _arg1 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.callback(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy2 implements ICardDownloadCallback {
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

            public static ICardDownloadCallback sDefaultImpl;

            @Override
            public void callback(java.lang.String url, android.os.Bundle params) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(url);

                    if ((params != null)) {
                        _data.writeInt(1);
                        params.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // Synchronous with flags 0, so the sender waits until the receiver's callback
                    // returns. When the code is reported unhandled, the default implementation is
                    // called instead and the reply is skipped.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_callback, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().callback(url, params);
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
     * No-op callback whose asBinder is null. Passed to an ICardDownload proxy, it is written as a
     * null binder, and the server's asInterface turns it back into a null callback.
     */
    class EmptyImpl implements ICardDownloadCallback {

        @Override
        public void callback(String url, Bundle params) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    void callback(String url, Bundle params) throws RemoteException;
}
