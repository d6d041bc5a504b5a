package com.nearme.instant.account;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ResultCallBack extends IInterface {

    void onCodeType(int type, AuthInfo info) throws RemoteException;

    void onError(int errorCode, int type, String msg) throws RemoteException;

    void onTokenType(int type, AuthInfo info) throws RemoteException;

    void onUserCancel(int i) throws RemoteException;

    void onUserDenied(int i) throws RemoteException;

    /**
     * Binder-generated stub: a local implementation extends this, and remote callers reach it
     * through ResultCallBackProxy. Both ends must share DESCRIPTOR and the transaction codes
     * below.
     */
    abstract class Stub extends Binder implements ResultCallBack {

        private static final String DESCRIPTOR = "com.nearme.instant.account.ResultCallBack";

        /**
         * Codes do not follow declaration order (1 code, 2 token, 3 denied, 4 cancel, 5 error).
         * The proxy sends these same literals, so a change must be made on both sides.
         */
        static final int TRANSACTION_onCodeType = 1;
        static final int TRANSACTION_onError = 5;
        static final int TRANSACTION_onTokenType = 2;
        static final int TRANSACTION_onUserCancel = 4;
        static final int TRANSACTION_onUserDenied = 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. Returns the local object directly when the binder lives
         * in this process, so no parceling happens. Otherwise it wraps the binder in a proxy.
         */
        public static ResultCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof ResultCallBack)) {
                return new ResultCallBackProxy(obj);
            }
            return (ResultCallBack) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            int i = code;
            Parcel parcel = data;
            Parcel replyParcel = reply;
            // INTERFACE_TRANSACTION is the platform's descriptor query. It is
            // answered with DESCRIPTOR and no interface token is checked.
            if (i != IBinder.INTERFACE_TRANSACTION) {
                AuthInfo authInfo = null;
                if (i != 5) {
                    switch (i) {
                        case 1:
                            // enforceInterface throws if the caller's token is not DESCRIPTOR, so
                            // a parcel written for another interface is rejected before any field
                            // is read.
                            parcel.enforceInterface(DESCRIPTOR);
                            int codeType = data.readInt();
                            // A leading int says whether an AuthInfo follows: 0 means null,
                            // non-zero means a parcelled AuthInfo. This mirrors the 1/0 flag the
                            // proxy writes.
                            if (data.readInt() != 0) {
                                authInfo = AuthInfo.CREATOR.createFromParcel(parcel);
                            }
                            onCodeType(codeType, authInfo);
                            replyParcel.writeNoException();
                            return true;
                        case 2:
                            parcel.enforceInterface(DESCRIPTOR);
                            int tokenType = data.readInt();
                            if (data.readInt() != 0) {
                                authInfo = AuthInfo.CREATOR.createFromParcel(parcel);
                            }
                            onTokenType(tokenType, authInfo);
                            replyParcel.writeNoException();
                            return true;
                        case 3:
                            parcel.enforceInterface(DESCRIPTOR);
                            onUserDenied(data.readInt());
                            replyParcel.writeNoException();
                            return true;
                        case 4:
                            parcel.enforceInterface(DESCRIPTOR);
                            onUserCancel(data.readInt());
                            replyParcel.writeNoException();
                            return true;
                        default:
                            // Unknown codes go to Binder, which returns false. A proxy that sees
                            // false may then use the default implementation.
                            return super.onTransact(code, data, reply, flags);
                    }
                } else {
                    parcel.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the reads run as errorCode, type,
                    // msg. This matches the proxy's write order.
                    onError(data.readInt(), data.readInt(), data.readString());
                    replyParcel.writeNoException();
                    return true;
                }
            } else {
                replyParcel.writeString(DESCRIPTOR);
                return true;
            }
        }

        /**
         * Client side of the interface. Every call is a synchronous transact (flags 0), so the
         * caller blocks until the remote method returns or throws.
         */
        public static class ResultCallBackProxy implements ResultCallBack {
            /**
             * Static, so it is shared by every proxy in the process. It is set once through
             * Stub.setDefaultImpl.
             */
            public static ResultCallBack defaultImpl;
            public IBinder mRemote;

            public ResultCallBackProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onCodeType(int type, AuthInfo code) throws RemoteException {
                int i = type;
                AuthInfo authInfo = code;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(i);
                    if (authInfo != null) {
                        _data.writeInt(1);
                        authInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // transact returns false when the remote end did not handle the code. Only
                    // then, and only if a default implementation is set, is the call served
                    // locally. Otherwise any exception written by the remote side is rethrown
                    // here.
                    if (this.mRemote.transact(1, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().onCodeType(i, authInfo);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(int code, int type, String errorMsg) throws RemoteException {
                int i = code;
                int typeValue = type;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(i);
                    _data.writeInt(typeValue);
                    _data.writeString(errorMsg);
                    if (this.mRemote.transact(5, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().onError(i, typeValue, errorMsg);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onTokenType(int type, AuthInfo tokenInfo) throws RemoteException {
                int i = type;
                AuthInfo authInfo = tokenInfo;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(i);
                    if (authInfo != null) {
                        _data.writeInt(1);
                        authInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (this.mRemote.transact(2, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().onTokenType(i, authInfo);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onUserCancel(int type) throws RemoteException {
                int i = type;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(i);
                    if (this.mRemote.transact(4, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().onUserCancel(i);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onUserDenied(int type) throws RemoteException {
                int i = type;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(i);
                    if (this.mRemote.transact(3, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().onUserDenied(i);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static ResultCallBack getDefaultImpl() {
            return ResultCallBackProxy.defaultImpl;
        }

        /**
         * Can be set only once. Passing null while unset returns false and leaves it unset. Any
         * call after a successful set throws, even if the argument is null.
         */
        public static boolean setDefaultImpl(ResultCallBack impl) {
            if (ResultCallBackProxy.defaultImpl == null) {
                if (impl == null) {
                    return false;
                }
                ResultCallBackProxy.defaultImpl = impl;
                return true;
            }
            throw new IllegalStateException("setDefaultImpl() called twice");
        }
    }

    /**
     * No-op implementation: every callback is ignored, and asBinder returns null, so it cannot be
     * sent across processes.
     */
    class NoOpResultCallBack implements ResultCallBack {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onCodeType(int type, AuthInfo code) throws android.os.RemoteException { }
        @Override
        public void onTokenType(int type, AuthInfo tokenInfo) throws android.os.RemoteException { }
        @Override
        public void onUserDenied(int type) throws android.os.RemoteException { }
        @Override
        public void onUserCancel(int type) throws android.os.RemoteException { }
        @Override
        public void onError(int code, int type, String errorMsg) throws android.os.RemoteException { }
    }
}
