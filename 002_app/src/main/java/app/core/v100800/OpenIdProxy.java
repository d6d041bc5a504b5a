package app.core.v100800;

import android.os.IBinder;

/**
 * The remote side of the open id service, over the binder it was bound to.
 */
public final class OpenIdProxy implements OpenIdService {
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
