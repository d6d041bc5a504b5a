package com.oplus.scenecard;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface of the card container service (com.oplus.secondaryhome's
 * CardContainerManagerService) as SceneCardManager calls it. The descriptor and the transaction
 * codes (FIRST_CALL_TRANSACTION on, in this order) are chosen here: the service's side is not in
 * the tree.
 */
public interface ISceneCardManagerService extends IInterface {
    void addCard(int cardId) throws RemoteException;

    List<SceneCardInfo> getCards(int subType) throws RemoteException;

    void registerCardsChangeListener(CardsChangeListener listener, int cardType) throws RemoteException;

    void removeCard(int cardId) throws RemoteException;

    void requestFocus(int cardId, int state) throws RemoteException;

    void requestWakeLock(int cardId, boolean on) throws RemoteException;

    void unregisterCardsChangeListener(CardsChangeListener listener) throws RemoteException;

    abstract class Stub {
        static final String DESCRIPTOR = "com.oplus.scenecard.ISceneCardManagerService";
        static final int TRANSACTION_addCard = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getCards = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_registerCardsChangeListener = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_removeCard = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_requestFocus = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_requestWakeLock = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_unregisterCardsChangeListener = IBinder.FIRST_CALL_TRANSACTION + 6;

        public static ISceneCardManagerService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISceneCardManagerService) {
                return (ISceneCardManagerService) local;
            }
            return new Proxy(binder);
        }

        private static class Proxy implements ISceneCardManagerService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void addCard(int cardId) throws RemoteException {
                Parcel data = start();
                data.writeInt(cardId);
                call(TRANSACTION_addCard, data).recycle();
            }

            @Override
            public List<SceneCardInfo> getCards(int subType) throws RemoteException {
                Parcel data = start();
                data.writeInt(subType);
                Parcel reply = call(TRANSACTION_getCards, data);
                try {
                    return reply.createTypedArrayList(SceneCardInfo.CREATOR);
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void registerCardsChangeListener(CardsChangeListener listener, int cardType)
                    throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                data.writeInt(cardType);
                call(TRANSACTION_registerCardsChangeListener, data).recycle();
            }

            @Override
            public void removeCard(int cardId) throws RemoteException {
                Parcel data = start();
                data.writeInt(cardId);
                call(TRANSACTION_removeCard, data).recycle();
            }

            @Override
            public void requestFocus(int cardId, int state) throws RemoteException {
                Parcel data = start();
                data.writeInt(cardId);
                data.writeInt(state);
                call(TRANSACTION_requestFocus, data).recycle();
            }

            @Override
            public void requestWakeLock(int cardId, boolean on) throws RemoteException {
                Parcel data = start();
                data.writeInt(cardId);
                data.writeInt(on ? 1 : 0);
                call(TRANSACTION_requestWakeLock, data).recycle();
            }

            @Override
            public void unregisterCardsChangeListener(CardsChangeListener listener) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                call(TRANSACTION_unregisterCardsChangeListener, data).recycle();
            }
        }
    }
}
