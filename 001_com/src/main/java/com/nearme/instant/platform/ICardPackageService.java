package com.nearme.instant.platform;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The card package service's binder interface. Transaction codes and argument order are those the card engine's
 * CardPackageServiceProxy sends: 1 the card file, 2 the card file with extras, 3 check update and fetch.
 */
public interface ICardPackageService extends IInterface {
    void getCardFileUri(String callingPkg, String pkg, String path, boolean update, ICardPackageCallback callback)
            throws RemoteException;

    void getCardFileUriFromSource(String callingPkg, String pkg, String path, Bundle extras, boolean update,
            ICardPackageCallback callback) throws RemoteException;

    void checkUpdateAndFetch(String callingPkg, String pkg, String path, boolean update, int cacheVersion,
            Bundle extras, ICardPackageCallback callback) throws RemoteException;

    abstract class Stub extends android.os.Binder implements ICardPackageService {
        static final String DESCRIPTOR = "com.nearme.instant.platform.ICardPackageService";
        static final int TRANSACTION_getCardFileUri = 1;
        static final int TRANSACTION_getCardFileUriFromSource = 2;
        static final int TRANSACTION_checkUpdateAndFetch = 3;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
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
                case TRANSACTION_getCardFileUri: {
                    data.enforceInterface(DESCRIPTOR);
                    String callingPkg = data.readString();
                    String pkg = data.readString();
                    String path = data.readString();
                    boolean update = data.readInt() != 0;
                    getCardFileUri(callingPkg, pkg, path, update,
                            ICardPackageCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCardFileUriFromSource: {
                    data.enforceInterface(DESCRIPTOR);
                    String callingPkg = data.readString();
                    String pkg = data.readString();
                    String path = data.readString();
                    Bundle extras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    boolean update = data.readInt() != 0;
                    getCardFileUriFromSource(callingPkg, pkg, path, extras, update,
                            ICardPackageCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_checkUpdateAndFetch: {
                    data.enforceInterface(DESCRIPTOR);
                    String callingPkg = data.readString();
                    String pkg = data.readString();
                    String path = data.readString();
                    boolean update = data.readInt() != 0;
                    int cacheVersion = data.readInt();
                    Bundle extras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    checkUpdateAndFetch(callingPkg, pkg, path, update, cacheVersion, extras,
                            ICardPackageCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
