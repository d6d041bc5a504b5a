/*
 * Declares the binder interface a client uses to ask another process to start a mini program and
 * to drop its response receiver, with results returned over an IWXMiniProgramListener binder. Stub
 * decodes incoming transactions and calls pullWXMiniProgram or unRegisterReceiver on the
 * implementing object, such as MiniProgramProviderImpl. ProviderProxy encodes the same calls into
 * Parcels on the client side. With MiniProgramProviderImpl, a pull returns once the request is
 * sent and its receiver registered. The result comes later through the listener, tagged with the
 * requestId the client chose.
 */
package com.nearme.instant.wxminiprogram;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IWXMiniProgramProvider extends IInterface {
    /**
     * 拉起微信小程序
     *
     * @param requestId    请求Id
     * @param userName     微信username
     * @param path         path
     * @param listener     回调
     * @throws RemoteException
     */
    void pullWXMiniProgram(int requestId, String userName, String path, IWXMiniProgramListener listener) throws RemoteException;
    /**
     * 注销微信回调
     *
     * @throws RemoteException
     */
    void unRegisterReceiver() throws RemoteException;

    abstract class Stub extends Binder implements IWXMiniProgramProvider {
        private static final String DESCRIPTOR = "com.nearme.instant.wxminiprogram.IWXMiniProgramProvider";
        static final int TRANSACTION_pullWXMiniProgram = 1;
        static final int TRANSACTION_unRegisterReceiver = 2;

        /**
         * Registering under the descriptor lets a same-process caller get this object back from
         * queryLocalInterface and skip parceling.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IWXMiniProgramProvider asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
                // A local Stub is returned directly; a binder from another process is wrapped in a
                // new ProviderProxy, so callers handle both through the same interface.
                return (IWXMiniProgramProvider) ((iInterface == null || !(iInterface instanceof IWXMiniProgramProvider)) ? new ProviderProxy(binder) : iInterface);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_pullWXMiniProgram:
                    // Rejects, with SecurityException, any parcel whose leading token is not this
                    // interface's descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    // Fields are read in the proxy's write order: requestId, userName, path, then
                    // the listener binder. That binder becomes a ListenerProxy when the listener
                    // lives in another process, or null when the client sent none.
                    this.pullWXMiniProgram(data.readInt(), data.readString(), data.readString(), IWXMiniProgramListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unRegisterReceiver:
                    data.enforceInterface(DESCRIPTOR);
                    this.unRegisterReceiver();
                    reply.writeNoException();
                    return true;
                // Answers the framework's descriptor query without calling the implementation.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes fall through to Binder's own handling, which reports them as
                    // not handled.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class ProviderProxy implements IWXMiniProgramProvider {
            /**
             * Static, so a default set once applies to every proxy in the process.
             */
            public static IWXMiniProgramProvider defaultImpl;
            public IBinder remote;

            public ProviderProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void pullWXMiniProgram(int requestId, String userName, String path, IWXMiniProgramListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(requestId);
                    data.writeString(userName);
                    data.writeString(path);
                    // A null listener, or one whose asBinder returns null such as EmptyListener,
                    // is written as a null binder rather than failing here.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // The default implementation is called only when the remote side did not
                    // handle the transaction and a default is set; otherwise readException
                    // rethrows any exception written by the remote onTransact.
                    if (this.remote.transact(TRANSACTION_pullWXMiniProgram, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().pullWXMiniProgram(requestId, userName, path, listener);
                    }

                } finally {
                    // Pooled Parcels are returned in finally, so a throwing transact does not leak
                    // them.
                    reply.recycle();
                    data.recycle();
                }

            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void unRegisterReceiver() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same branching as pullWXMiniProgram with the condition inverted; no
                    // arguments follow the interface token.
                    if (!this.remote.transact(TRANSACTION_unRegisterReceiver, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().unRegisterReceiver();
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * The default can be set only once; any later call throws, and a null first call returns
         * false and leaves the slot empty.
         */
        public static boolean setDefaultImpl(IWXMiniProgramProvider impl) {
            if (ProviderProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                ProviderProxy.defaultImpl = impl;
                return true;
            }

            return false;
        }

        public static IWXMiniProgramProvider getDefaultImpl() {
            return ProviderProxy.defaultImpl;
        }
    }

    /**
     * No-op provider whose asBinder returns null; calls on it do nothing and send nothing across
     * processes.
     */
    class EmptyProvider implements IWXMiniProgramProvider {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void pullWXMiniProgram(int requestId, String userName, String path, IWXMiniProgramListener listener) throws RemoteException {

        }

        @Override
        public void unRegisterReceiver() throws RemoteException {

        }
    }
}
