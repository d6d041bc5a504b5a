/*
 * Callback interface a card service uses across processes to report the outcome of a ready
 * request: onReady carries the package name, signature and card URI string, and onReadyFailed
 * carries the package name, a code and a step. Its Stub, proxy, default fallback and NoOpImpl
 * follow the same Binder pattern as ICardRemoteService. Here the listener's owner implements Stub,
 * and the service holds an OnReadyListenerProxy obtained through asInterface.
 */
package org.brivirel.card;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOnReadyListener extends IInterface {
    void onReady(String pkgName, String signature, String cardUri) throws RemoteException;

    void onReadyFailed(String pkgName, int code, int step) throws RemoteException;

    abstract class Stub extends Binder implements IOnReadyListener {
        /**
         * Written first by each proxy call and checked on the receiving side, so the sender and
         * the listener must agree on it.
         */
        private static final String DESCRIPTOR = "org.brivirel.card.IOnReadyListener";
        /**
         * These two numbers pair each proxy method with its branch in onTransact; changing one on
         * only one side would route calls to the wrong method.
         */
        static final int TRANSACTION_onReady = 1;
        static final int TRANSACTION_onReadyFailed = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A same-process binder yields the listener object itself; any other binder is wrapped in
         * a new proxy.
         */
        public static IOnReadyListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            return (iInterface != null && iInterface instanceof IOnReadyListener)
                    ? (IOnReadyListener) iInterface : new OnReadyListenerProxy(binder);
        }

        public static IOnReadyListener getDefaultImpl() {
            return OnReadyListenerProxy.sDefaultImpl;
        }

        /**
         * May be set once: later calls throw even when given null, and a null argument returns
         * false while nothing is set yet.
         */
        public static boolean setDefaultImpl(IOnReadyListener impl) {
            if (OnReadyListenerProxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl == null) {
                return false;
            }
            OnReadyListenerProxy.sDefaultImpl = impl;
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws
                RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else if (code == TRANSACTION_onReady) {
                data.enforceInterface(DESCRIPTOR);
                String pkgName = data.readString();
                String signature = data.readString();
                String cardUri = data.readString();
                onReady(pkgName, signature, cardUri);
                reply.writeNoException();
                return true;
            } else if (code != TRANSACTION_onReadyFailed) {
                return super.onTransact(code, data, reply, flags);
            } else {
                data.enforceInterface(DESCRIPTOR);
                String pkgName2 = data.readString();
                // Code and step are both ints read in the proxy's write order; reading them in the
                // other order would silently swap their values.
                int code2 = data.readInt();
                int step = data.readInt();
                onReadyFailed(pkgName2, code2, step);
                reply.writeNoException();
                return true;
            }
        }

        public static class OnReadyListenerProxy implements IOnReadyListener {
            /**
             * Process-wide fallback shared by every listener proxy, used only when a transaction
             * is not handled by the remote side.
             */
            public static IOnReadyListener sDefaultImpl;
            public IBinder mRemote;

            public OnReadyListenerProxy(IBinder binder) {
                this.mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onReady(String pkgName, String signature, String cardUri) throws
                    RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pkgName);
                    data.writeString(signature);
                    data.writeString(cardUri);
                    // The reply is read when the call was handled or no default is set; an
                    // unhandled call with a default set goes to the default instead.
                    if (mRemote.transact(TRANSACTION_onReady, data, reply, 0) || Stub
                            .getDefaultImpl() == null) {
                        // Rethrows any exception the listener's side recorded in the reply before
                        // returning.
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onReady(pkgName, signature, cardUri);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onReadyFailed(String pkgName, int code, int step) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pkgName);
                    data.writeInt(code);
                    data.writeInt(step);
                    if (mRemote.transact(TRANSACTION_onReadyFailed, data, reply, 0) || Stub
                            .getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onReadyFailed(pkgName, code, step);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    // Implementation that does nothing
    class NoOpImpl implements IOnReadyListener {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onReady(String pkgName, String signature, String cardUri) throws RemoteException {}

        @Override
        public void onReadyFailed(String pkgName, int code, int step) throws RemoteException {}
    }
}
