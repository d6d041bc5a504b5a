/*
 * Declares a location service that creates clients for a given default coordinate type and reports
 * which coordinate types it supports.
 */
package app.core;

import android.content.Context;

import java.util.Set;

public interface LocationProvider2 {
    String SERVICE_LOCATION = "location";
    String COORD_WGS84 = "wgs84";
    String COORD_GCJ02 = "gcj02";

    LocationClient2 createLocationClient(Context context, String defaultCoordType);

    Set<String> getSupportedCoordTypes();
}
