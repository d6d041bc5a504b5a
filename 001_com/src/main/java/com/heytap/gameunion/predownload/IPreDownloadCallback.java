/*
 * Declares a Binder IPC callback whose single method, onEvent, carries two strings (a package name
 * and a parameter string) between processes. Stub is the receiving side: onTransact checks the
 * descriptor, reads the two strings and calls the concrete onEvent. Proxy2 is the sending side: it
 * writes the token and the strings in the same order and calls transact with code 1. asInterface
 * picks between the local object and a new Proxy2. A process-wide default implementation, settable
 * once, takes over when the remote does not handle the transaction.
 */
package com.heytap.gameunion.predownload;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPreDownloadCallback extends IInterface {
    void onEvent(String pkgName, String jsonParams) throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IPreDownloadCallback {
        /**
         * Both sides must use exactly this string: Proxy2 writes it as the interface token and
         * onTransact checks it with enforceInterface.
         */
        private static final String DESCRIPTOR = "com.heytap.gameunion.predownload.IPreDownloadCallback";
        /**
         * Evaluates to 1, the literal code that onTransact and Proxy2 use.
         */
        static final int TRANSACTION_onEvent = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on this binder
            // returns it and asInterface skips the proxy within the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IPreDownloadCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process has no local interface, so calls on it are wrapped in
            // Proxy2 and parceled.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IPreDownloadCallback)) {
                return new Proxy2(binder);
            }
            return (IPreDownloadCallback) queryLocalInterface;
        }

        public static IPreDownloadCallback getDefaultImpl() {
            return Proxy2.defaultImpl;
        }

        /**
         * Throws once any default is set, even when the argument is null; a null argument with no
         * default yet returns false and leaves the field unset.
         */
        public static boolean setDefaultImpl(IPreDownloadCallback imPreDownloadCallback) {
            if (Proxy2.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (imPreDownloadCallback == null) {
                return false;
            } else {
                Proxy2.defaultImpl = imPreDownloadCallback;
                return true;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Code 1 is onEvent; INTERFACE_TRANSACTION is answered with the descriptor; any other
            // code goes to Binder's handling.
            if (i != 1) {
                if (i != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(i, parcel, parcel2, i2);
                }
                parcel2.writeString(DESCRIPTOR);
                return true;
            }
            parcel.enforceInterface(DESCRIPTOR);
            // Reads the package name, then the second string, matching the order Proxy2 writes
            // them.
            String string = parcel.readString();
            String string2 = parcel.readString();
            onEvent(string, string2);
            // Lets the caller's readException return normally.
            parcel2.writeNoException();
            return true;
        }

        public static class Proxy2 implements IPreDownloadCallback {
            public static IPreDownloadCallback defaultImpl;
            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override // com.heytap.gameunion.predownload.IPreDownloadCallback
            public void onEvent(String str, String str2) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    // transact returns false when the remote does not handle the code; only then,
                    // and only if a default is registered, does the call go to the default instead
                    // of reading the reply.
                    if (this.remote.transact(1, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        Stub.getDefaultImpl().onEvent(str, str2);
                    }
                } finally {
                    // Runs in finally, so both pooled parcels go back even when transact or
                    // readException throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    /**
     * A no-op callback whose asBinder returns null.
     */
    class DefaultImpl implements IPreDownloadCallback {
        public IBinder asBinder() {
            return null;
        }

        @Override // com.heytap.gameunion.predownload.IPreDownloadCallback
        public void onEvent(String str, String str2) throws RemoteException {
        }
    }
}
