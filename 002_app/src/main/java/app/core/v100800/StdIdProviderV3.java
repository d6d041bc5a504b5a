package app.core.v100800;

import android.os.IBinder;

/**
 * Holds the bound standard id service (ServiceConnectionAdapter sets it); the service's death clears it.
 */
public final class StdIdProviderV3 {
    public StdIdService service;
    public final Object lock = new Object();
    public final IBinder.DeathRecipient deathRecipient = () -> service = null;
}
