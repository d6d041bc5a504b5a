package com.nearme.instant.account;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The card's answer channel for IAccountProvider.getPhoneNumber; every answer carries the card's
 * request code.
 */
public interface PhoneNumberCallBack extends IInterface {

    void onUserDenied(int requestCode) throws RemoteException;

    void onGetPhoneNumber(int requestCode, String phoneNumber) throws RemoteException;

    void onError(int requestCode, int code, String msg) throws RemoteException;

    void onUserCancel(int requestCode) throws RemoteException;

    abstract class Stub extends Binder implements PhoneNumberCallBack {
        private static final String DESCRIPTOR = "com.nearme.instant.account.PhoneNumberCallBack";
        static final int TRANSACTION_onUserDenied = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onGetPhoneNumber = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onUserCancel = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PhoneNumberCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof PhoneNumberCallBack ? (PhoneNumberCallBack) iin : new Proxy(obj);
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
            if (code < TRANSACTION_onUserDenied || code > TRANSACTION_onUserCancel) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            int requestCode = data.readInt();
            if (code == TRANSACTION_onUserDenied) {
                onUserDenied(requestCode);
            } else if (code == TRANSACTION_onGetPhoneNumber) {
                onGetPhoneNumber(requestCode, data.readString());
            } else if (code == TRANSACTION_onError) {
                onError(requestCode, data.readInt(), data.readString());
            } else {
                onUserCancel(requestCode);
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements PhoneNumberCallBack {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private void call(int code, int requestCode, Integer errorCode, String text, boolean withText)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(requestCode);
                    if (errorCode != null) {
                        data.writeInt(errorCode);
                    }
                    if (withText) {
                        data.writeString(text);
                    }
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onUserDenied(int requestCode) throws RemoteException {
                call(TRANSACTION_onUserDenied, requestCode, null, null, false);
            }

            @Override
            public void onGetPhoneNumber(int requestCode, String phoneNumber) throws RemoteException {
                call(TRANSACTION_onGetPhoneNumber, requestCode, null, phoneNumber, true);
            }

            @Override
            public void onError(int requestCode, int code, String msg) throws RemoteException {
                call(TRANSACTION_onError, requestCode, code, msg, true);
            }

            @Override
            public void onUserCancel(int requestCode) throws RemoteException {
                call(TRANSACTION_onUserCancel, requestCode, null, null, false);
            }
        }
    }
}
