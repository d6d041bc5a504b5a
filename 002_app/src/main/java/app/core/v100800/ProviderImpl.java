package app.core.v100800;

import android.os.IBinder;

/**
 * Holds the bound open id service of StdIdDescriptor's descriptor (ServiceConnectionAdapter sets it); the
 * service's death clears it.
 */
public final class ProviderImpl {
    public RemoteServiceInterface service;
    public final Object lock = new Object();
    public final IBinder.DeathRecipient deathRecipient = () -> service = null;
}
