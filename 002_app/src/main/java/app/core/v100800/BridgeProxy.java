/*
 * Client-side binder proxy that sends one optional Bundle to another process as transaction code 1
 * and returns the Bundle that process replies with, or null.
 */
package app.core.v100800;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public final class BridgeProxy implements ProcessBridge {
    public IBinder binder;

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.binder;
    }

    @Override
    public final Bundle call(Bundle bundle) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The descriptor goes first so the receiving stub can check that the caller speaks
                // its interface.
                data.writeInterfaceToken("com.ixtavio.process.bridge.IBridgeInterface");
                if (bundle != null) {
                    // A 1 or 0 presence flag precedes the bundle so the other side knows whether
                    // to read one.
                    data.writeInt(1);
                    bundle.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                if (!this.binder.transact(1, data, reply, 0)) {
                    int i = ProcessBridgeStub.initToken;
                }
                // Rethrows any exception the remote side wrote into the reply before its payload
                // is read.
                reply.readException();
                // The reply uses the same 1/0 presence flag; 0 yields null.
                if (reply.readInt() != 0) {
                    return (Bundle) Bundle.CREATOR.createFromParcel(reply);
                }
                return null;
            } finally {
                // Recycling in finally returns both parcels to the pool even when the transaction
                // throws.
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Throws a checked exception from a method that does not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
