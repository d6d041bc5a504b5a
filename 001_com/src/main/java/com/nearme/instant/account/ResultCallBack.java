/*
 * Carries authorization results across processes over Binder. Stub runs in the receiving process:
 * onTransact checks the interface token, unpacks the arguments from the Parcel and calls the
 * matching abstract method. ResultCallBackProxy runs in the sending process and packs each call
 * into a Parcel for the remote Binder, and asInterface chooses between the local object and a new
 * proxy. Both sides depend on the same DESCRIPTOR, transaction codes and argument order, and all
 * proxies share one static fallback implementation.
 */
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

    abstract class Stub extends Binder implements ResultCallBack {

        /**
         * The proxy writes this string as the interface token and Stub checks it with
         * enforceInterface, so both ends must use the identical value or the check throws.
         */
        private static final String DESCRIPTOR = "com.nearme.instant.account.ResultCallBack";

        /**
         * Codes do not follow declaration order. The proxy passes these numbers as literals to
         * transact and onTransact switches on the same literals, so renumbering means editing both
         * places, not just these constants.
         */
        static final int TRANSACTION_onCodeType = 1;
        static final int TRANSACTION_onError = 5;
        static final int TRANSACTION_onTokenType = 2;
        static final int TRANSACTION_onUserCancel = 4;
        static final int TRANSACTION_onUserDenied = 3;

        public Stub() {
            // attachInterface lets queryLocalInterface return this object for DESCRIPTOR, which is
            // how asInterface avoids a proxy when caller and callback live in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null. A binder whose local interface is a ResultCallBack is
         * returned as is, and anything else is wrapped in a new ResultCallBackProxy.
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
            // INTERFACE_TRANSACTION is the platform's descriptor query. It is
            // answered with DESCRIPTOR and no interface token is checked.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                // Starting from null means a presence flag of 0 delivers a null AuthInfo to the
                // callback.
                AuthInfo authInfo = null;
                // Code 5 (onError) is handled outside the switch; it reads the error code, the
                // type and the message in the same order the proxy writes them.
                if (code != 5) {
                    switch (code) {
                        case 1:
                            data.enforceInterface(DESCRIPTOR);
                            int codeType = data.readInt();
                            // A nonzero presence flag says an AuthInfo follows in the parcel; it
                            // mirrors the 1 or 0 the proxy writes before the object.
                            if (data.readInt() != 0) {
                                authInfo = AuthInfo.CREATOR.createFromParcel(data);
                            }
                            onCodeType(codeType, authInfo);
                            reply.writeNoException();
                            return true;
                        case 2:
                            data.enforceInterface(DESCRIPTOR);
                            int tokenType = data.readInt();
                            if (data.readInt() != 0) {
                                authInfo = AuthInfo.CREATOR.createFromParcel(data);
                            }
                            onTokenType(tokenType, authInfo);
                            reply.writeNoException();
                            return true;
                        case 3:
                            data.enforceInterface(DESCRIPTOR);
                            onUserDenied(data.readInt());
                            reply.writeNoException();
                            return true;
                        case 4:
                            data.enforceInterface(DESCRIPTOR);
                            onUserCancel(data.readInt());
                            reply.writeNoException();
                            return true;
                        default:
                            // Unknown codes go to Binder.onTransact, which handles the platform's
                            // own transaction codes and otherwise returns false.
                            return super.onTransact(code, data, reply, flags);
                    }
                } else {
                    data.enforceInterface(DESCRIPTOR);
                    onError(data.readInt(), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        public static class ResultCallBackProxy implements ResultCallBack {
            /**
             * Shared by every proxy; holds the fallback that setDefaultImpl stores once.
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
                // Parcels come from the platform pool and are recycled in finally, so they go back
                // to it even when transact throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    // A nullable AuthInfo is encoded as an int flag, 1 followed by the object or 0
                    // alone, which Stub decodes before calling onCodeType.
                    if (code != null) {
                        _data.writeInt(1);
                        code.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // transact returning false means the remote did not handle the code. Only
                    // then, and only if a default implementation is registered, the call is
                    // repeated on it locally; otherwise readException rethrows any exception the
                    // remote recorded in the reply.
                    if (this.mRemote.transact(1, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().onCodeType(type, code);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(int code, int type, String errorMsg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeInt(type);
                    // The argument order code, type, message must match the three reads in Stub's
                    // code 5 branch.
                    _data.writeString(errorMsg);
                    if (this.mRemote.transact(5, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().onError(code, type, errorMsg);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onTokenType(int type, AuthInfo tokenInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    if (tokenInfo != null) {
                        _data.writeInt(1);
                        tokenInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (this.mRemote.transact(2, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().onTokenType(type, tokenInfo);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onUserCancel(int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    if (this.mRemote.transact(4, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().onUserCancel(type);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onUserDenied(int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    if (this.mRemote.transact(3, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().onUserDenied(type);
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
         * A null impl returns false and stores nothing, and the first non-null impl is stored and
         * returns true. Once a default is stored, any later call throws, even with null.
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
     * Every callback body is empty and asBinder returns null, so results given to this object are
     * discarded.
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
