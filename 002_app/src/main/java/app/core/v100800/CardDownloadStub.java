/*
 * Server side of a Binder interface. It decodes incoming transactions and dispatches them to the
 * abstract downloadCard, startDownload and cancelDownload methods, while asInterface turns a
 * received IBinder into a callable object. Arguments are read in the exact order the calling side
 * wrote them, and any callback binder is turned into a local object or a proxy before the call.
 * Each handled code writes a no-exception header so the caller can read its reply.
 */
package app.core.v100800;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

abstract public class CardDownloadStub extends Binder implements CardDownloadInterface {

    public CardDownloadStub() {
        // Registering the descriptor lets queryLocalInterface in this process return this object,
        // so same-process callers skip parceling.
        this.attachInterface(this, "com.nearme.instant.card.ICardDownload");
    }

    /**
     * Returns the local object when the binder lives in this process and implements the interface;
     * otherwise wraps the binder in a new proxy that forwards calls across the process boundary.
     */
    public static CardDownloadInterface asInterface(IBinder iBinder) {
        IInterface localInterface = iBinder.queryLocalInterface("com.nearme.instant.card.ICardDownload");
        if (localInterface != null && localInterface instanceof CardDownloadInterface) {
            return (CardDownloadInterface) localInterface;
        }
        CardDownloadProxy proxy = new CardDownloadProxy();
        proxy.remote = iBinder;
        return proxy;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int i, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only user-defined transaction codes carry the interface token
        if (i >= 1 && i <= 16777215) data.enforceInterface("com.nearme.instant.card.ICardDownload");
        CardDownloadCallback iInterface;
        CardDownloadCallback iInterface2;
        IInterface localInterface;
        // INTERFACE_TRANSACTION lies outside the user code range, so it skips the token check
        // above and is answered with the descriptor.
        if (i == IBinder.INTERFACE_TRANSACTION) {
            reply.writeString("com.nearme.instant.card.ICardDownload");
            return true;
        }
        switch (i) {
            case 1:
                String readString = data.readString();
                String readString2 = data.readString();
                IBinder readStrongBinder = data.readStrongBinder();
                // A null callback binder is passed on as null, and a binder from another process
                // is wrapped in a callback proxy.
                if (readStrongBinder != null) {
                    localInterface = readStrongBinder.queryLocalInterface("com.nearme.instant.card.ICardDownloadCallback");
                    if (localInterface != null && localInterface instanceof CardDownloadCallback) {
                        iInterface = (CardDownloadCallback) localInterface;
                    } else {
                        CardDownloadCallbackProxy proxy = new CardDownloadCallbackProxy();
                        proxy.remote = readStrongBinder;
                        iInterface = proxy;
                    }
                } else {
                    iInterface = null;
                }
                this.downloadCard(readString, readString2, iInterface);
                reply.writeNoException();
                return true;
            case 2:
                String readString3 = data.readString();
                String readString4 = data.readString();
                String readString5 = data.readString();
                // A nonzero int marks that a Bundle follows in the parcel; zero yields a null
                // bundle and nothing more is read for it.
                Bundle bundle = data.readInt() != 0
                        ? Bundle.CREATOR.createFromParcel(data)
                        : null;
                IBinder readStrongBinder2 = data.readStrongBinder();
                if (readStrongBinder2 != null) {
                    localInterface = readStrongBinder2.queryLocalInterface("com.nearme.instant.card.ICardDownloadCallback");
                    if (localInterface != null && localInterface instanceof CardDownloadCallback) {
                        iInterface2 = (CardDownloadCallback) localInterface;
                    } else {
                        CardDownloadCallbackProxy proxy = new CardDownloadCallbackProxy();
                        proxy.remote = readStrongBinder2;
                        iInterface2 = proxy;
                    }
                } else {
                    iInterface2 = null;
                }
                this.startDownload(readString3, readString4, readString5, bundle, iInterface2);
                reply.writeNoException();
                return true;
            case 3:
                this.cancelDownload(data.readString());
                reply.writeNoException();
                return true;
            // Unknown codes fall back to Binder's default handling.
            default:
                return super.onTransact(i, data, reply, flags);
        }
    }
}
