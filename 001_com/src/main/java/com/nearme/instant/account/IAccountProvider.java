package com.nearme.instant.account;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The host's account as a card process gets it from CardExtContentProvider (createAccountProvider):
 * the answers go back through the card's callbacks, each with the card's request code.
 */
public interface IAccountProvider extends IInterface {

    void getPhoneNumber(int requestCode, String packageName, boolean decrypt, PhoneNumberCallBack callBack)
            throws RemoteException;

    boolean isLogin() throws RemoteException;

    boolean getProfile(int requestCode, String packageName, String token, ProfileCallBack callBack)
            throws RemoteException;

    boolean startAuthorize(int requestCode, String packageName, String type, String scope, String state,
            String redirectUri, String prompt, String loginType, ResultCallBack callBack) throws RemoteException;

    abstract class Stub extends Binder implements IAccountProvider {
        public static final String DESCRIPTOR = "com.nearme.instant.account.IAccountProvider";
        static final int TRANSACTION_getPhoneNumber = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_isLogin = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getProfile = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_startAuthorize = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getPhoneNumber: {
                    data.enforceInterface(DESCRIPTOR);
                    getPhoneNumber(data.readInt(), data.readString(), data.readInt() != 0,
                            PhoneNumberCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isLogin: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isLogin();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getProfile: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = getProfile(data.readInt(), data.readString(), data.readString(),
                            ProfileCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_startAuthorize: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = startAuthorize(data.readInt(), data.readString(), data.readString(),
                            data.readString(), data.readString(), data.readString(), data.readString(),
                            data.readString(), ResultCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
