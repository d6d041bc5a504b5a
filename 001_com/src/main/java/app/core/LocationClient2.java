package app.core;

import android.location.Location;

/**
 * A location client that LocationProvider2.createLocationClient makes for one coordinate type:
 * started, it tells the listener of requestLocation each fix it gets, until stopped.
 */
public interface LocationClient2 {
    void requestLocation(boolean fromCache, LocationListener3 listener);

    Location getLastKnownLocation();

    void start();

    void stop();
}
