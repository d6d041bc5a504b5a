package app.core;

import android.location.Location;

/**
 * Caches the last fix even when the owner is stopped, then forwards it only while the owner is
 * started.
 */
public class LocationListener2 implements LocationProvider.OnLocationChangedListener {
    public Location lastLocation;

    public LocationClient owner;

    public LocationListener2(LocationClient owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        try {
            if (owner.isStarted()) {
                owner.dispatchLocation(location);
            }
        } catch (Throwable ex) {
            ErrorLog.log(ex, "AMapOnLocationChangedListener", "onLocationChanged");
        }
    }
}
