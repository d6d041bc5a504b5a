/*
 * Adapts AMapLocation callbacks to the inner 3D-map location type. Each update is converted by
 * LocationConverter, stored as LocationConverter.sharedLocation when gk.a returns true for it, and
 * forwarded to the registered listener.
 */
package app.core;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.autonavi.amap.mapcore2d.Inner_3dMap_location;
import com.autonavi.amap.mapcore2d.Inner_3dMap_locationListener;

public final class LocationListenerImpl implements AMapLocationListener {
    public Inner_3dMap_locationListener listener = null;

    public final void setListener(Inner_3dMap_locationListener receiver) {
        listener = receiver;
    }

    @Override
    public final void onLocationChanged(AMapLocation location) {
        // Any Throwable from conversion or from the listener is caught and passed to gu.a with
        // this class and method name, so it never reaches the caller.
        try {
            final Inner_3dMap_location localLocation = LocationConverter.toInnerLocation(location);
            if (com.amap.api.mapcore2d.gk.a(localLocation)) {
                LocationConverter.sharedLocation = localLocation;
            }

            if (listener != null) {
                listener.onLocationChanged(localLocation);
            }
        } catch (Throwable e) {
            com.amap.api.mapcore2d.gu.a(e, "LocationListener", "onLocationChanged");
        }
    }
}
