/*
 * Obtains a location fix and delivers it to native code as a JSON string, converting the
 * coordinates into the requested type first. getLocation registers GPS and network listeners for
 * whichever providers are enabled. The first listener to receive a fix pushes it, then removes
 * itself and the other listener. mType, mAltitude and the two flags are static and shared between
 * getLocation and the listeners, so a new call while a request is pending changes the format of
 * the result already awaited. The "gcj02" conversion runs through wgs84_gcj02, and "bd09"
 * continues on through gcj02_bd09.
 */
package com.nearme.instant.game.utils;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import com.nearme.instant.game.JNI;

import org.elrarix.lib.ElrarixActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationUtil {

    private static final String TAG = ElrarixActivity.class.getSimpleName();
    /**
     * True while the matching listener is registered; getLocation checks it to avoid registering
     * the listener twice, and the listeners clear it when they remove themselves.
     */
    private static Boolean gpsListener = false;
    private static Boolean networkListener = false;
    private static LocationManager locationManager;

    /**
     * "gcj02" or "bd09" selects a conversion; any other value leaves the provider's coordinates
     * unchanged.
     */
    private static String mType;
    private static Boolean mAltitude;

    /**
     * Constants used only by the coordinate transforms below.
     */
    private static double x_pi = 3.14159265358979324 * 3000.0 / 180.0; 
    private static double pi = 3.1415926535897932384626;
    private static double mSemiMajor = 6378245.0;
    private static double mOblateness = 0.00669342162296594323;

    private static LocationListener gpsLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            _pushLocation(location);
            // The listener removes itself after the first fix, so updates requested with a zero
            // interval and zero distance still deliver a single result per listener.
            locationManager.removeUpdates(this);
            gpsListener = false;
            // Also stops the network listener, so a later network fix cannot push a second result.
            if (networkListener) {
                networkListener = false;
                locationManager.removeUpdates(networkLocationListener);
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {
            // A disabled provider is reported as a null location, and the other listener is left
            // running.
            _pushLocation(null);
            locationManager.removeUpdates(this);
            gpsListener = false;
        }
    };

    private static LocationListener networkLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            _pushLocation(location);
            locationManager.removeUpdates(this);
            networkListener = false;
            if (gpsListener) {
                gpsListener = false;
                locationManager.removeUpdates(gpsLocationListener);
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {
            _pushLocation(null);
            locationManager.removeUpdates(this);
            networkListener = false;
        }
    };

    private static void _pushLocation(Location location) {
        if (location != null) {
            JSONObject json = new JSONObject();
            try {
                double lat = location.getLatitude();
                double lon = location.getLongitude();
                double[] result;
                // The helpers take longitude first and return {longitude, latitude}, hence the
                // index order below.
                if (mType.equals("gcj02")) {
                    result = wgs84_gcj02(lon, lat);
                    lon = result[0];
                    lat = result[1];
                } else if (mType.equals("bd09")) {
                    result = wgs84_bd09(lon, lat);
                    lon = result[0];
                    lat = result[1];
                }
                json.put("longitude", lon);
                json.put("latitude", lat);
                json.put("speed", location.getSpeed());
                json.put("accuracy", location.getAccuracy());
                // Altitude is included only when requested; the other fields are always put.
                if (mAltitude) {
                    json.put("altitude", location.getAltitude());
                }
                // getVerticalAccuracyMeters needs API level O; older versions report 0.
                json.put("verticalAccuracy", Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? location.getVerticalAccuracyMeters() : 0);
                json.put("horizontalAccuracy", location.getAccuracy());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // If a put throws, the JSON sent holds only the fields added before the failure.
            JNI.onGetLocation(json.toString());
        } else {
            XGameLogger.d(TAG, "LOCATION is null ");
            JNI.onGetLocation(null);
        }
    }

    private static double[] gcj02_bd09(double lon, double lat) {
        // Adjusts the radius and the angle of the point by small sine and cosine terms, then
        // shifts both coordinates by fixed offsets.
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * x_pi);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * x_pi);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new double[]{bd_lon, bd_lat};
    }

    public static void getLocation(Activity activity, String type, boolean altitude) {
        try {
            locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            // Both providers are checked first; when neither is enabled, null is reported at once
            // and no listener is registered.
            boolean isGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (!isNetwork && !isGPS) {
                JNI.onGetLocation(null);
            } else {
                mType = type;
                mAltitude = altitude;
                if (isGPS && !gpsListener) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsLocationListener);
                    gpsListener = true;
                }
                if (isNetwork && !networkListener) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkLocationListener);
                    networkListener = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On an exception, null is reported only if no listener is still registered to report
            // later.
            if (!gpsListener && !networkListener) {
                JNI.onGetLocation(null);
            }
        }
    }

    /**
     * Works on offsets from longitude 105 and latitude 35 as passed by wgs84_gcj02, and returns a
     * raw value that wgs84_gcj02 then scales to degrees.
     */
    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
        return ret;
    }
    
    private static double[] wgs84_bd09(double lon, double lat) {
        double[] result = wgs84_gcj02(lon, lat);
        result = gcj02_bd09(result[0], result[1]);
        return result;
    }

    private static double[] wgs84_gcj02(double lon, double lat) {
        // Outside the box in out_of_china the point is returned unchanged; wgs84_bd09 still
        // applies its own shift afterwards.
        if (out_of_china(lon, lat)) {
            return new double[]{lon, lat};
        }
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLng(lon - 105.0, lat - 35.0);

        // The raw offsets become degrees through scale factors that depend on the sine and cosine
        // of the latitude in radians.
        double radLat = lat / 180.0 * pi;
        double magic = Math.sin(radLat);
        magic = 1 - mOblateness * magic * magic;
        double sqrtMagic = Math.sqrt(magic);

        dLat = (dLat * 180.0) / ((mSemiMajor * (1 - mOblateness)) / (magic * sqrtMagic) * pi);
        dLon = (dLon * 180.0) / (mSemiMajor / sqrtMagic * Math.cos(radLat) * pi);
        double result_lat = lat + dLat;
        double result_lng = lon + dLon;
        return new double[]{result_lng, result_lat};
    }

    private static boolean out_of_china(double lon, double lat) {
        // 纬度0.8293~55.8271, 经度72.004~137.8347
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

}
