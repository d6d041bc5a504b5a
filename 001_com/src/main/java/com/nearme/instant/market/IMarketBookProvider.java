/*
 * Binder interface through which a client asks for booking work: book, cancel, single and batch
 * queries, a support check, and opening an app's detail page. Each call carries a listener binder,
 * and results come back later through IMarketBookListener rather than in the reply parcel. On the
 * serving side, Stub unpacks transactions and dispatches to the abstract methods, which
 * MarketBookProviderImpl implements. On the calling side, ProviderProxy packs the arguments, and
 * DefaultProvider does nothing. Each proxy method and its matching onTransact case must write and
 * read the same fields in the same order under the same transaction code. Calls the remote does
 * not handle fall back to a single process-wide default set through setDefaultImpl.
 */
package com.nearme.instant.market;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 抢购小程序游戏aidl接口
 */
public interface IMarketBookProvider extends IInterface {

    /**
     * The request Bundle may be null; it travels behind a 1/0 flag. The listener travels as a
     * binder and receives the outcome.
     */
    void book(Bundle request, IMarketBookListener listener) throws RemoteException;

    void cancel(Bundle request, IMarketBookListener listener) throws RemoteException;

    /**
     * Identifies the booking by a numeric id, sent as a long, rather than by a Bundle.
     */
    void querySingle(long bookId, IMarketBookListener listener) throws RemoteException;

    /**
     * Each package-based call sends just the package name string before the listener binder.
     */
    void queryBatch(String pkg, IMarketBookListener listener) throws RemoteException;

    void isSupport(String pkg, IMarketBookListener listener) throws RemoteException;

    void jumpAppDetails(String pkg, IMarketBookListener listener) throws RemoteException;

    /**
     * Server-side base: subclasses supply the six operations, and onTransact routes incoming
     * parcels to them.
     */
    abstract class Stub extends Binder implements IMarketBookProvider {
        private static final String DESCRIPTOR = "com.nearme.instant.market.IMarketBookProvider";

        /**
         * Calls the method corresponding to this code.
         */
        static final int TRANSACTION_book = IBinder.FIRST_CALL_TRANSACTION;

        /**
         * The codes run on from FIRST_CALL_TRANSACTION, which is 1: book is 1, cancel 2, and so on
         * up to jumpAppDetails at 6. Proxy and Stub both use these constants, so they must stay
         * identical on both sides of the connection.
         */
        static final int TRANSACTION_cancel = IBinder.FIRST_CALL_TRANSACTION + 1;

        static final int TRANSACTION_querySingle = IBinder.FIRST_CALL_TRANSACTION + 2;

        static final int TRANSACTION_queryBatch = IBinder.FIRST_CALL_TRANSACTION + 3;

        static final int TRANSACTION_isSupport = IBinder.FIRST_CALL_TRANSACTION + 4;

        static final int TRANSACTION_jumpAppDetails = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            // Lets asInterface return this object directly to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IMarketBookProvider asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A local binder comes back as the Stub itself; a remote one is wrapped in a
            // ProviderProxy.
            IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (localInterface != null && localInterface instanceof IMarketBookProvider) {
                return (IMarketBookProvider) localInterface;
            }
            return new ProviderProxy(iBinder);
        }

        /**
         * One-shot setter: once a default is stored, every later call throws, including one with
         * null. A null argument before that returns false.
         */
        public static boolean setDefaultImpl(IMarketBookProvider impl) {
            if (ProviderProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                ProviderProxy.defaultImpl = impl;
                return true;
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Stays null when cancel's flag is 0, so cancel then receives a null request.
            Bundle bundle = null;
            // INTERFACE_TRANSACTION is answered with the descriptor in the else branch; every
            // other code goes through the switch.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                switch (code) {
                    case TRANSACTION_book:
                        data.enforceInterface(DESCRIPTOR);
                        // The flag int is read first, then the Bundle if the flag is 1, then the
                        // listener binder. asInterface turns that binder into a local Stub or a
                        // ListenerProxy, and a null binder gives a null listener.
                        book(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null, IMarketBookListener.Stub.asInterface(data.readStrongBinder()));
                        // Only a success marker is written, with no return value, because results
                        // go to the listener.
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_cancel:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(data);
                        }
                        cancel(bundle, IMarketBookListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_querySingle:
                        data.enforceInterface(DESCRIPTOR);
                        // readLong pairs with the proxy's writeLong; any other read here would
                        // misalign the listener binder that follows.
                        querySingle(data.readLong(), IMarketBookListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_queryBatch:
                        data.enforceInterface(DESCRIPTOR);
                        // readString keeps a null package name as null.
                        queryBatch(data.readString(), IMarketBookListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_isSupport:
                        data.enforceInterface(DESCRIPTOR);
                        isSupport(data.readString(), IMarketBookListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_jumpAppDetails:
                        data.enforceInterface(DESCRIPTOR);
                        jumpAppDetails(data.readString(), IMarketBookListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    default:
                        // Codes outside 1 to 6 are left to Binder's own handling.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                // Replies to the descriptor query so a client can check which interface the binder
                // implements.
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        public static IMarketBookProvider getDefaultImpl() {
            return ProviderProxy.defaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class ProviderProxy implements IMarketBookProvider {
            /**
             * Static fallback shared by every proxy, used when transact returns false.
             */
            public static IMarketBookProvider defaultImpl;
            /**
             * The remote binder that every call is sent through.
             */
            public IBinder binder;

            public ProviderProxy(IBinder iBinder) {
                this.binder = iBinder;
            }

            @Override
            public void book(Bundle bundle, IMarketBookListener listener) throws RemoteException {
                Parcel dataParcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();
                try {
                    dataParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Writes 1 and then the Bundle, or just 0, matching the read in
                    // Stub.onTransact.
                    if (bundle != null) {
                        dataParcel.writeInt(1);
                        bundle.writeToParcel(dataParcel, 0);
                    } else {
                        dataParcel.writeInt(0);
                    }
                    // Sends the listener's binder. A ListenerProxy passes on its remote binder, a
                    // Stub sends itself, and a null listener writes null.
                    dataParcel.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Flags 0 makes the call synchronous: it blocks until the remote onTransact
                    // returns. A false result means the code was not handled, and the default
                    // implementation, if any, runs instead.
                    if (!binder.transact(Stub.TRANSACTION_book, dataParcel, replyParcel, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().book(bundle, listener);
                        return;
                    }
                    // Rethrows any exception the remote recorded in the reply; on success it just
                    // consumes the writeNoException marker.
                    replyParcel.readException();
                } finally {
                    replyParcel.recycle();
                    dataParcel.recycle();
                }
            }

            @Override
            public void cancel(Bundle bundle, IMarketBookListener listener) throws RemoteException {
                Parcel dataParcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();
                try {
                    dataParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (bundle != null) {
                        dataParcel.writeInt(1);
                        bundle.writeToParcel(dataParcel, 0);
                    } else {
                        dataParcel.writeInt(0);
                    }
                    dataParcel.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Same parcel layout as book; only the transaction code differs.
                    if (!binder.transact(Stub.TRANSACTION_cancel, dataParcel, replyParcel, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().cancel(bundle, listener);
                        return;
                    }
                    replyParcel.readException();
                } finally {
                    replyParcel.recycle();
                    dataParcel.recycle();
                }
            }

            @Override
            public void querySingle(long bookId, IMarketBookListener listener) throws RemoteException {
                Parcel dataParcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();
                try {
                    dataParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The booking id is written as a long, matching readLong in onTransact.
                    dataParcel.writeLong(bookId);
                    dataParcel.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (!binder.transact(Stub.TRANSACTION_querySingle, dataParcel, replyParcel, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().querySingle(bookId, listener);
                        return;
                    }
                    replyParcel.readException();
                } finally {
                    replyParcel.recycle();
                    dataParcel.recycle();
                }
            }

            @Override
            public void queryBatch(String pkg, IMarketBookListener listener) throws RemoteException {
                Parcel dataParcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();
                try {
                    dataParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    dataParcel.writeString(pkg);
                    dataParcel.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (!binder.transact(Stub.TRANSACTION_queryBatch, dataParcel, replyParcel, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().queryBatch(pkg, listener);
                        return;
                    }
                    replyParcel.readException();
                } finally {
                    replyParcel.recycle();
                    dataParcel.recycle();
                }
            }

            @Override
            public void isSupport(String pkg, IMarketBookListener listener) throws RemoteException {
                Parcel dataParcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();
                try {
                    dataParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    dataParcel.writeString(pkg);
                    dataParcel.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Same layout as queryBatch: descriptor token, package string, listener
                    // binder.
                    if (!binder.transact(Stub.TRANSACTION_isSupport, dataParcel, replyParcel, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().isSupport(pkg, listener);
                        return;
                    }
                    replyParcel.readException();
                } finally {
                    replyParcel.recycle();
                    dataParcel.recycle();
                }
            }


            @Override
            public void jumpAppDetails(String pkg, IMarketBookListener listener) throws RemoteException {
                Parcel dataParcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();
                try {
                    dataParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    dataParcel.writeString(pkg);
                    dataParcel.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (!binder.transact(Stub.TRANSACTION_jumpAppDetails, dataParcel, replyParcel, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().jumpAppDetails(pkg, listener);
                        return;
                    }
                    replyParcel.readException();
                } finally {
                    replyParcel.recycle();
                    dataParcel.recycle();
                }
            }

            /**
             * Returns the same descriptor the Stub registers and checks.
             */
            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, so passing the proxy on to another call forwards the
                // original remote object.
                return this.binder;
            }
        }
    }

    /**
     * Accepts every call and does nothing; asBinder returns null, so no binder stands behind it.
     */
    class DefaultProvider implements IMarketBookProvider {
        @Override
        public void book(Bundle param, IMarketBookListener listener) throws RemoteException {
        }

        @Override
        public void cancel(Bundle param, IMarketBookListener listener) throws RemoteException {
        }

        @Override
        public void querySingle(long bookId, IMarketBookListener listener) throws RemoteException {

        }

        @Override
        public void queryBatch(String pkg, IMarketBookListener listener) throws RemoteException {

        }

        @Override
        public void isSupport(String pkg, IMarketBookListener listener) throws RemoteException {

        }

        @Override
        public void jumpAppDetails(String pkg, IMarketBookListener listener) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
