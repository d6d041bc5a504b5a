/*
 * Defines a binder interface that carries one KeyEvent between processes: Stub is the receiving
 * side and Proxy is the calling side. A caller turns an IBinder into this interface through
 * Stub.asInterface. Proxy.onKeyEvent writes the event into a Parcel and sends transaction 1. The
 * Stub's onTransact reads the event back and calls the receiver's own onKeyEvent. A static
 * fallback, set once through setDefaultImpl, is shared by every Proxy and runs only when the
 * remote side does not handle the transaction.
 */
package com.hpplay.sdk.source;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.KeyEvent;

public interface AISinkKeyEventListener extends IInterface {
    void onKeyEvent(KeyEvent keyEvent) throws RemoteException;

    public static abstract class Stub extends Binder implements AISinkKeyEventListener {
        private static final String DESCRIPTOR = "com.hpplay.sdk.source.AISinkKeyEventListener";
        /**
         * onTransact and Proxy both use the literal 1 rather than this field, so this value has to
         * stay equal to that literal.
         */
        static final int TRANSACTION_onKeyEvent = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object itself when the binder was attached in this process, so calls
         * skip parcelling. Otherwise it wraps the binder in a new Proxy. A null binder gives null.
         */
        public static AISinkKeyEventListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && (iin instanceof AISinkKeyEventListener)) {
                return (AISinkKeyEventListener) iin;
            }
            return new Proxy(obj);
        }

        public static AISinkKeyEventListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Stores only a non-null argument. A null argument returns false and leaves the slot
         * empty, so a later call can still fill it. Any call made after the slot is filled throws.
         */
        public static boolean setDefaultImpl(AISinkKeyEventListener impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface(DESCRIPTOR);
                // A leading int of 0 stands for a null event, matching what Proxy writes, so the
                // listener can be called with null.
                KeyEvent event = data.readInt() != 0 ? KeyEvent.CREATOR.createFromParcel(data) : null;
                onKeyEvent(event);
                reply.writeNoException();
                return true;
            } else if (code != IBinder.INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        public static class Proxy implements AISinkKeyEventListener {
            public static AISinkKeyEventListener sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override // com.hpplay.sdk.source.AISinkKeyEventListener
            public void onKeyEvent(KeyEvent event) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Writes the token that the receiving onTransact checks with enforceInterface
                    // before it reads the event.
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (event != null) {
                        _data.writeInt(1);
                        event.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes this a blocking call that waits for the reply. A false status
                    // means the remote side did not handle code 1, and only in that case is the
                    // default implementation called instead.
                    boolean _status = this.mRemote.transact(1, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onKeyEvent(event);
                        return;
                    }
                    // Rethrows any exception that the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Runs on the fallback return as well, so both obtained parcels always go back
                    // to the pool.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * A no-op implementation whose asBinder returns null, so it has no binder to send across
     * processes.
     */
    public static class Default implements AISinkKeyEventListener {
        @Override // com.hpplay.sdk.source.AISinkKeyEventListener
        public void onKeyEvent(KeyEvent event) throws RemoteException {
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }
}
