package org.brivirel.widgets.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import java.util.List;

import app.core.GeoPoint2;
import app.core.GeoPoint4;
import app.core.LatLngBoundsImpl;
import app.core.LocationStyle;
import app.core.MapOverlayItem;
import app.core.PoiInfo;
import app.core.PositionListener;
import org.brivirel.bridge.HybridManager;
import org.brivirel.bridge.LifecycleListener;
import org.brivirel.component.bridge.RenderEventCallback;

/**
 * The map view of the map widget over one map SDK (a provider's map view, made by MapProvider):
 * what all of them share: the page's lifecycle and permission prompts (through its
 * HybridManager), the device's location fixes for the user's own position, and the centre and
 * zoom they keep. The SDK's map is the subclass's.
 */
public abstract class MapBase implements IMapView {
    public static final String TAG = "MapBase";
    // the request code of the map's location permission prompt (chosen here; the page hands the answer back)
    public static final int PERMISSION_REQUEST_CODE = 0x4d42;
    public final Context context;
    public final HybridManager hybridManager;
    public final String providerName;
    /** The last centre the map moved to, or the last location fix. */
    public GeoPoint4 center;
    /** chosen here: the first location fix after a request centres the map. */
    public boolean centerPending = true;
    public float zoomLevel;
    public boolean locationEnabled;
    public boolean locationRequested;
    public LocationStyle locationStyle;
    /** Hears the location fixes between startLocationUpdates and stopLocationUpdates. */
    public PositionListener locator;
    public PermissionCallback pendingPermission;
    public final LifecycleListener lifecycleListener = new LifecycleListener() {
        @Override
        public void onStart() {
            MapBase.this.onStart();
        }

        @Override
        public void onResume() {
            onActivityResume();
        }

        @Override
        public void onPause() {
            onActivityPause();
        }

        @Override
        public void onStop() {
            MapBase.this.onStop();
        }

        @Override
        public void onDestroy() {
            onActivityDestroy();
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != PERMISSION_REQUEST_CODE || pendingPermission == null) {
                return;
            }
            int result = grantResults.length == 0 ? 2 : 0;
            for (int grant : grantResults) {
                result = grant == PackageManager.PERMISSION_GRANTED ? result : 2;
            }
            PermissionCallback callback = pendingPermission;
            pendingPermission = null;
            callback.onResult(result);
        }
    };
    public final LocationListener fixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (locator != null) {
                locator.onPositionUpdate(location.getLatitude(), location.getLongitude(), location.getAccuracy());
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

    public MapBase(Context context, HybridManager hybridManager, String providerName) {
        this.context = context;
        this.hybridManager = hybridManager;
        this.providerName = providerName;
        hybridManager.addLifecycleListener(lifecycleListener);
    }

    /** deniedCount 0: granted; 2: refused. Asks the user only for those not granted yet. */
    public void requestPermissions(String[] permissions, PermissionCallback callback) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                pendingPermission = callback;
                hybridManager.getActivity().requestPermissions(permissions, PERMISSION_REQUEST_CODE);
                return;
            }
        }
        callback.onResult(0);
    }

    /** Fixes go to locator until stopLocationUpdates. */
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

    public void stopLocationUpdates() {
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(fixListener);
    }

    /** A request for the user's location is dropped: no fix will centre the map. */
    public void clearPendingLocate() {
        locationRequested = false;
        stopLocationUpdates();
    }

    /** The base draws no location marker; a map that draws its own hides it here. */
    public void hideLocationMarker() {
    }

    public void onLocationDisabled() {
        Log.w(TAG, "location service is off");
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityDestroy() {
        hybridManager.removeLifecycleListener(lifecycleListener);
        stopLocationUpdates();
    }

    /** The widget is hidden. */
    public void onHide() {
        stopLocationUpdates();
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public abstract View createView();

    public abstract String getMapClassName();

    public abstract void applyPendingCenter();

    public abstract void setStyleId(String styleId);

    public abstract void setOverlays(List<MapOverlayItem> overlayOptions);

    public abstract void setMapStyle(String style);

    public abstract void registerEvent(String event, RenderEventCallback renderEventCallback);

    public abstract void setTrafficEnabled(boolean isOn);

    public abstract void setOverlayAt(String position, Point point);

    public abstract void removeLayer(String zIndex);

    public abstract void setMarkerDragListener(MarkerDragListener markerDragListener);

    public abstract void setAnchorOffset(float width, float height);

    public abstract void setLocationStyle(LocationStyle locationStyle);

    public abstract void setInfoWindowListener(InfoWindowListener infoWindowListener);

    public abstract void setTouchListener(TouchListener touchListener);

    public abstract void setMapClickListener(MapClickListener mapClickListener);

    public abstract void setMapLoadListener(MapLoadListener mapLoadListener);

    public abstract void setMapLoadedListener(MapLoadedListener listener);

    public abstract void setMarkerListener(MarkerListener markerListener);

    public abstract void setCameraCallback(CameraCallback cameraCallback);

    public abstract void setLocationCallback(LocationCallback locationCallback);

    public abstract void setMarkerIcon(String markerIcon);

    public abstract void setBubbleText(String bubbleText);

    public abstract void setMinZoom(float minZoom);

    public abstract void setZoom(float scale);

    public abstract float getZoom();

    public abstract void setMyLocationEnabled(boolean locationEnabled, boolean enableLocation);

    public abstract void requestLocation();

    public abstract void searchPoi(String keyword, PoiInfo searchCenter, PoiCallback poiCallback);

    public abstract void reverseGeocode(GeoPoint4 location, GeocodeCallback callback);

    public abstract void setDataSource(String path, PoiInfo poi, DataCallback callback);

    public abstract void setRegionListener(RegionListener regionListener);

    public abstract void attachView(View view, GeoPoint2 anchor);

    public abstract void detachView(View view, GeoPoint2 anchor);

    public abstract void searchRoute(String origin, String destination, SearchCallback callback);

    public abstract void addMarker(int id, GeoPoint4 location, boolean flat, int widthDp, int heightDp, MarkerCallback markerCallback, SearchCallback callback);

    public abstract void removeOverlay(String id);

    public abstract void clearOverlays();

    public abstract GeoPoint4 convertCoordinate(String toType, String fromType, double latitude, double longitude);

    public abstract void setGestureOption(String key, boolean open);

    public abstract void setUiOption(String key, boolean visible);

    public abstract void setCenter(double latitude, double longitude, String coordType);

    public abstract GeoPoint4 getCenter();

    public abstract Point getScreenCenter();

    public abstract String getCoordType();

    public abstract String getCoordTypeAt(double latitude, double longitude);

    public abstract List<String> getSupportedCoordTypes();

    public abstract String getCoordTypeFor(double latitude, double longitude, String coordType);

    public abstract void snapshot(SnapshotCallback callback);

    public abstract LatLngBoundsImpl getVisibleBounds();

    public abstract void includePoints(List<GeoPoint4> points, Rect padding, SearchCallback callback);

    /** The answer to requestPermissions: 0 granted, 2 refused. */
    public interface PermissionCallback {
        void onResult(int deniedCount);
    }

    public interface MapClickListener {
    }

    /** Hears the taps on the map (after the overlays lost their focus). */
    public interface MapLoadListener {
        void onMapClick(GeoPoint4 point);
    }

    public interface MapLoadedListener {
        void onMapLoaded();
    }

    public interface MarkerListener {
    }

    public interface MarkerDragListener {
    }

    public interface MarkerCallback extends IMapView.OnMarkerClickListener {
    }

    public interface InfoWindowListener {
    }

    public interface TouchListener {
    }

    public interface RegionListener {
    }

    public interface DataCallback {
    }

    /** Hears the bounds of the map's visible region on each camera change. */
    public interface CameraCallback {
        void onBoundsChange(LatLngBoundsImpl bounds);
    }

    public interface LocationCallback {
        void onLocation(GeoPoint4 point);
    }

    public interface SearchCallback extends IMapView.ResultCallback {
    }

    public interface PoiCallback {
        void onResult(List<PoiInfo> result);
    }

    public interface GeocodeCallback {
        void onResult(List<PoiInfo> result);
    }

    public interface SnapshotCallback {
        void onSnapshot(Bitmap bitmap);
    }
}
