package app.core;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.autonavi.amap.mapcore2d.Inner_3dMap_location;

public final class LocationListenerImpl implements AMapLocationListener {
    public LocationReceiver listener = null;

    public final void setListener(LocationReceiver receiver) {
        listener = receiver;
    }

    @Override
    public final void onLocationChanged(AMapLocation location) {
        try {
            final Inner_3dMap_location localLocation = LocationConverter.toInnerLocation(location);
            if (LocationValidator.isValid(localLocation)) {
                LocationConverter.sharedLocation = localLocation;
            }

            if (listener != null) {
                listener.onLocation(localLocation);
            }
        } catch (Throwable e) {
            CrashLogger.log(e, "LocationListener", "onLocationChanged");
        }
    }
}
