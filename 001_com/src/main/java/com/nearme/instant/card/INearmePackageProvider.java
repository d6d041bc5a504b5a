package com.nearme.instant.card;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder interface of the host's package download provider (CardExtContentProvider's
 * "createNearmePackageProvider" hands out NearmePackageBinderImpl). No .aidl in the tree:
 * transaction codes in the order NearmePackageBinderImpl declares the methods.
 */
public interface INearmePackageProvider extends android.os.IInterface {
    boolean support() throws RemoteException;

    void start(String pkg, String ref, String con, String usageForStat, IOnChangeCallback callback) throws RemoteException;

    void startForStat(String pkg, String ref, String con, String usageForStat, String detailStyle,
            String transferStatData, IOnChangeCallback callback) throws RemoteException;

    void startForStatWithData(String pkg, String ref, String con, String usageForStat, String detailStyle,
            String transferStatData, IOnChangeCallback callback, Map data) throws RemoteException;

    void getStatus(String packageName, IOnChangeCallback callback) throws RemoteException;

    void cancel(String packageName) throws RemoteException;

    void pause(String packageName) throws RemoteException;

    void dispose() throws RemoteException;

    abstract class Stub extends android.os.Binder implements INearmePackageProvider {
        private static final String DESCRIPTOR = "com.nearme.instant.card.INearmePackageProvider";
        static final int TRANSACTION_support = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_start = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_startForStat = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_startForStatWithData = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getStatus = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_cancel = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_pause = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_dispose = IBinder.FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static INearmePackageProvider asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof INearmePackageProvider) {
                return (INearmePackageProvider) iin;
            }
            return new Proxy(obj);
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
            if (code < TRANSACTION_support || code > TRANSACTION_dispose) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            if (code == TRANSACTION_support) {
                boolean supported = support();
                reply.writeNoException();
                reply.writeInt(supported ? 1 : 0);
                return true;
            }
            if (code == TRANSACTION_cancel) {
                cancel(data.readString());
            } else if (code == TRANSACTION_pause) {
                pause(data.readString());
            } else if (code == TRANSACTION_dispose) {
                dispose();
            } else if (code == TRANSACTION_getStatus) {
                getStatus(data.readString(), IOnChangeCallback.Stub.asInterface(data.readStrongBinder()));
            } else {
                String[] args = new String[code == TRANSACTION_start ? 4 : 6];
                for (int i = 0; i < args.length; i++) {
                    args[i] = data.readString();
                }
                IOnChangeCallback callback = IOnChangeCallback.Stub.asInterface(data.readStrongBinder());
                if (code == TRANSACTION_start) {
                    start(args[0], args[1], args[2], args[3], callback);
                } else if (code == TRANSACTION_startForStat) {
                    startForStat(args[0], args[1], args[2], args[3], args[4], args[5], callback);
                } else {
                    startForStatWithData(args[0], args[1], args[2], args[3], args[4], args[5], callback,
                            data.readHashMap(getClass().getClassLoader()));
                }
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements INearmePackageProvider {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean support() throws RemoteException {
                Parcel data = obtain();
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(TRANSACTION_support, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void start(String pkg, String ref, String con, String usageForStat, IOnChangeCallback callback) throws RemoteException {
                Parcel data = obtain(pkg, ref, con, usageForStat);
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                transact(TRANSACTION_start, data);
            }

            @Override
            public void startForStat(String pkg, String ref, String con, String usageForStat, String detailStyle,
                    String transferStatData, IOnChangeCallback callback) throws RemoteException {
                Parcel data = obtain(pkg, ref, con, usageForStat, detailStyle, transferStatData);
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                transact(TRANSACTION_startForStat, data);
            }

            @Override
            public void startForStatWithData(String pkg, String ref, String con, String usageForStat, String detailStyle,
                    String transferStatData, IOnChangeCallback callback, Map map) throws RemoteException {
                Parcel data = obtain(pkg, ref, con, usageForStat, detailStyle, transferStatData);
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                data.writeMap(map);
                transact(TRANSACTION_startForStatWithData, data);
            }

            @Override
            public void getStatus(String packageName, IOnChangeCallback callback) throws RemoteException {
                Parcel data = obtain(packageName);
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                transact(TRANSACTION_getStatus, data);
            }

            @Override
            public void cancel(String packageName) throws RemoteException {
                transact(TRANSACTION_cancel, obtain(packageName));
            }

            @Override
            public void pause(String packageName) throws RemoteException {
                transact(TRANSACTION_pause, obtain(packageName));
            }

            @Override
            public void dispose() throws RemoteException {
                transact(TRANSACTION_dispose, obtain());
            }

            private static Parcel obtain(String... args) {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                for (String arg : args) {
                    data.writeString(arg);
                }
                return data;
            }

            private void transact(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
