/*
 * Converts between two location API shapes. An Inner_3dMap_locationOption becomes an
 * AMapLocationClientOption, and an AMapLocation is copied into a new Inner_3dMap_location. Option
 * and listener helpers take the client as Object and cast it to AMapLocationClient, so callers
 * must pass that type. Each instance creates one listener adapter lazily and hands it the newest
 * receiver on every setListener call.
 */
package app.core;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.autonavi.amap.mapcore2d.Inner_3dMap_location;
import com.autonavi.amap.mapcore2d.Inner_3dMap_locationOption;
import com.autonavi.amap.mapcore2d.Inner_3dMap_locationListener;

public final class LocationConverter {

    public static Inner_3dMap_location cachedLocation;

    public static Inner_3dMap_location sharedLocation;
    public LocationListenerImpl listener = null;

    public static AMapLocationClientOption toClientOption(Inner_3dMap_locationOption innerOption) {
        AMapLocationClientOption clientOption = new AMapLocationClientOption();
        clientOption.setInterval(innerOption.getInterval());
        // Only Battery_Saving and Device_Sensors map by name; every other mode falls back to
        // Hight_Accuracy.
        switch (innerOption.getLocationMode()) {
            case Battery_Saving:
                clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
                break;
            case Device_Sensors:
                clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
                break;
            default:
                clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                break;
        }

        clientOption.setOnceLocation(innerOption.isOnceLocation());
        clientOption.setNeedAddress(innerOption.isNeedAddress());
        return clientOption;
    }

    public static Inner_3dMap_location toInnerLocation(AMapLocation aMapLocation) {
        // The result is never null: a null input returns a fresh location with nothing copied.
        // Fields are copied in order, so a throw partway through leaves the earlier ones set.
        Inner_3dMap_location innerLocation = new Inner_3dMap_location("");
        if (aMapLocation != null) {
            try {
                innerLocation.setLatitude(aMapLocation.getLatitude());
                innerLocation.setLongitude(aMapLocation.getLongitude());
                innerLocation.setAccuracy(aMapLocation.getAccuracy());
                innerLocation.setBearing(aMapLocation.getBearing());
                innerLocation.setAltitude(aMapLocation.getAltitude());
                innerLocation.setProvider(aMapLocation.getProvider());
                innerLocation.setSpeed(aMapLocation.getSpeed());
                innerLocation.setTime(aMapLocation.getTime());
                innerLocation.setErrorCode(aMapLocation.getErrorCode());
                innerLocation.setErrorInfo(aMapLocation.getErrorInfo());
                innerLocation.setLocationType(aMapLocation.getLocationType());
                innerLocation.setLocationDetail(aMapLocation.getLocationDetail());
                innerLocation.setProvince(aMapLocation.getProvince());
                innerLocation.setCity(aMapLocation.getCity());
                innerLocation.setCityCode(aMapLocation.getCityCode());
                innerLocation.setCountry(aMapLocation.getCountry());
                innerLocation.setDistrict(aMapLocation.getDistrict());
                innerLocation.setAddress(aMapLocation.getAddress());
                innerLocation.setAdCode(aMapLocation.getAdCode());
                innerLocation.setExtras(aMapLocation.getExtras());
                innerLocation.setRoad(aMapLocation.getRoad());
            } catch (Throwable e) {
                com.amap.api.mapcore2d.gu.a(e, "Util", "converterLocation");
            }
        }
        return innerLocation;
    }

    public static void applyOption(Object amapLocationClient, Inner_3dMap_locationOption innerMapOption) {
        // A null client is ignored; a non-null client of another type throws ClassCastException on
        // the cast below.
        if (amapLocationClient == null) {
            return;
        }
        AMapLocationClientOption clientOption = toClientOption(innerMapOption);
        ((AMapLocationClient) amapLocationClient).setLocationOption(clientOption);
    }

    public final void setListener(Object client, Inner_3dMap_locationListener receiver) {
        // The adapter is built once per instance and reused. The client here is not null-checked,
        // so it must be a non-null AMapLocationClient.
        if (listener == null) {
            listener = new LocationListenerImpl();
        }
        listener.setListener(receiver);
        ((AMapLocationClient) client).setLocationListener(listener);
    }
}
