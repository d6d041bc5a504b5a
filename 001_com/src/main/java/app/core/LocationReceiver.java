/*
 * Callback contract through which an Inner_3dMap_location update is delivered.
 */
package app.core;

import com.autonavi.amap.mapcore2d.Inner_3dMap_location;

public interface LocationReceiver {
    void onLocationChanged(Inner_3dMap_location location);
}
