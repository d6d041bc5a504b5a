/*
 * Server side of a Binder interface for nearby card scanning. onTransact checks the interface
 * token, decodes each call's arguments from the parcel, calls the abstract startScan, stopScan or
 * getScanResult, and writes the reply. asInterface handles the client side: it returns the local
 * object when the binder lives in this process and wraps a remote binder in a proxy otherwise.
 */
package app.core.v100800;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract class CardNearbyScannerStub extends Binder implements ICardNearbyScannerService {

    public CardNearbyScannerStub() {
        // Registering this object under the descriptor lets queryLocalInterface in asInterface
        // return it directly to callers in the same process.
        this.attachInterface(this, "com.nearme.instant.platform.ICardNearbyScannerService");
    }

    public static ICardNearbyScannerService asInterface(IBinder obj) {
        IInterface local;
        // A null binder yields null rather than a proxy around nothing.
        if (obj == null) {
            return null;
        }
        local = obj.queryLocalInterface("com.nearme.instant.platform.ICardNearbyScannerService");
        if (local != null && local instanceof ICardNearbyScannerService) {
            return (ICardNearbyScannerService) local;
        }
        // Any other binder is treated as remote, and its calls go through a proxy that holds the
        // raw binder.
        CardNearbyScannerServiceProxy proxy = new CardNearbyScannerServiceProxy();
        proxy.remote = obj;
        return proxy;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel parcel, Parcel parcel2, int flags) throws RemoteException {
        // Codes 1 through 16777215 must begin with the matching interface token. enforceInterface
        // throws on a mismatch, before any argument is read.
        if (code >= 1 && code <= 16777215) {
            parcel.enforceInterface("com.nearme.instant.platform.ICardNearbyScannerService");
        }

        // This code skips the token check and only answers with the descriptor string.
        if (code == 0x5f4e5446) {
            parcel2.writeString("com.nearme.instant.platform.ICardNearbyScannerService");
            return true;
        }

        if (code == 1) {
            Parcelable.Creator creator = Bundle.CREATOR;
            // The Bundle arrives as an int presence flag followed by its contents, and a 0 flag
            // leaves bundle null.
            int hasBundle = parcel.readInt();

            Bundle bundle = null;
            if (hasBundle != 0) {
                bundle = (Bundle) creator.createFromParcel(parcel);
            }

            IBinder binder = parcel.readStrongBinder();
            ICardNearbyScannerCallback listener = null;

            // A null callback binder passes null to startScan. A same-process callback is used
            // directly, and any other is wrapped in a proxy.
            if (binder != null) {
                IInterface iinter = binder.queryLocalInterface("com.nearme.instant.platform.ICardNearbyScannerCallback");

                if (iinter != null && iinter instanceof ICardNearbyScannerCallback) {
                    listener = (ICardNearbyScannerCallback) iinter;
                } else {
                    CardNearbyScannerCallbackProxy proxy = new CardNearbyScannerCallbackProxy();
                    listener = proxy;
                    proxy.remote = binder;
                }
            }

            this.startScan(bundle, listener);
            parcel2.writeNoException();
            return true;
        }

        if (code == 2) {
            this.stopScan(parcel.readInt());
            parcel2.writeNoException();
            return true;
        }

        // Codes other than 1, 2 and 3 fall to Binder's default handling.
        if (code != 3) {
            return super.onTransact(code, parcel, parcel2, flags);
        }

        Bundle bundle = this.getScanResult(parcel.readInt());
        parcel2.writeNoException();
        // The reply is writeNoException, then a 1 or 0 presence flag, then the Bundle only when it
        // is non-null, so the client must read it in that order.
        if (bundle != null) {
            parcel2.writeInt(1);
            bundle.writeToParcel(parcel2, 1);
        } else {
            parcel2.writeInt(0);
        }
        return true;
    }
}
