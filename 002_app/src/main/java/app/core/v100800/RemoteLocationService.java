/*
 * Client-side Binder proxy that registers a location callback with a remote provider. Each call
 * writes the interface token, a provider int and the callback binder (plus a map in the second
 * variant) into a fresh request Parcel. It then makes a synchronous transaction with code 1 or 3
 * and rethrows any exception the remote side wrote into the reply.
 */
package app.core.v100800;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.LinkedHashMap;

import app.core.NullChecks;

public final class RemoteLocationService implements IInterface {

    public final IBinder binder;

    public RemoteLocationService(IBinder iBinder) {
        this.binder = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    public final void registerCallback(int provider, LocationCallbackStub callback) throws RemoteException {
        NullChecks.checkParameter(callback, "callback");
        Parcel parcelObtain = Parcel.obtain();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(parcelObtain, "obtain(...)");
        Parcel parcelObtain2 = Parcel.obtain();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(parcelObtain2, "obtain(...)");
        try {
            // The remote stub checks this token before reading arguments, so it must match the
            // remote interface descriptor exactly.
            parcelObtain.writeInterfaceToken("com.nearme.instant.xcard.provider.IHostLocationAsyncProvider");
            // Arguments are read back in write order, so provider then callback must match the
            // remote's reading order.
            parcelObtain.writeInt(provider);
            parcelObtain.writeStrongInterface(callback);
            // Flag 0 makes the call synchronous: it blocks until the remote side has filled the
            // reply.
            this.binder.transact(1, parcelObtain, parcelObtain2, 0);
            // Rethrows an exception the remote side recorded in the reply; a clean reply returns
            // normally.
            parcelObtain2.readException();
        } finally {
            // Both parcels go back to the pool even when the call fails, and must not be touched
            // afterwards.
            parcelObtain2.recycle();
            parcelObtain.recycle();
        }
    }

    public final void registerCallbackWithMap(int provider, LocationCallbackStub callback, LinkedHashMap map) throws RemoteException {
        NullChecks.checkParameter(callback, "callback");
        Parcel parcelObtain = Parcel.obtain();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(parcelObtain, "obtain(...)");
        Parcel parcelObtain2 = Parcel.obtain();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(parcelObtain2, "obtain(...)");
        try {
            parcelObtain.writeInterfaceToken("com.nearme.instant.xcard.provider.IHostLocationAsyncProvider");
            parcelObtain.writeInt(provider);
            parcelObtain.writeStrongInterface(callback);
            // Map keys and values have to be types Parcel can write, otherwise writing fails with
            // a RuntimeException before any transaction.
            parcelObtain.writeMap(map);
            // Code 3 selects the map-taking operation, where code 1 selects the plain one.
            this.binder.transact(3, parcelObtain, parcelObtain2, 0);
            parcelObtain2.readException();
        } finally {
            parcelObtain2.recycle();
            parcelObtain.recycle();
        }
    }
}
