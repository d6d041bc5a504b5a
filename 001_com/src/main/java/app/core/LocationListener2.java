package app.core;

import android.location.Location;

import com.amap.api.mapcore2d.y;
import com.amap.api.maps2d.LocationSource;

/**
 * Caches the last fix even when the map's my-location layer is off, then shows it on the map only
 * while that layer is enabled.
 */
public class LocationListener2 implements LocationSource.OnLocationChangedListener {
    public Location lastLocation;

    public y owner;

    public LocationListener2(y owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        try {
            if (owner.isMyLocationEnabled()) {
                owner.showMyLocationOverlay(location);
            }
        } catch (Throwable ex) {
            ErrorLog.log(ex, "AMapOnLocationChangedListener", "onLocationChanged");
        }
    }
}
