package app.core;

import android.content.Context;
import android.location.Location;

/**
 * The base of the location clients: it keeps the context and the listener that the fixes go to
 * (status 1 for a fix).
 */
public abstract class LocationProvider implements LocationClient2 {
    public final Context context;
    public LocationListener3 locationListener;

    public LocationProvider(Context context) {
        this.context = context;
    }

    /**
     * From the cache, the client's last fix (if it has one) goes to the listener at once; else the listener gets the
     * fixes the started client reports.
     */
    @Override
    public void requestLocation(boolean fromCache, LocationListener3 listener) {
        if (fromCache && listener != null) {
            Location last = getLastKnownLocation();
            if (last != null) {
                listener.onLocationUpdate(last, LocationListener3.STATUS_1);
                return;
            }
        }
        locationListener = listener;
    }
}
