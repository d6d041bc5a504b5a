package com.ixtavio.mobad.core.data.model.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ixtavio.mobad.core.callback.IShowInvoker;
import com.ixtavio.mobad.core.data.model.entity.ext.OnCloseExt;
import com.ixtavio.mobad.core.data.model.entity.ext.OnShowExt;

import java.util.Map;

/**
 * Binder callback of an ad's web page: the page was shown (with an invoker that can close it),
 * closed, or its download button was clicked.
 */
public interface IWebShowCallback extends IInterface {
    void onDlClick(Map dlClickExt) throws RemoteException;

    void onWebViewClose(OnCloseExt onCloseExt) throws RemoteException;

    void onWebViewShow(OnShowExt onShowExt, IShowInvoker showInvoker) throws RemoteException;

    abstract class Stub extends Binder implements IWebShowCallback {
        private static final String DESCRIPTOR = "com.ixtavio.mobad.core.data.model.callback.IWebShowCallback";
        static final int TRANSACTION_onDlClick = 1;
        static final int TRANSACTION_onWebViewClose = 2;
        static final int TRANSACTION_onWebViewShow = 3;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IWebShowCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IWebShowCallback) {
                return (IWebShowCallback) iin;
            }
            return new Proxy(obj);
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
                case TRANSACTION_onDlClick: {
                    data.enforceInterface(DESCRIPTOR);
                    Map dlClickExt = data.readHashMap(getClass().getClassLoader());
                    this.onDlClick(dlClickExt);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onWebViewClose: {
                    data.enforceInterface(DESCRIPTOR);
                    OnCloseExt onCloseExt = (0 != data.readInt()) ? OnCloseExt.CREATOR.createFromParcel(data) : null;
                    this.onWebViewClose(onCloseExt);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onWebViewShow: {
                    data.enforceInterface(DESCRIPTOR);
                    OnShowExt onShowExt = (0 != data.readInt()) ? OnShowExt.CREATOR.createFromParcel(data) : null;
                    IShowInvoker showInvoker = IShowInvoker.Stub.asInterface(data.readStrongBinder());
                    this.onWebViewShow(onShowExt, showInvoker);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IWebShowCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onDlClick(Map dlClickExt) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeMap(dlClickExt);
                    remote.transact(TRANSACTION_onDlClick, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onWebViewClose(OnCloseExt onCloseExt) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (onCloseExt != null) {
                        data.writeInt(1);
                        onCloseExt.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onWebViewClose, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onWebViewShow(OnShowExt onShowExt, IShowInvoker showInvoker) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (onShowExt != null) {
                        data.writeInt(1);
                        onShowExt.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(showInvoker != null ? showInvoker.asBinder() : null);
                    remote.transact(TRANSACTION_onWebViewShow, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
