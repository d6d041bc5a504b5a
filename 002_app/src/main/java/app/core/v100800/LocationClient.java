package app.core.v100800;

import android.location.LocationListener;
import android.location.LocationManager;

/** A location request: the manager it was made on and the listener that gets the updates. */
public final class LocationClient {
    public final LocationManager locationManager;
    public final LocationListener listener;

    public LocationClient(LocationManager locationManager, LocationListener listener) {
        this.locationManager = locationManager;
        this.listener = listener;
    }
}
