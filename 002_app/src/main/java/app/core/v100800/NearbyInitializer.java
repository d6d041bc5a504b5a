package app.core.v100800;

import org.brivirel.features.nearby.NearByScannerServiceImpl;

/**
 * Created once when the nearby feature (org.brivirel.features.nearby.NearbyDevice) loads: the
 * nearby scanner it and DispatchRunnable2 look up as "NearbyDeviceScanner" is registered then,
 * unless one already is.
 */
public final class NearbyInitializer {
    public final int mode;

    public NearbyInitializer(int mode) {
        this.mode = mode;
        synchronized (ServiceRegistry.class) {
            if (ServiceRegistry.INSTANCE.get("NearbyDeviceScanner") == null) {
                ServiceRegistry.INSTANCE.register(new NearByScannerServiceImpl(), "NearbyDeviceScanner");
            }
        }
    }
}
