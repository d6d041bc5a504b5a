/*
 * Callback that receives a Location together with an int status, declared here as constants 1
 * through 5.
 */
package app.core;

import android.location.Location;

public interface LocationListener3 {
    int STATUS_1 = 1;
    int STATUS_2 = 2;
    int STATUS_3 = 3;
    int STATUS_4 = 4;
    int STATUS_5 = 5;
    void onLocationUpdate(Location location, int status);
}
