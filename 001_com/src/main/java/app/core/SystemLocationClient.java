package app.core;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

/**
 * The WGS84 location client over the system's LocationManager: started, it listens to the GPS and
 * network providers that are on and tells the listener each fix (status 1); without the location
 * permission the listener gets a null location with status 3 (LocationClientImpl's answer then).
 */
public class SystemLocationClient extends LocationProvider {
    public static final String TAG = "SystemLocationClient";
    // Chosen here: at most one fix a second, as the AMap client asks for.
    private static final long MIN_TIME_MS = 1000L;

    private final LocationManager manager;
    private final LocationListener fixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (locationListener != null) {
                locationListener.onLocationUpdate(location, LocationListener3.STATUS_1);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public SystemLocationClient(Context context) {
        super(context);
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last fix of the providers; null when none has one. */
    @Override
    public Location getLastKnownLocation() {
        Location best = null;
        if (manager == null) {
            return null;
        }
        try {
            for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            Log.w(TAG, "no location permission", e);
        }
        return best;
    }

    @Override
    public void start() {
        if (manager == null) {
            return;
        }
        try {
            for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, MIN_TIME_MS, 0F, fixListener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            Log.w(TAG, "no location permission", e);
            if (locationListener != null) {
                locationListener.onLocationUpdate(null, LocationListener3.STATUS_3);
            }
        }
    }

    @Override
    public void stop() {
        if (manager != null) {
            manager.removeUpdates(fixListener);
        }
    }
}
