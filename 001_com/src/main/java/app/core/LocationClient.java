package app.core;

import android.content.Context;
import android.location.LocationManager;

/**
 * The device's location service.
 */
public final class LocationClient {

    private LocationClient() {
    }

    /** Whether the user has location turned on (by satellite or by network). */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
