/*
 * Defines a cross-process callback through which ad events (show, show failure, render, click,
 * close, reward, video start, complete, error and close, download click and exit) are delivered
 * over Binder. A holder gets an IAdShowCallback from Stub.asInterface; across processes that is a
 * Proxy, which packs the arguments into a Parcel and calls transact with a numeric code. On the
 * receiving side, Stub.onTransact matches the code, checks the interface token, unpacks the
 * arguments in the same order and calls the abstract method the implementer supplies. Both sides
 * must agree on DESCRIPTOR, the code numbers and the argument layout.
 */
package com.ixtavio.mobad.core.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ixtavio.mobad.core.entity.data.ResultData;
import com.ixtavio.mobad.core.data.model.entity.ext.OnClickExt;
import com.ixtavio.mobad.core.data.model.entity.ext.OnCloseExt;
import com.ixtavio.mobad.core.data.model.entity.ext.OnRenderExt;
import com.ixtavio.mobad.core.data.model.entity.ext.OnRewardExt;
import com.ixtavio.mobad.core.data.model.entity.ext.OnShowExt;
import com.ixtavio.mobad.core.data.model.entity.ext.OnVideoPlayExt;

import java.util.Map;

/**
 * Through a Proxy every method may throw RemoteException, for example when the receiving process
 * has died; on the receiving side the Stub subclass supplies the bodies.
 */
public interface IAdShowCallback
extends IInterface {
    public void onAdClick(OnClickExt onClickExt) throws RemoteException;

    public void onAdClose(OnCloseExt onCloseExt) throws RemoteException;

    public void onAdRender(OnRenderExt onRenderExt, ResultData resultData) throws RemoteException;

    public void onAdReward(OnRewardExt onRewardExt) throws RemoteException;

    /**
     * The invoker travels as a live Binder reference, so the receiver can later call IShowInvoker
     * methods back in the sender's process.
     */
    public void onAdShow(OnShowExt onShowExt, IShowInvoker iShowInvoker) throws RemoteException;

    /**
     * Sent with Parcel.writeMap, so keys and values must be types Parcel can write; the receiver
     * gets a HashMap.
     */
    public void onDlClick(Map map) throws RemoteException;

    public void onInstantExit() throws RemoteException;

    public void onProcessClose(OnVideoPlayExt onVideoPlayExt) throws RemoteException;

    public void onProcessComplete(OnVideoPlayExt onVideoPlayExt) throws RemoteException;

    public void onProcessError(OnVideoPlayExt onVideoPlayExt, ResultData resultData) throws RemoteException;

    public void onProcessStart(OnVideoPlayExt onVideoPlayExt) throws RemoteException;

    public void onShowFailed(OnShowExt onShowExt, ResultData resultData) throws RemoteException;

    /**
     * Receiving-side base: subclass it, implement the callback methods and hand its Binder to the
     * sending process; onTransact turns incoming transactions into calls on those methods.
     */
    public static abstract class Stub
    extends Binder
    implements IAdShowCallback {
        /**
         * Written first in every request and checked by enforceInterface; if the strings differ
         * the receiver rejects the call, so both processes must use the same value.
         */
        private static final String DESCRIPTOR = "com.ixtavio.mobad.core.callback.IAdShowCallback";
        /**
         * Transaction codes; the Proxy and onTransact use the same numbers as literals, so editing
         * a constant here alone changes neither side. The codes do not follow declaration order,
         * e.g. onAdReward is 1 and onAdClick is 5.
         */
        static final int TRANSACTION_onAdClick = 5;
        static final int TRANSACTION_onAdClose = 6;
        static final int TRANSACTION_onAdRender = 2;
        static final int TRANSACTION_onAdReward = 1;
        static final int TRANSACTION_onAdShow = 3;
        static final int TRANSACTION_onDlClick = 11;
        static final int TRANSACTION_onInstantExit = 12;
        static final int TRANSACTION_onProcessClose = 10;
        static final int TRANSACTION_onProcessComplete = 8;
        static final int TRANSACTION_onProcessError = 9;
        static final int TRANSACTION_onProcessStart = 7;
        static final int TRANSACTION_onShowFailed = 4;

        /**
         * Registers this object as the local implementation for DESCRIPTOR, which lets asInterface
         * in the same process return it directly instead of a Proxy.
         */
        public Stub() {
            this.attachInterface((IInterface)this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. If the binder lives in this process and queryLocalInterface
         * finds an IAdShowCallback, that object is returned and calls are direct; otherwise a
         * Proxy wraps the binder and each call becomes a transaction.
         */
        public static IAdShowCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IAdShowCallback) {
                return (IAdShowCallback)iInterface;
            }
            return new Proxy(iBinder);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Codes 1 to 12 unpack arguments and call the matching method, INTERFACE_TRANSACTION
         * replies with DESCRIPTOR, and any other code goes to Binder's default handling; returning
         * true marks the transaction handled.
         */
        public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            if (code != IBinder.INTERFACE_TRANSACTION) {
                switch (code) {
                    case 1: {
                        // Fails the call unless the request begins with this interface's token.
                        parcel.enforceInterface(DESCRIPTOR);
                        // Each Parcelable argument is preceded by an int: 0 means null and nothing
                        // follows, nonzero means the object follows and its CREATOR reads it.
                        OnRewardExt onRewardExt = parcel.readInt() != 0 ? OnRewardExt.CREATOR.createFromParcel(parcel) : null;
                        this.onAdReward(onRewardExt);
                        // Tells the Proxy's readException that the call completed normally; if
                        // onAdReward throws, this line is skipped and the exception leaves
                        // onTransact.
                        reply.writeNoException();
                        return true;
                    }
                    case 2: {
                        parcel.enforceInterface(DESCRIPTOR);
                        OnRenderExt onRenderExt = parcel.readInt() != 0 ? OnRenderExt.CREATOR.createFromParcel(parcel) : null;
                        // Arguments are read in the order the Proxy wrote them, render info first
                        // and then result data; swapping the reads would misparse both.
                        ResultData resultData = parcel.readInt() != 0 ? ResultData.CREATOR.createFromParcel(parcel) : null;
                        this.onAdRender(onRenderExt, resultData);
                        reply.writeNoException();
                        return true;
                    }
                    case 3: {
                        parcel.enforceInterface(DESCRIPTOR);
                        OnShowExt onShowExt = parcel.readInt() != 0 ? OnShowExt.CREATOR.createFromParcel(parcel) : null;
                        // The invoker arrives as a Binder reference; IShowInvoker.Stub.asInterface
                        // turns it into a callable object, or into null when the sender passed
                        // null.
                        this.onAdShow(onShowExt, IShowInvoker.Stub.asInterface(parcel.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    }
                    case 4: {
                        parcel.enforceInterface(DESCRIPTOR);
                        OnShowExt onShowExt = parcel.readInt() != 0 ? OnShowExt.CREATOR.createFromParcel(parcel) : null;
                        ResultData resultData = parcel.readInt() != 0 ? ResultData.CREATOR.createFromParcel(parcel) : null;
                        this.onShowFailed(onShowExt, resultData);
                        reply.writeNoException();
                        return true;
                    }
                    case 5: {
                        parcel.enforceInterface(DESCRIPTOR);
                        OnClickExt onClickExt = parcel.readInt() != 0 ? OnClickExt.CREATOR.createFromParcel(parcel) : null;
                        this.onAdClick(onClickExt);
                        reply.writeNoException();
                        return true;
                    }
                    case 6: {
                        parcel.enforceInterface(DESCRIPTOR);
                        OnCloseExt onCloseExt = parcel.readInt() != 0 ? OnCloseExt.CREATOR.createFromParcel(parcel) : null;
                        this.onAdClose(onCloseExt);
                        reply.writeNoException();
                        return true;
                    }
                    case 7: {
                        parcel.enforceInterface(DESCRIPTOR);
                        OnVideoPlayExt onVideoPlayExt = parcel.readInt() != 0 ? OnVideoPlayExt.CREATOR.createFromParcel(parcel) : null;
                        this.onProcessStart(onVideoPlayExt);
                        reply.writeNoException();
                        return true;
                    }
                    case 8: {
                        parcel.enforceInterface(DESCRIPTOR);
                        OnVideoPlayExt onVideoPlayExt = parcel.readInt() != 0 ? OnVideoPlayExt.CREATOR.createFromParcel(parcel) : null;
                        this.onProcessComplete(onVideoPlayExt);
                        reply.writeNoException();
                        return true;
                    }
                    case 9: {
                        parcel.enforceInterface(DESCRIPTOR);
                        OnVideoPlayExt onVideoPlayExt = parcel.readInt() != 0 ? OnVideoPlayExt.CREATOR.createFromParcel(parcel) : null;
                        ResultData resultData = parcel.readInt() != 0 ? ResultData.CREATOR.createFromParcel(parcel) : null;
                        this.onProcessError(onVideoPlayExt, resultData);
                        reply.writeNoException();
                        return true;
                    }
                    case 10: {
                        parcel.enforceInterface(DESCRIPTOR);
                        OnVideoPlayExt onVideoPlayExt = parcel.readInt() != 0 ? OnVideoPlayExt.CREATOR.createFromParcel(parcel) : null;
                        this.onProcessClose(onVideoPlayExt);
                        reply.writeNoException();
                        return true;
                    }
                    case 11: {
                        parcel.enforceInterface(DESCRIPTOR);
                        // The map is read with this class's loader so that Parcelable or
                        // Serializable values in it can be resolved to classes visible here.
                        ClassLoader classLoader = this.getClass().getClassLoader();
                        this.onDlClick(parcel.readHashMap(classLoader));
                        reply.writeNoException();
                        return true;
                    }
                    case 12: {
                        parcel.enforceInterface(DESCRIPTOR);
                        // No arguments follow the token for this code.
                        this.onInstantExit();
                        reply.writeNoException();
                        return true;
                    }
                    default: {
                        // Unknown codes fall to Binder, which handles its own system codes and
                        // returns false for the rest.
                        return super.onTransact(code, parcel, reply, flags);
                    }
                }
            }
            // INTERFACE_TRANSACTION asks which interface this binder implements; the answer is the
            // descriptor string.
            reply.writeString(DESCRIPTOR);
            return true;
        }

        /**
         * Sending-side implementation: holds the receiver's binder and turns each method call into
         * a transaction, marshalling arguments in the layout onTransact expects.
         */
        public static class Proxy
        implements IAdShowCallback {
            /**
             * Binder of the receiving Stub; asBinder returns it so the proxy can be passed on or
             * compared by binder.
             */
            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onAdClick(OnClickExt onClickExt) throws RemoteException {
                // Two pooled parcels, one for the request and one for the reply; finally returns
                // both to the pool even when transact or readException throws.
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Token first, so enforceInterface on the receiver accepts the request.
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // Presence flag before the object: 1 then its fields, or 0 alone for null,
                    // matching the readInt check in onTransact.
                    if (onClickExt != null) {
                        parcel.writeInt(1);
                        onClickExt.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // Code 5 must match the onTransact case that calls onAdClick; flags 0 makes
                    // the call synchronous, so this blocks until the receiver's method returns.
                    this.mRemote.transact(5, parcel, reply, 0);
                    // Rethrows an exception the receiver reported in the reply; after
                    // writeNoException it returns normally.
                    reply.readException();
                    return;
                }
                finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void onAdClose(OnCloseExt onCloseExt) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    if (onCloseExt != null) {
                        parcel.writeInt(1);
                        onCloseExt.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    this.mRemote.transact(6, parcel, reply, 0);
                    reply.readException();
                    return;
                }
                finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void onAdRender(OnRenderExt onRenderExt, ResultData resultData) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    if (onRenderExt != null) {
                        parcel.writeInt(1);
                        onRenderExt.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // The second argument gets its own flag, written after the first object,
                    // because onTransact reads them in this order.
                    if (resultData != null) {
                        parcel.writeInt(1);
                        resultData.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // Code 2 reaches the case that reads OnRenderExt and then ResultData.
                    this.mRemote.transact(2, parcel, reply, 0);
                    reply.readException();
                    return;
                }
                finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void onAdReward(OnRewardExt onRewardExt) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    if (onRewardExt != null) {
                        parcel.writeInt(1);
                        onRewardExt.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // Code 1 reaches the onAdReward case.
                    this.mRemote.transact(1, parcel, reply, 0);
                    reply.readException();
                    return;
                }
                finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void onAdShow(OnShowExt onShowExt, IShowInvoker iShowInvoker) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    if (onShowExt != null) {
                        parcel.writeInt(1);
                        onShowExt.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // A null invoker is written as a null binder, which the receiver's asInterface
                    // turns back into null.
                    parcel.writeStrongBinder(iShowInvoker != null ? iShowInvoker.asBinder() : null);
                    this.mRemote.transact(3, parcel, reply, 0);
                    reply.readException();
                    return;
                }
                finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void onDlClick(Map map) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // No presence flag here: writeMap encodes a null map itself, and readHashMap
                    // on the other side reads it back as null.
                    parcel.writeMap(map);
                    this.mRemote.transact(11, parcel, reply, 0);
                    reply.readException();
                    return;
                }
                finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void onInstantExit() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent; code 12 is onInstantExit.
                    this.mRemote.transact(12, parcel, reply, 0);
                    reply.readException();
                    return;
                }
                finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void onProcessClose(OnVideoPlayExt onVideoPlayExt) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    if (onVideoPlayExt != null) {
                        parcel.writeInt(1);
                        onVideoPlayExt.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // Codes 10, 8 and 7 tell close, complete and start apart, since all three send
                    // the same OnVideoPlayExt layout.
                    this.mRemote.transact(10, parcel, reply, 0);
                    reply.readException();
                    return;
                }
                finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void onProcessComplete(OnVideoPlayExt onVideoPlayExt) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    if (onVideoPlayExt != null) {
                        parcel.writeInt(1);
                        onVideoPlayExt.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    this.mRemote.transact(8, parcel, reply, 0);
                    reply.readException();
                    return;
                }
                finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void onProcessError(OnVideoPlayExt onVideoPlayExt, ResultData resultData) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    if (onVideoPlayExt != null) {
                        parcel.writeInt(1);
                        onVideoPlayExt.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    if (resultData != null) {
                        parcel.writeInt(1);
                        resultData.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // Code 9 is the only video event that also carries ResultData after the video
                    // info.
                    this.mRemote.transact(9, parcel, reply, 0);
                    reply.readException();
                    return;
                }
                finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void onProcessStart(OnVideoPlayExt onVideoPlayExt) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    if (onVideoPlayExt != null) {
                        parcel.writeInt(1);
                        onVideoPlayExt.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    this.mRemote.transact(7, parcel, reply, 0);
                    reply.readException();
                    return;
                }
                finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void onShowFailed(OnShowExt onShowExt, ResultData resultData) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    if (onShowExt != null) {
                        parcel.writeInt(1);
                        onShowExt.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    if (resultData != null) {
                        parcel.writeInt(1);
                        resultData.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // Code 4 shares OnShowExt with onAdShow (code 3) but sends ResultData instead
                    // of a binder, so the two cases cannot be merged.
                    this.mRemote.transact(4, parcel, reply, 0);
                    reply.readException();
                    return;
                }
                finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }
        }
    }
}
