/*
 * Location provider backed by the AMap client. The constructor sets high-accuracy mode with a
 * one-second interval and routes successful fixes to the inherited listener with code 1.
 * requestLocation answers with null and code 3 when location permission is required but not
 * granted, and otherwise defers to LocationProvider. start and stop drive the client, and stop
 * also destroys it. hasApiKey checks the platform package's manifest for a map API key.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import org.brivirel.runtime.Runtime;

public class LocationClientImpl extends LocationProvider {
    public static final String TAG = "AMapLocationClientImpl";

    public AMapLocationClient client;

    public LocationClientImpl(Context context) {
        super(context);

        try {
            client = new AMapLocationClient(context.getApplicationContext());
        } catch (Exception e) {
            // AMap location 11 refuses a client until its privacy terms are agreed to.
            throw new IllegalStateException(e);
        }

        AMapLocationClientOption clientOption = new AMapLocationClientOption();
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        clientOption.setInterval(1000L);
        client.setLocationOption(clientOption);

        client.setLocationListener(new LocationCallback());
    }

    /**
     * True only when the manifest of the platform package carries a non-empty
     * "com.amap.api.v2.apikey" meta-data entry; a missing package also gives false.
     */
    public static boolean hasApiKey() {
        Context context = Runtime.getInstance().getContext();
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info =
                    pm.getApplicationInfo(
                            AppRuntimeManager.getInstance().getPlatformPackageName(),
                            PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                if (!TextUtils.isEmpty(info.metaData.getString("com.amap.api.v2.apikey"))) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return false;
    }

    @Override
    public void requestLocation(boolean fromCache, LocationListener3 listener) {
        // With permission missing but a null listener, the call still goes to the superclass.
        if (LocationPermissions.isRequired(context)
                && !LocationPermissions.isGranted(context)
                && listener != null) {
            listener.onLocationUpdate(null, 3);
        } else {
            super.requestLocation(fromCache, listener);
        }
    }

    @Override
    public Location getLastKnownLocation() {
        long now = System.currentTimeMillis();
        Location location = client.getLastKnownLocation();
        // A fix is kept only if it is less than two seconds old. For example, a fix stamped 1500
        // ms before now is returned, while one 2500 ms old, or one stamped at or after now, gives
        // null.
        return location != null
                && now > location.getTime()
                && (now - location.getTime()) < 2000L
                ? location : null;
    }

    @Override
    public void start() {
        client.startLocation();
    }

    @Override
    public void stop() {
        client.stopLocation();
        // stopLocation comes first so updates cease before the client is released.
        client.onDestroy();
    }

    public class LocationCallback implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation location) {
            // Failed fixes never reach the listener and are only logged. Every callback is logged,
            // whether or not it succeeded.
            if (locationListener != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                locationListener.onLocationUpdate(location, 1);
            }
            Log.d(TAG,
                    "onLocationChanged, error code: " + location.getErrorCode() + ", error info: "
                            + location.getErrorInfo());
        }
    }
}
