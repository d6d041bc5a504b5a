/*
 * Adapts an AMap 2D MapView to the hybrid map component interface. getView builds the view, the
 * map and a BaiduMapController delegate; overlay, marker and coordinate calls are forwarded to
 * that delegate and skipped while it is null. Camera moves, zoom, rotation, gestures and the
 * visible region are handled directly on the AMap object, while POI search and reverse geocoding
 * run asynchronously through the AMap search services and report lists of LocationInfo. Showing
 * the location goes through a permission request, after which LocationListener2 converts each
 * wgs84 fix to gcj02 and centers the camera when moveToMyLocation asked for it. Host stop and
 * activity destroy mark the proxy invalid and hand teardown to MapStateTask, which pauses the map
 * before removing the frame layout and releasing the view.
 */
package org.brivirel.webviewapp.component.map;

import app.core.Circle;
import app.core.GroundOverlay;
import app.core.HybridHost;
import app.core.LocationClient;
import app.core.LocationInfo;
import app.core.MapControl;
import app.core.MarkerInfo;
import app.core.Polygon;
import app.core.PositionListener;
import app.core.StyleItem;
import app.core.TextStyleModel;
import app.core.WebMapProvider;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.VisibleRegion;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.nearme.instant.common.utils.LogUtility;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.common.executors.Executors;
import org.brivirel.common.utils.ThreadUtils;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.runtime.Runtime;
import org.brivirel.webviewapp.component.map.model.MapFrameLayout;

public class BaiduMapProxy extends BaseMapComponent implements MapFrameLayout.StatusListener {
    public static final String TAG = "BaiduMapProxy";
    public static final String PROVIDER_NAME = "baidu";
    public MapFrameLayout frameLayout;
    public MapView mapView;
    public AMap map;
    public BaiduMapController delegate;
    public AMap.OnMarkerClickListener markerListener;
    public AMap.OnCameraChangeListener cameraListener;
    public AMap.OnMyLocationChangeListener locationListener;
    public OnMapTapListener mapClickListener;
    public TouchListener touchListener;
    public MapStatusListener mapStatusListener;
    public OnRegionChangeListener regionListener;
    public LoadListener loadListener;
    public PoiSearch poiSearch;//poi搜索对象
    public PoiSearch.Query poiQuery;
    public GeocodeSearch geocoder;
    /**
     * Set by onActivityDestroy; together with stopped it makes isInvalid true, and while it is set
     * host pause and resume callbacks do nothing.
     */
    public boolean destroyed = false;
    /**
     * Becomes true only after mapView.onPause has returned on the background executor, and false
     * again in resumeMap; MapStateTask reads it to choose between immediate and delayed teardown.
     */
    public boolean paused = false;
    /**
     * Set by onHostStop just before teardown is scheduled.
     */
    public boolean stopped = false;

    public BaiduMapProxy(HybridHost host) {
        super(host.getActivity(), host, PROVIDER_NAME);
    }

    @Override
    public void onHostStop() {
        super.onHostStop();
        // A stop that arrives after the proxy is already stopped or destroyed schedules no second
        // teardown.
        if (isInvalid()) return;
        stopped = true;
        scheduleStateUpdate(true);
    }

    @Override
    public void onHostPause() {
        if (isInvalid()) return;
        pauseMapInBackground();
    }

    @Override
    public void onHostResume() {
        // Locating restarts before the map view resumes; both are skipped once the proxy is
        // stopped or destroyed.
        if (isInvalid()) return;
        startLocating();
        resumeMap();
    }

    @Override
    public void setOnCalloutTapListener(OnCalloutTapListener listener) {
        if (delegate != null) delegate.setCalloutClickListener(listener);
    }

    public final boolean isInvalid() {
        return stopped || destroyed;
    }

    public final void scheduleStateUpdate(boolean shouldDestroy) {
        // Teardown is posted to the UI thread because it removes views; true makes releaseMapView
        // destroy the MapView even when the webmap provider is ready.
        ThreadUtils.runOnUiThread(new MapStateTask(this, shouldDestroy));
    }

    @Override
    public void applyPendingCenter() {
        // Does nothing until LocationListener2 has stored a converted fix in centerPoint.
        if (centerPoint == null) return;
        LatLng latLng = new LatLng(centerPoint.latitude, centerPoint.longitude);
        // Target at zoom 18, tilt 0 and bearing 30, the same framing moveCamera uses.
        CameraPosition position = new CameraPosition(latLng, 18, 0, 30);
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(position);
        // The flag is cleared before animating, so only the first fix after moveToMyLocation
        // recenters the map over 1000 ms; later fixes update centerPoint without moving the
        // camera.
        if (needsCenter) {
            needsCenter = false;
            map.animateCamera(update, 1000L, null);
        }
    }

    public final void pauseMapInBackground() {
        // mapView.onPause runs on the background executor and paused flips only once it completes,
        // so a MapStateTask running in between still sees false and takes the delayed path.
        if (mapView != null && !paused) {
            Executors.background().execute(new Runnable() {
                @Override
                public void run() {
                    mapView.onPause();
                    paused = true;
                }
            });
        }
    }

    public final void resumeMap() {
        if (mapView != null) {
            mapView.onResume();
            paused = false;
        }
    }

    public final void releaseMapView(boolean destroyView) {
        // Click and location listeners are detached and the delegate's overlays cleared before the
        // delegate is dropped; the marker listener that stays registered then finds a null
        // delegate and returns false.
        clearMapListeners();
        if (delegate != null) {
            delegate.clearAll();
            delegate = null;
        }
        if (geocoder != null) {
            geocoder = null;
        }
        if (poiSearch != null) {
            poiSearch = null;
        }
        // With the webmap provider present and ready the view is only hidden, and destroyed just
        // when destroyView is true; without a ready provider it is always destroyed.
        WebMapProvider provider = (WebMapProvider) ProviderManager.getDefault()
                .getProvider("webmap");
        if (provider != null && provider.isReady()) {
            if (mapView != null) mapView.setVisibility(View.INVISIBLE);
            if (destroyView) {
                destroyMapView();
            }
        } else {
            destroyMapView();
        }
    }

    public final void destroyMapView() {
        // mapView is nulled after onDestroy so repeated calls, and the null checks in resumeMap,
        // pauseMapInBackground and includePoints, skip it.
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
    }

    @Override
    public String getTypeName() {
        return BaiduMapProxy.class.getName();
    }

    @Override
    public void setMapStatusListener(MapStatusListener listener) {
        this.mapStatusListener = listener;
    }


    @Override
    public View getView() {
        // Each call builds a fresh MapView and AMap; map must be assigned before init, which
        // registers listeners on it, and before the delegate, which receives it.
        mapView = new MapView(context);
        mapView.onCreate(null);
        map = mapView.getMap();
        init();

        delegate = new BaiduMapController(context, mapView, map, dataRender);

        // The map view fills a MapFrameLayout that reports status back to this proxy; the layout,
        // not the bare MapView, is what gets returned and what removeFrameLayout later detaches.
        frameLayout = new MapFrameLayout(context);
        frameLayout.setMapFrameLayoutStatusListener(this);
        frameLayout.addView(mapView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        return frameLayout;

    }

    @Override
    public void setOnMarkerTapListener(OnMarkerTapListener listener) {
        if (delegate != null) {
            delegate.setMarkerClickListener(listener);
        }
    }

    @Override
    public void setOnRegionChangeListener(OnRegionChangeListener listener) {
        this.regionListener = listener;
    }

    @Override
    public void setLoadListener(LoadListener listener) {
        this.loadListener = listener;
    }

    @Override
    public void setTouchListener(TouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        // no support
    }

    @Override
    public float getScale() {
        CameraPosition position = map.getCameraPosition();
        // Falls back to zoom 12 when there is no camera position; convertZoom passes the value
        // through unchanged.
        return convertZoom(position != null ? position.zoom : 12.0F);
    }

    @Override
    public void setScale(float scale) {
        // zoomBy changes the zoom relative to the current level, so a scale of 2 at level 15
        // animates to 17 rather than to level 2.
        map.animateCamera(CameraUpdateFactory.zoomBy(convertScale(scale)));
    }

    @Override
    public void setRotate(float rotate) {
        CameraPosition position = map.getCameraPosition();
        // Keeps target, zoom and tilt and replaces only the bearing, moving without animation.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(position.target, position.zoom, position.tilt, rotate)));
    }

    @Override
    public void setMarkers(List<MarkerInfo> markers) {
        if (delegate != null) {
            // Existing markers are cleared first so the new list replaces what is shown instead of
            // adding to it.
            delegate.clearMarkers();
            delegate.setMarkers(markers);
        }
    }

    @Override
    public void setPolylines(List<TextStyleModel> polylines) {
        if (delegate != null) delegate.setPolylines(polylines);
    }

    @Override
    public void setPolygons(List<Polygon> polygons) {
        if (delegate != null) delegate.setPolygons(polygons);
    }

    @Override
    public void setCircles(List<Circle> circles) {
        if (delegate != null) delegate.setCircles(circles);
    }

    @Override
    public void setGroundOverlays(List<GroundOverlay> groundOverlays) {
        if (delegate != null) delegate.setGroundOverlays(groundOverlays);
    }

    @Override
    public void setControls(List<MapControl> controls) {
        if (delegate != null) delegate.setControls(controls);
    }

    @Override
    public void setOnControlTapListener(OnControlTapListener listener) {
        if (delegate != null) delegate.setControlClickListener(listener);
    }

    @Override
    public void setGestureEnabled(String option, boolean value) {
        // Calls made before getView created the map are ignored, as are unknown options and the
        // rotate and overlooking options.
        if (map == null) {
            return;
        }
        if ("showCompass".equals(option)) {
            map.getUiSettings().setCompassEnabled(value);
        } else if ("enableRotate".equals(option)) {
            // no support
        } else if ("enableScroll".equals(option)) {
            map.getUiSettings().setScrollGesturesEnabled(value);
        } else if ("enableZoom".equals(option)) {
            map.getUiSettings().setZoomGesturesEnabled(value);
        } else if ("enableOverlooking".equals(option)) {
            // no support
        }
    }

    @Override
    public void setOnMapTapListener(OnMapTapListener listener) {
        this.mapClickListener = listener;
    }

    @Override
    public void setOnMapUpdatedListener(OnMapUpdatedListener listener) {
        // Passing null removes the load callback; otherwise each map-loaded event is reported as a
        // map update.
        if (listener == null) {
            map.setOnMapLoadedListener(null);
        } else {
            map.setOnMapLoadedListener(
                    new AMap.OnMapLoadedListener() {
                        @Override
                        public void onMapLoaded() {
                            listener.onMapUpdated();
                        }
                    });
        }
    }

    @Override
    public void setShowMyLocation(boolean enabled) {
        // The flag is stored before any check, so it reflects the request even when location
        // services are off or the permission result stops the enabling.
        this.enabled = enabled;
        // Disabling hides the location layer, stops locating and drops the callback, without any
        // permission request.
        if (!enabled) {
            map.setMyLocationEnabled(false);
            stopLocating();
            clearLocationCallback();
            return;
        }
        // With device location off the caller is told through onLocationDisabled and nothing is
        // enabled.
        if (!LocationClient.isLocationEnabled(context)) {
            onLocationDisabled();
            return;
        }
        requestPermissions(
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new PermissionCallback() {
                    @Override
                    public void onPermissionResult(int resultCode) {
                        // Result code 2 leaves the location layer off; any other code enables it.
                        if (2 == resultCode) {
                            return;
                        }

                        map.setMyLocationEnabled(true);
                        // Re-applies the last stored style, or the default one when none was set,
                        // so the layer looks the same each time it is enabled.
                        setMyLocationStyle(locationStyle);

                        // The listener is created once and reused across later calls.
                        if (positionListener == null) {
                            positionListener = new LocationListener2();
                        }
                        startLocationUpdates();
                        startLocating();
                    }
                });
    }

    @Override
    public void setMyLocationStyle(app.core.MyLocationStyle item) {
        locationStyle = item;
        // The local MyLocationStyle shadows the stored field; item itself stays in the field so
        // setShowMyLocation can re-apply it.
        MyLocationStyle locationStyle = new MyLocationStyle();
        if (item == null) {
            // With no item, a low-alpha (38 of 255) light-blue radius fill and stroke are used.
            locationStyle.radiusFillColor(Color.argb(38, 135, 206, 235));
            locationStyle.strokeColor(Color.argb(38, 135, 206, 235));
            map.setMyLocationStyle(locationStyle);

        } else {
            // An empty iconPath keeps the default location icon; otherwise the icon is loaded from
            // that file path, and the fill and stroke colors are applied either way.
            if (TextUtils.isEmpty(item.iconPath)) {
                locationStyle.radiusFillColor(item.fillColor);
                locationStyle.strokeColor(item.strokeColor);
                map.setMyLocationStyle(locationStyle);
            } else {
                locationStyle.myLocationIcon(BitmapDescriptorFactory.fromPath(item.iconPath));
                locationStyle.radiusFillColor(item.fillColor);
                locationStyle.strokeColor(item.strokeColor);
                map.setMyLocationStyle(locationStyle);
            }
        }
    }

    @Override
    public StyleItem getCenterLocation() {
        LatLng center = map.getCameraPosition().target;
        // Null when the camera has no target.
        if (center == null) return null;
        return new StyleItem(center.latitude, center.longitude);
    }

    @Override
    public Point getScreenCenter() {
        LatLng center = map.getCameraPosition().target;
        if (center == null) return null;

        // Projects the camera target to pixel coordinates in the map view; a null projection
        // result is passed on as null.
        Point point = map.getProjection().toScreenLocation(center);
        if (point == null) return null;

        return new Point(point.x, point.y);
    }

    @Override
    public void moveToMyLocation() {
        // Set before the checks, so the next fix LocationListener2 receives animates the camera
        // there through applyPendingCenter; unlike setShowMyLocation this does not turn on the
        // location layer.
        needsCenter = true;
        if (!LocationClient.isLocationEnabled(context)) {
            onLocationDisabled();
            return;
        }
        requestPermissions(
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new PermissionCallback() {
                    @Override
                    public void onPermissionResult(int resultCode) {
                        if (resultCode == 2) {
                            return;
                        }
                        Log.d(TAG, "onPermission accessed.");
                        if (positionListener == null) {
                            positionListener = new LocationListener2();
                        }
                        startLocationUpdates();
                    }
                });
    }

    @Override
    public void setCenterLocation(double latitude, double longitude, String coordType) {
        boolean abroad = map.getCameraPosition().isAbroad;
        if (delegate == null) return;
        // Coordinates go straight to moveCamera when no coordType is given or the camera is
        // abroad; otherwise the delegate first converts them from coordType.
        if (TextUtils.isEmpty(coordType) || abroad) {
            moveCamera(latitude, longitude);
        } else {
            StyleItem point = delegate.convertCoordinate(latitude, longitude, coordType, map.getCameraPosition().isAbroad);
            moveCamera(point.latitude, point.longitude);
        }
    }

    @Override
    public void includePoints(List<StyleItem> points, Rect padding, final OnCallbackListener callback) {
        // An empty list fails the callback with a message and still calls onComplete, without
        // moving the camera.
        if (points.size() == 0) {
            if (callback != null) {
                callback.onFail("no points included");
                callback.onComplete();
            }
            return;
        }
        // Returns without calling back when the map view has been released.
        if (mapView == null) {
            android.util.Log.e(TAG, "setIncludePoints mMapView is null.");
            return;
        }
        // A null padding counts as no padding on any side.
        if (padding == null) {
            padding = new Rect(0, 0, 0, 0);
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (StyleItem point : points) {
            builder.include(new LatLng(point.latitude, point.longitude));
        }
        LatLngBounds bounds = builder.build();
        // The bounds are fitted into the view size minus padding: a 1080x1920 view with 40 px left
        // and right and 100 px top and bottom padding gives a 1000x1720 box.
        int width = mapView.getWidth() - padding.left - padding.right;
        int height = mapView.getHeight() - padding.top - padding.bottom;
        Point center = new Point();
        center.x = mapView.getWidth() / 2 - (padding.right - padding.left) / 2;
        center.y = mapView.getHeight() / 2 - (padding.bottom - padding.top) / 2;

        // A one-shot camera listener reports success and completion on the first camera change,
        // then puts the shared cameraListener back so region callbacks resume.
        map.setOnCameraChangeListener(
                new AMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition position) {
                        map.setOnCameraChangeListener(cameraListener); //重置监听
                        if (callback != null) {
                            callback.onSuccess();
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void onCameraChangeFinish(CameraPosition position) {
                    }
                });

        // No extra margin is passed because the padding is already taken out of width and height.
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, 0));
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Resumes the map after the base class, without the isInvalid check that onHostResume
        // applies.
        resumeMap();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Marks the proxy invalid, then posts a teardown that destroys the MapView.
        destroyed = true;
        scheduleStateUpdate(true);
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // The same background pause as onHostPause, but without the isInvalid check.
        pauseMapInBackground();
    }

    @Override
    public List<String> getSupportedCoordTypes() {
        // Only these two coordinate systems are reported; getCoordTypeOf picks between them.
        List<String> list = new ArrayList<>();
        list.add("wgs84");
        list.add("gcj02");
        return list;
    }

    @Override
    public String getCoordTypeOf(double x, double y) {
        // The arguments are not used: the answer depends only on whether the current camera
        // position is abroad, wgs84 if so and gcj02 otherwise.
        return map.getCameraPosition().isAbroad ? "wgs84" : "gcj02";
    }

    @Override
    public String getCoordTypeFor(double latitude, double longitude, String coordType) {
        return map.getCameraPosition().isAbroad ? "wgs84" : "gcj02";
    }

    @Override
    public String getCoordType() {
        LatLng center = map.getCameraPosition().target;
        // An empty string when the camera has no target.
        if (center == null) return "";
        return getCoordTypeOf(center.latitude, center.longitude);
    }

    @Override
    public app.core.LatLngBounds getRegion() {
        // Null until the map has a projection; otherwise the visible region's southwest and
        // northeast corners become the bounds.
        if (map.getProjection() == null) {
            return null;
        }

        LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
        return new app.core.LatLngBounds(toLatLngPoint(bounds.southwest), toLatLngPoint(bounds.northeast));
    }

    @Override
    public void setMarkerIcon(Bitmap bitmap, MarkerInfo markerItem) {
        // The marker is added with the supplied bitmap only while both the map view and the
        // delegate exist.
        if (mapView != null) {
            if (delegate != null) delegate.addMarker(markerItem, bitmap);
        }
    }

    @Override
    public void clearMarkers() {
        if (delegate != null) delegate.clearMarkers();
    }

    @Override
    public void translateMarker(int itemId, StyleItem point, boolean autoRotate, int rotate, int duration, final OnAnimationEndListener listener, OnCallbackListener callback) {
        if (delegate != null)
            delegate.moveMarker(itemId, point, autoRotate, rotate, duration, listener, callback);
    }

    @Override
    public StyleItem convertCoord(String src, String dst, double latitude, double longitude) {
        if (delegate == null) return null;
        return delegate.convertCoordinateSystem(src, dst, latitude, longitude);
    }

    @Override
    public void searchPois(String city, LocationInfo info, SearchListener listener) {

    }

    @Override
    public void searchAddress(String address, String city, OnCallbackListener callback) {

    }

    @Override
    public void searchPoi(String locationName, LocationInfo info, PoiCallback callback) {

        // Each call starts a new PoiSearch; the previous one is dropped, and its late results are
        // rejected by the query comparison in the listener.
        if (poiSearch != null) {
            poiSearch = null;
        }

        try {
            // Searches the keyword within info.city, first page of up to 60 results; if building
            // the query or the search throws, the callback gets an empty list.
            poiQuery = new PoiSearch.Query(locationName, "", info.city);
            poiQuery.setPageSize(60);
            poiQuery.setPageNum(0);
            poiSearch = new PoiSearch(Runtime.getInstance().getContext(), poiQuery);
        } catch (Exception e) {
            LogUtility.w(TAG, e.getMessage());
            callback.onResult(new ArrayList<LocationInfo>());
            return;
        }

        PoiSearch.OnPoiSearchListener typesPoiListener =
                new PoiSearch.OnPoiSearchListener() {
                    @Override
                    public void onPoiSearched(PoiResult poiResult, int errorCode) {
                        List<LocationInfo> locationInfoList = new ArrayList<>();
                        // Any error code other than 1000 is logged and reported as an empty list.
                        if (errorCode != 1000) {
                            LogUtility.e(TAG, "poiSearchResult is null");
                        } else {
                            if (poiResult != null && poiResult.getQuery() != null) {
                                // Results for a query other than the latest poiQuery are
                                // discarded, so an earlier search that finishes late reports an
                                // empty list.
                                if (poiResult.getQuery().equals(poiQuery)) {
                                    List<PoiItem> poiItems = poiResult.getPois();

                                    for (int i = 0; i < poiItems.size(); i++) {
                                        PoiItem item = poiItems.get(i);
                                        // Only items with coordinates, a POI id and a city name
                                        // are kept; the POI id goes into address, and an item
                                        // equal to one already listed is skipped.
                                        if (item.getLatLonPoint() != null
                                                && !TextUtils.isEmpty(item.getPoiId())
                                                && !TextUtils.isEmpty(item.getCityName())) {
                                            LocationInfo tempInfo = new LocationInfo();
                                            tempInfo.address = item.getPoiId();
                                            tempInfo.latitude = item.getLatLonPoint().getLatitude();
                                            tempInfo.longitude = item.getLatLonPoint().getLongitude();
                                            tempInfo.city = item.getCityName();
                                            if (!locationInfoList.contains(tempInfo)) {
                                                locationInfoList.add(tempInfo);
                                            }
                                        }
                                    }
                                }
                            } else {
                                LogUtility.e(TAG, "poiSearchResult getAllPoi is null");
                            }
                        }
                        // Every path through this listener ends here with a single callback,
                        // carrying an empty list on each failure path.
                        callback.onResult(locationInfoList);
                    }

                    @Override
                    public void onPoiItemSearched(PoiItem poiItem, int i) {

                    }
                };

        poiSearch.setOnPoiSearchListener(typesPoiListener);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void reverseGeocode(StyleItem point, final GeocodeCallback callback) {

        // As in searchPoi, each call replaces the geocoder; if creating it throws, the callback
        // gets an empty list.
        if (geocoder != null) {
            geocoder = null;
        }
        try {
            geocoder = new GeocodeSearch(Runtime.getInstance().getContext());
        } catch (AMapException e) {
            LogUtility.w(TAG, e.getMessage());
            callback.onResult(new ArrayList<LocationInfo>());
            return;
        }
        GeocodeSearch.OnGeocodeSearchListener geocoderSearchListener =
                new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult result, int errorCode) {
                        List<LocationInfo> locationInfoList = new ArrayList<>();
                        // On success the first entry describes the queried point itself, with its
                        // formatted address and the query's coordinates, or 0.0 when the query is
                        // missing; nearby POIs follow.
                        if (result != null && errorCode == 1000) {
                            LocationInfo location = new LocationInfo();
                            RegeocodeAddress address = result.getRegeocodeAddress();
                            if (address != null) {
                                location.address = address.getFormatAddress();
                                location.city = address.getCity();
                                location.latitude =
                                        result.getRegeocodeQuery() == null ? 0.0 : result.getRegeocodeQuery().getPoint().getLatitude();
                                location.longitude =
                                        result.getRegeocodeQuery() == null ? 0.0 : result.getRegeocodeQuery().getPoint().getLongitude();
                                locationInfoList.add(location);
                                List<PoiItem> poiItemList = address.getPois();
                                if (poiItemList != null && poiItemList.size() > 0) {
                                    // Each nearby POI contributes its title as address and its POI
                                    // id as name, with 0.0 for missing coordinates; entries equal
                                    // to one already listed are skipped.
                                    for (PoiItem pointItem : poiItemList) {
                                        if (pointItem == null) continue;
                                        LocationInfo tempInfo = new LocationInfo();
                                        tempInfo.address = pointItem.getTitle();
                                        tempInfo.latitude =
                                                pointItem.getLatLonPoint() == null ? 0.0 : pointItem.getLatLonPoint().getLatitude();
                                        tempInfo.longitude =
                                                pointItem.getLatLonPoint() == null ? 0.0 : pointItem.getLatLonPoint().getLongitude();
                                        tempInfo.city = pointItem.getCityName();
                                        tempInfo.name = pointItem.getPoiId();
                                        if (!locationInfoList.contains(tempInfo)) {
                                            locationInfoList.add(tempInfo);
                                        }
                                    }
                                }
                            }
                        } else {
                            // A failure or null result reports an empty list and returns, so the
                            // callback below is not reached a second time.
                            callback.onResult(locationInfoList);
                            LogUtility.e(TAG, "ReverseGeoCodeResult is null");
                            return;
                        }
                        callback.onResult(locationInfoList);
                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult result, int errorCode) {

                    }
                };

        // Privacy consent flags are set on the search service before the query is sent.
        ServiceSettings.updatePrivacyShow(Runtime.getInstance().getContext(), true, true);
        ServiceSettings.updatePrivacyAgree(Runtime.getInstance().getContext(), true);

        LatLonPoint latLonPoint = new LatLonPoint(point.latitude, point.longitude);
        // Looks up the address within a 200 m radius of the point; the result arrives
        // asynchronously at the listener set just before.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200.0F, "autonavi");
        geocoder.setOnGeocodeSearchListener(geocoderSearchListener);
        geocoder.getFromLocationAsyn(query);
    }

    public final void init() {
        map.getUiSettings().setZoomControlsEnabled(false);  //禁用Zoom controls控件
        map.getUiSettings().setScaleControlsEnabled(false); // 禁用scale control控件
        // These registrations need map, so init runs only after getView has obtained it.
        registerMarkerListener();
        registerCameraListener();
        registerClickListener();
        registerLocationListener();
    }

    public final void moveCamera(double latitude, double longitude) {
        if (map == null) {
            return;
        }
        // Jumps without animation, using the same zoom 18, tilt 0 and bearing 30 as
        // applyPendingCenter.
        map.moveCamera(
                CameraUpdateFactory.newCameraPosition(
                        new CameraPosition(new LatLng(latitude, longitude), 18, 0, 30)));
    }

    /**
     * Both conversions return their input unchanged, so scale values pass to and from the map as
     * zoom values.
     */
    public final float convertZoom(float zoom) {
        return zoom;
    }

    public final float convertScale(float zoom) {
        return zoom;
    }

    public final void registerMarkerListener() {
        markerListener =
                new AMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        // Returning true marks the click as handled by the delegate; with no
                        // delegate, false leaves it unhandled.
                        if (delegate == null) {
                            return false;
                        }
                        delegate.onMarkerClick(marker);
                        return true;
                    }
                };
        map.setOnMarkerClickListener(markerListener);
    }

    public final void registerCameraListener() {
        // Created once and kept in a field so includePoints can restore it after its one-shot
        // listener fires.
        if (cameraListener == null) {
            cameraListener =
                    new AMap.OnCameraChangeListener() {
                        @Override
                        public void onCameraChange(CameraPosition position) {
                            // Nothing is computed without a region listener; a missing projection
                            // or visible region skips the event.
                            if (regionListener != null) {
                                Projection projection = map.getProjection();
                                if (projection == null) return;
                                VisibleRegion visibleRegion = projection.getVisibleRegion();
                                if (visibleRegion == null) return;
                                app.core.LatLngBounds range =
                                        new app.core.LatLngBounds(
                                                new StyleItem(
                                                        visibleRegion.latLngBounds.southwest.latitude,
                                                        visibleRegion.latLngBounds.southwest.longitude),
                                                new StyleItem(
                                                        visibleRegion.latLngBounds.northeast.latitude,
                                                        visibleRegion.latLngBounds.northeast.longitude));
                                regionListener.onRegionChange(range);
                            }
                        }

                        @Override
                        public void onCameraChangeFinish(CameraPosition position) {
                        }
                    };
        }
        map.setOnCameraChangeListener(cameraListener);
    }

    public final void registerClickListener() {
        map.setOnMapClickListener(
                new AMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        // A tap on the map first closes open callouts, then reports the tapped
                        // coordinates.
                        if (delegate != null) {
                            delegate.clearCallouts();
                        }
                        if (mapClickListener != null) {
                            mapClickListener.onMapTap(new StyleItem(latLng.latitude, latLng.longitude));
                        }
                    }
                });
    }

    public final StyleItem toLatLngPoint(LatLng latLng) {
        return new StyleItem(latLng.latitude, latLng.longitude);
    }

    public final void clearMapListeners() {
        // Only the click and location listeners are removed; the marker and camera listeners stay
        // on the map.
        if (map != null) {
            map.setOnMapClickListener(null);
            map.setOnMyLocationChangeListener(null);
        }
    }

    public final void registerLocationListener() {
        // Created and attached only when no listener exists yet; each fix is reported to
        // loadListener as a StyleItem.
        if (locationListener == null) {
            locationListener =
                    new AMap.OnMyLocationChangeListener() {
                        @Override
                        public void onMyLocationChange(Location location) {
                            if (loadListener != null) {
                                StyleItem latLonPoint =
                                        new StyleItem(location.getLatitude(), location.getLongitude());
                                loadListener.onLocation(latLonPoint);
                            }
                        }
                    };
            map.setOnMyLocationChangeListener(locationListener);
        }
    }

    public final void removeFrameLayout() {
        // The status listener is detached first, then the layout leaves its parent and drops its
        // children, including the MapView, before the field is nulled.
        if (frameLayout != null) {
            frameLayout.setMapFrameLayoutStatusListener(null);
            ViewParent parent = frameLayout.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(frameLayout);
            }
            frameLayout.removeAllViews();
            frameLayout = null;
        }
    }

    /**
     * Receives position updates once location is enabled or requested; fixes arriving after the
     * delegate is released are ignored.
     */
    public class LocationListener2 implements PositionListener {
        @Override
        public void onPositionUpdate(double x, double y, float accuracy) {
            if (delegate == null) return;
            bearing = accuracy;
            // Treats x and y as wgs84 latitude and longitude and converts them to gcj02 before
            // storing them as the pending center.
            centerPoint = delegate.convertCoordinateSystem("wgs84", "gcj02", x, y);
            applyPendingCenter();
        }
    }
}
