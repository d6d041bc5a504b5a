package app.core.v100800;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder stub for the market book provider interface; incoming transaction codes 1 to 6 map onto
 * the interface methods.
 */
public abstract class MarketBookProviderStub extends Binder implements MarketBookProvider {
    public MarketBookProviderStub() {
        // Registering this object under the descriptor lets asInterface return it directly for
        // in-process callers, with no proxy.
        attachInterface(this, "com.nearme.instant.market.IMarketBookProvider");
    }

    public static MarketBookProvider asInterface(IBinder binder) {
        // A local object is used only when it implements MarketBookProvider; otherwise calls go
        // through a proxy over the binder.
        IInterface queryLocalInterface = binder.queryLocalInterface("com.nearme.instant.market.IMarketBookProvider");
        if (queryLocalInterface != null && (queryLocalInterface instanceof MarketBookProvider)) {
            return (MarketBookProvider) queryLocalInterface;
        }
        BinderProxy4 binderProxy4 = new BinderProxy4();
        binderProxy4.binder = binder;
        return binderProxy4;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override // android.os.Binder
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        Bundle createFromParcel;
        // Only user transaction codes carry the interface token; system codes such as
        // INTERFACE_TRANSACTION are sent without one.
        if (i >= 1 && i <= 16777215) {
            parcel.enforceInterface("com.nearme.instant.market.IMarketBookProvider");
        }
        if (i == INTERFACE_TRANSACTION) {
            parcel2.writeString("com.nearme.instant.market.IMarketBookProvider");
            return true;
        }
        switch (i) {
            case 1:
                // A zero int marks a null Bundle, so the Bundle is read only when the int is
                // non-zero.
                if (parcel.readInt() != 0) {
                    createFromParcel = Bundle.CREATOR.createFromParcel(parcel);
                } else {
                    createFromParcel = null;
                }
                queryBooks(createFromParcel, CallbackProxy.asInterface(parcel.readStrongBinder()));
                parcel2.writeNoException();
                return true;
            case 2:
                if (parcel.readInt() != 0) {
                    createFromParcel = Bundle.CREATOR.createFromParcel(parcel);
                } else {
                    createFromParcel = null;
                }
                fetchBooks(createFromParcel, CallbackProxy.asInterface(parcel.readStrongBinder()));
                parcel2.writeNoException();
                return true;
            case 3:
                cancel(parcel.readLong(), CallbackProxy.asInterface(parcel.readStrongBinder()));
                parcel2.writeNoException();
                return true;
            // Both values must still be read here so the reads line up with what the caller wrote.
            case 4:
                // The string and callback are read but not passed on.
                parcel.readString();
                CallbackProxy.asInterface(parcel.readStrongBinder());
                clearCache();
                parcel2.writeNoException();
                return true;
            case 5:
                subscribe(parcel.readString(), CallbackProxy.asInterface(parcel.readStrongBinder()));
                parcel2.writeNoException();
                return true;
            case 6:
                unsubscribe(parcel.readString(), CallbackProxy.asInterface(parcel.readStrongBinder()));
                parcel2.writeNoException();
                return true;
            default:
                // Codes not handled here fall back to Binder, which answers them or returns false.
                return super.onTransact(i, parcel, parcel2, i2);
        }
    }
}
