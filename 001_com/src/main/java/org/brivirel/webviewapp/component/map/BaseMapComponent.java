package org.brivirel.webviewapp.component.map;

import app.core.CoordTypeUtils;
import app.core.HybridHost;
import app.core.LocationInfo;
import app.core.MyLocationStyle;
import app.core.PositionListener;
import app.core.StyleItem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.util.List;

import org.brivirel.bridge.LifecycleListener;

/**
 * What every map behind a map component shares: the page's host (its lifecycle and permission
 * prompts), the device's location fixes for the user's own position, and the map features the
 * 2D map has none of (indoor maps, POI taps).
 */
public abstract class BaseMapComponent implements MapProxy {
    public static final String TAG = "BaseMapComponent";
    // the request code of the map's location permission prompt (chosen; the host hands the answer back)
    public static final int PERMISSION_REQUEST_CODE = 0x4d50;
    public final Context context;
    public final HybridHost host;
    public final String providerName;
    /** The coordinate system the map draws in. */
    public String dataRender = CoordTypeUtils.GCJ02;
    public StyleItem centerPoint;
    public boolean needsCenter = true;
    public float bearing;
    public boolean enabled;
    public MyLocationStyle locationStyle;
    public PositionListener positionListener;
    public PermissionCallback pendingPermission;
    public final LifecycleListener hostListener = new LifecycleListener() {
        @Override
        public void onResume() {
            onHostResume();
        }

        @Override
        public void onPause() {
            onHostPause();
        }

        @Override
        public void onStop() {
            onHostStop();
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != PERMISSION_REQUEST_CODE || pendingPermission == null) {
                return;
            }
            int result = 0;
            for (int grant : grantResults) {
                result = grant == PackageManager.PERMISSION_GRANTED ? result : 2;
            }
            PermissionCallback callback = pendingPermission;
            pendingPermission = null;
            callback.onPermissionResult(grantResults.length == 0 ? 2 : result);
        }
    };
    public final LocationListener fixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (positionListener != null) {
                positionListener.onPositionUpdate(location.getLatitude(), location.getLongitude(),
                        location.getAccuracy());
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public BaseMapComponent(Context context, HybridHost host, String providerName) {
        this.context = context;
        this.host = host;
        this.providerName = providerName;
        host.addLifecycleListener(hostListener);
    }

    public abstract void applyPendingCenter();

    public abstract String getTypeName();

    public abstract void setMapStatusListener(MapStatusListener listener);

    public abstract void setLoadListener(LoadListener listener);

    public abstract void setTouchListener(TouchListener listener);

    public abstract void setTrafficEnabled(boolean enabled);

    public abstract Point getScreenCenter();

    public abstract void searchPois(String city, LocationInfo info, SearchListener listener);

    public abstract void searchAddress(String address, String city, OnCallbackListener callback);

    public abstract void searchPoi(String locationName, LocationInfo info, PoiCallback callback);

    public abstract void reverseGeocode(StyleItem point, GeocodeCallback callback);

    public void onHostResume() {
    }

    public void onHostPause() {
    }

    public void onHostStop() {
        stopLocating();
    }

    /** resultCode 0: granted; 2: refused. Asks the user (through the host's activity) only for those not granted yet. */
    public void requestPermissions(String[] permissions, PermissionCallback callback) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                pendingPermission = callback;
                host.getActivity().requestPermissions(permissions, PERMISSION_REQUEST_CODE);
                return;
            }
        }
        callback.onPermissionResult(0);
    }

    /** Fixes go to positionListener until stopLocating. */
    @SuppressLint("MissingPermission")
    public void startLocationUpdates() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                manager.requestLocationUpdates(provider, 1000L, 0F, fixListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            Log.w(TAG, "no location permission", e);
        }
    }

    /** Takes the fixes up again (the host came back) while the user's location is shown. */
    public void startLocating() {
        if (enabled && positionListener != null) {
            startLocationUpdates();
        }
    }

    public void stopLocating() {
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(fixListener);
    }

    public void clearLocationCallback() {
        positionListener = null;
    }

    public void onLocationDisabled() {
        Log.w(TAG, "location service is off");
    }

    @Override
    public void destroy() {
        host.removeLifecycleListener(hostListener);
        onActivityDestroy();
    }

    @Override
    public void setIndoorEnable(boolean enable) {
        // no support: the 2D map has no indoor maps
    }

    @Override
    public void switchIndoorFloor(String poiId, String floor, OnCallbackListener listener) {
        listener.onFailData("indoor maps are not supported");
        listener.onComplete();
    }

    @Override
    public void setOnPoiTapListener(OnPoiTapListener listener) {
        // no support: the 2D map tells of no POI taps
    }

    @Override
    public void setOnIndoorModeChangeListener(OnIndoorModeChangeListener listener) {
        // no support
    }

    @Override
    public void onActivityCreate() {
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onActivityDestroy() {
        stopLocating();
    }

    public interface PermissionCallback {
        void onPermissionResult(int resultCode);
    }

    public interface LoadListener {
        void onLocation(StyleItem point);
    }

    public interface TouchListener {
    }

    public interface MapStatusListener {
    }

    public interface SearchListener {
    }

    public interface PoiCallback {
        void onResult(List<LocationInfo> result);
    }

    public interface GeocodeCallback {
        void onResult(List<LocationInfo> result);
    }
}
