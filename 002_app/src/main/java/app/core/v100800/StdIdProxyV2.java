package app.core.v100800;

import android.os.IBinder;

/**
 * The remote side of StdIdDescriptor's id service, over the binder it was bound to.
 */
public final class StdIdProxyV2 implements RemoteServiceInterface {
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
