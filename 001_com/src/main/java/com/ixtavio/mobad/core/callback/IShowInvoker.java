/*
 * Defines a one-method Binder interface, close, that one process can call in another. asInterface
 * returns the local Stub when the binder is in the same process and wraps it in a Proxy otherwise.
 * The Proxy sends the token with code 1, and the Stub's onTransact checks the token and calls
 * close. IAdShowCallback.onAdShow carries an instance of it across processes.
 */
package com.ixtavio.mobad.core.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IShowInvoker
extends IInterface {
    public void close() throws RemoteException;

    public static abstract class Stub
    extends Binder
    implements IShowInvoker {
        private static final String DESCRIPTOR = "com.ixtavio.mobad.core.callback.IShowInvoker";
        static final int TRANSACTION_close = 1;

        public Stub() {
            this.attachInterface((IInterface)this, DESCRIPTOR);
        }

        /**
         * Null gives null; a same-process Stub is returned as is, so close runs directly without a
         * transaction.
         */
        public static IShowInvoker asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IShowInvoker) {
                return (IShowInvoker)iInterface;
            }
            return new Proxy(iBinder);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            // Code 1 is close; INTERFACE_TRANSACTION answers with the descriptor; any other code
            // goes to Binder's default handling.
            if (code != 1) {
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, parcel, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // The request must begin with this interface's token, or the call fails before close
            // runs.
            parcel.enforceInterface(DESCRIPTOR);
            this.close();
            reply.writeNoException();
            return true;
        }

        public static class Proxy
        implements IShowInvoker {
            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void close() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // A synchronous call whose only payload is the token; readException then
                    // rethrows any exception the receiver reported.
                    this.mRemote.transact(1, parcel, reply, 0);
                    reply.readException();
                    return;
                }
                finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }
}
