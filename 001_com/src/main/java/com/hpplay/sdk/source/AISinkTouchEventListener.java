/*
 * Defines a binder interface that passes one MotionEvent from a caller to a receiver in another
 * process. Stub.asInterface gives a caller either the local object or a Proxy. Proxy.onTouchEvent
 * marshals the event and sends transaction 1, and Stub.onTransact unmarshals it and dispatches it
 * to the implementing subclass. When the remote binder reports the code as unhandled, Proxy hands
 * the event to a single static default implementation.
 */
package com.hpplay.sdk.source;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.MotionEvent;

public interface AISinkTouchEventListener extends IInterface {
    void onTouchEvent(MotionEvent motionEvent) throws RemoteException;

    public static abstract class Stub extends Binder implements AISinkTouchEventListener {
        /**
         * Must equal the token that Proxy writes. If they differ, enforceInterface in onTransact
         * throws SecurityException before the event is read.
         */
        private static final String DESCRIPTOR = "com.hpplay.sdk.source.AISinkTouchEventListener";
        static final int TRANSACTION_onTouchEvent = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * queryLocalInterface finds this descriptor only on a Stub created in the same process. In
         * that case the call goes straight to the object, and any other binder is wrapped in a
         * Proxy.
         */
        public static AISinkTouchEventListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && (iin instanceof AISinkTouchEventListener)) {
                return (AISinkTouchEventListener) iin;
            }
            return new Proxy(obj);
        }

        public static AISinkTouchEventListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Throws if a default is already stored. Passing null returns false and stores nothing.
         */
        public static boolean setDefaultImpl(AISinkTouchEventListener impl) {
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
                // Reads the presence flag first: 0 yields null, and any other value reads a full
                // MotionEvent from the parcel.
                MotionEvent event = data.readInt() != 0 ? MotionEvent.CREATOR.createFromParcel(data) : null;
                onTouchEvent(event);
                reply.writeNoException();
                return true;
            } else if (code != IBinder.INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        public static class Proxy implements AISinkTouchEventListener {
            public static AISinkTouchEventListener sDefaultImpl;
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

            @Override // com.hpplay.sdk.source.AISinkTouchEventListener
            public void onTouchEvent(MotionEvent event) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (event != null) {
                        _data.writeInt(1);
                        event.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Waits for the reply. The default implementation is used only when transact
                    // returns false and a default has been set.
                    boolean _status = this.mRemote.transact(1, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onTouchEvent(event);
                        return;
                    }
                    // Surfaces an exception thrown by the receiver; without this step a remote
                    // failure would be dropped silently.
                    _reply.readException();
                } finally {
                    // The finally block releases both parcels even when the method returns early
                    // through the default path or throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Does nothing with the event, and asBinder returns null.
     */
    public static class Default implements AISinkTouchEventListener {
        @Override // com.hpplay.sdk.source.AISinkTouchEventListener
        public void onTouchEvent(MotionEvent event) throws RemoteException {
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }
}
