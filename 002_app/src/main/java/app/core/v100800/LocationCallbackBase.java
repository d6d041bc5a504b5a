package app.core.v100800;

import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The receiving side of the host's location callback (com.nearme.instant.xcard.provider.
 * ILocationCallback): the host answers a request by its id with a location (code 1, a flag then
 * the Location) or with a JSON result (code 2). The codes are chosen here in the order the host
 * binder's callback methods are named (onGetLocation, onResult): the AIDL file is not in the tree.
 */
public abstract class LocationCallbackBase extends Binder implements IInterface {
    public static final String DESCRIPTOR = "com.nearme.instant.xcard.provider.ILocationCallback";

    public LocationCallbackBase() {
        attachInterface(this, DESCRIPTOR);
    }

    public abstract void onGetLocation(int id, Location location);

    public abstract void onResult(int id, String result);

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case FIRST_CALL_TRANSACTION:
                data.enforceInterface(DESCRIPTOR);
                int id = data.readInt();
                onGetLocation(id, data.readInt() != 0 ? Location.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            case FIRST_CALL_TRANSACTION + 1:
                data.enforceInterface(DESCRIPTOR);
                int resultId = data.readInt();
                onResult(resultId, data.readString());
                reply.writeNoException();
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
