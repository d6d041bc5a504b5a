/*
 * Location source contract: set a listener for Location changes, or deactivate.
 */
package app.core;

import android.location.Location;

public interface InfoWindowAdapter {
    void setLocationListener(LocationListener2 locationListener);

    void deactivate();


    interface LocationListener2 {
        void onLocationChanged(Location location);
    }
}
