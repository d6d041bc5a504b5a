/*
 * Binder interface for cross-process calls to a card service, in the Android AIDL Stub and Proxy
 * shape. On the caller's side, asInterface returns the local object when the binder lives in the
 * same process, and otherwise wraps it in CardRemoteServiceProxy, which packs the arguments into a
 * Parcel and sends it under a transaction code. On the service's side, Stub.onTransact reads the
 * arguments back in the same order, calls the abstract method and writes the reply. ready and
 * readyOrUpdate also pass an IOnReadyListener binder that the service can call back. When a
 * transaction goes unhandled, the proxy falls back to a process-wide default implementation if one
 * is set.
 */
package org.brivirel.card;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICardRemoteService extends IInterface {
    void onBound() throws RemoteException;

    void ready(String pkgName, String signature, String path, IOnReadyListener listener)
            throws RemoteException;

    String readyOrUpdate(String pkgName, String signature, String path, boolean check,
                         IOnReadyListener listener) throws RemoteException;

    void onStop(String pkgName, String signature) throws RemoteException;

    Uri getResourceUri(String type, String packageName, String name, String path,
                       String includedPackageName) throws RemoteException;

    abstract class Stub extends Binder implements ICardRemoteService {
        /**
         * Every proxy call writes this token first and every stub case checks it with
         * enforceInterface, so both processes must use the same string.
         */
        private static final String DESCRIPTOR = "org.brivirel.card.ICardRemoteService";
        /**
         * The codes are not in declaration order (getResourceUri 1, onStop 2, ready 3, onBound 4,
         * readyOrUpdate 5); a proxy and stub built with different numbers would run the wrong
         * method.
         */
        static final int TRANSACTION_getResourceUri = 1;
        static final int TRANSACTION_onBound = 4;
        static final int TRANSACTION_onStop = 2;
        static final int TRANSACTION_ready = 3;
        static final int TRANSACTION_readyOrUpdate = 5;

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface on this binder return the
            // object itself, so in-process callers skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, a same-process binder gives the stub itself, and any other
         * binder gets a new proxy on each call.
         */
        public static ICardRemoteService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            return (iInterface != null && iInterface instanceof ICardRemoteService)
                    ? (ICardRemoteService) iInterface : new CardRemoteServiceProxy(binder);
        }

        public static ICardRemoteService getDefaultImpl() {
            return CardRemoteServiceProxy.sDefaultImpl;
        }

        /**
         * One-shot: once a default is set, any further call throws, even with null; while none is
         * set, a null argument returns false and sets nothing.
         */
        public static boolean setDefaultImpl(ICardRemoteService impl) {
            if (CardRemoteServiceProxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl == null) {
                return false;
            }
            CardRemoteServiceProxy.sDefaultImpl = impl;
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws
                RemoteException {
            // The descriptor query is answered before the switch, and without enforceInterface,
            // because it carries no token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_getResourceUri:
                    // enforceInterface consumes the token the proxy wrote and throws
                    // SecurityException when it differs.
                    data.enforceInterface(DESCRIPTOR);
                    // Reads must follow the proxy's write order exactly: type, packageName, name,
                    // path, includedPackageName.
                    String type = data.readString();
                    String packageName = data.readString();
                    String name = data.readString();
                    String path = data.readString();
                    String includedPackageName = data.readString();
                    Uri uri = getResourceUri(type, packageName, name, path, includedPackageName);
                    reply.writeNoException();
                    // A nullable Uri travels as a flag int (1 present, 0 absent) followed by the
                    // Uri; the proxy reads the flag before creating the Uri.
                    if (uri != null) {
                        reply.writeInt(1);
                        uri.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_onStop:
                    data.enforceInterface(DESCRIPTOR);
                    String pkgName = data.readString();
                    String signature = data.readString();
                    onStop(pkgName, signature);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_ready:
                    data.enforceInterface(DESCRIPTOR);
                    String pkgName2 = data.readString();
                    String signature2 = data.readString();
                    String path2 = data.readString();
                    // The listener binder is turned back into an IOnReadyListener, and a null
                    // binder becomes a null listener.
                    ready(pkgName2, signature2, path2, IOnReadyListener.Stub.asInterface(data
                            .readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onBound:
                    data.enforceInterface(DESCRIPTOR);
                    onBound();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_readyOrUpdate:
                    data.enforceInterface(DESCRIPTOR);
                    String pkgName3 = data.readString();
                    String signature3 = data.readString();
                    String path3 = data.readString();
                    // The boolean travels as an int; the proxy writes 1 or 0 and any nonzero value
                    // reads as true.
                    boolean check = data.readInt() != 0;
                    String token = readyOrUpdate(pkgName3, signature3, path3, check, IOnReadyListener
                            .Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    // The token returned by readyOrUpdate is written after the no-exception marker
                    // and may be null.
                    reply.writeString(token);
                    return true;
                default:
                    // Codes not listed here go to Binder.onTransact, which deals with the built-in
                    // codes and reports others as unhandled.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class CardRemoteServiceProxy implements ICardRemoteService {
            /**
             * Static, so one default is shared by every proxy in the process; it is set only
             * through Stub.setDefaultImpl.
             */
            public static ICardRemoteService sDefaultImpl;
            public IBinder mRemote;

            public CardRemoteServiceProxy(IBinder binder) {
                this.mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public Uri getResourceUri(String type, String packageName, String name, String path,
                                      String includedPackageName) throws RemoteException {
                // Both parcels come from the shared pool and are recycled in finally, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(type);
                    data.writeString(packageName);
                    data.writeString(name);
                    data.writeString(path);
                    data.writeString(includedPackageName);
                    // transact returns false when the remote side did not handle the code; only
                    // then, and only with a default set, does the call go to the default instead
                    // of reading the reply.
                    if (!mRemote.transact(TRANSACTION_getResourceUri, data, reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getResourceUri(type, packageName, name, path,
                                includedPackageName);
                    }
                    // readException rethrows an exception the stub side recorded, and must run
                    // before the flag and Uri are read.
                    reply.readException();
                    return reply.readInt() != 0 ? Uri.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onStop(String pkgName, String signature) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pkgName);
                    data.writeString(signature);
                    // Success, or no default to fall back to, leads to reading the reply; only an
                    // unhandled call with a default set is delegated.
                    if (mRemote.transact(TRANSACTION_onStop, data, reply, 0) || Stub
                            .getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onStop(pkgName, signature);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void ready(String pkgName, String signature, String path, IOnReadyListener
                    callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pkgName);
                    data.writeString(signature);
                    data.writeString(path);
                    // A null callback is sent as a null binder, which the stub side turns back
                    // into a null listener.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (mRemote.transact(TRANSACTION_ready, data, reply, 0) || Stub
                            .getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().ready(pkgName, signature, path, callback);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String readyOrUpdate(String pkgName, String signature, String path, boolean
                    check, IOnReadyListener callback) throws RemoteException {
                String str = DESCRIPTOR;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(str);
                    data.writeString(pkgName);
                    data.writeString(signature);
                    data.writeString(path);
                    data.writeInt(check ? 1 : 0);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (mRemote.transact(TRANSACTION_readyOrUpdate, data, reply, 0) || Stub
                            .getDefaultImpl() == null) {
                        reply.readException();
                        // Returns the token the stub wrote after its no-exception marker.
                        return reply.readString();
                    }
                    return Stub.getDefaultImpl().readyOrUpdate(pkgName, signature, path, check,
                            callback);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onBound() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (mRemote.transact(TRANSACTION_onBound, data, reply, 0) || Stub
                            .getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onBound();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    // Implementation that does nothing and returns null
    class NoOpImpl implements ICardRemoteService {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public Uri getResourceUri(String type, String packageName, String name, String path,
                                  String includedPackageName) throws RemoteException {
            return null;
        }

        @Override
        public void onBound() throws RemoteException {}

        @Override
        public void onStop(String pkgName, String signature) throws RemoteException {}

        @Override
        public void ready(String pkgName, String signature, String path, IOnReadyListener listener)
                throws RemoteException {}

        @Override
        public String readyOrUpdate(String pkgName, String signature, String path, boolean check,
                                    IOnReadyListener listener) throws RemoteException {
            return null;
        }
    }
}
