/*
 * Adapts the AMap 2D SDK to the MapBase contract. createView builds the MapView and its AMap, plus
 * a MapComponent that most overlay, marker, style and event calls are forwarded to, and wraps them
 * in a MapFrameLayout. It also wires marker, location, camera and click listeners that report back
 * through callbacks stored in fields. Camera, zoom, coordinate-type and bounds methods act on the
 * AMap directly and work in gcj02 unless the camera reports isAbroad. POI search and reverse
 * geocoding run asynchronously and hand flat PoiInfo lists to their callbacks, while lifecycle
 * hooks pause, resume and release the map under the destroyed, paused and stopped flags.
 */
package org.brivirel.widgets.map.baidumap;

import app.core.CameraUpdateFactory;
import app.core.CoordTypeUtil;
import app.core.GeoPoint2;
import app.core.GeoPoint4;
import app.core.LatLngBoundsImpl;
import app.core.LocationClient;
import app.core.LocationStyle;
import app.core.MapComponent;
import app.core.MapProvider;
import app.core.MapOverlayItem;
import app.core.PoiInfo;
import app.core.PositionListener;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MyLocationStyle;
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
import java.util.HashMap;
import java.util.List;

import org.brivirel.bridge.HybridManager;
import org.brivirel.common.executors.Executors;
import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.runtime.HapEngine;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.runtime.Runtime;
import org.brivirel.widgets.map.MapBase;
import org.brivirel.webviewapp.component.map.model.MapFrameLayout;

/**
 * createView must run before setMinZoom, setZoom, setCenter, setLocationStyle and the other
 * methods that call baiduMap without a null check.
 */
public class BaiduMapProxy extends MapBase implements MapFrameLayout.StatusListener {
    public static final String TAG = "BaiduMapProxy";
    public static final String PROVIDER_NAME = "baidu";

    /**
     * destroyed is set by onActivityDestroy and stopped by onHide; isStopped combines the two so
     * that onStart, onStop and onHide return early once either is set.
     */
    public boolean destroyed = false;
    /**
     * Set on a background thread by pauseMap once mapView.onPause has run, and cleared by
     * resumeMap; releaseMapIfIdle reads it to decide whether to release now or after a delay.
     */
    public boolean paused = false;
    public boolean stopped = false;
    /**
     * Container returned by createView, with this proxy as its status listener;
     * removeMapFrameLayout detaches it and sets it to null.
     */
    public MapFrameLayout mapFrameLayout;
    /**
     * AMap obtained from mapView in createView; nearly every camera, projection and UI setting
     * call goes through it.
     */
    public AMap baiduMap;
    public MapView mapView;
    /**
     * Forwarding target created in createView and set to null by releaseMap, so each forwarding
     * method does nothing before creation or after release.
     */
    public MapComponent mapDelegate;
    /**
     * Listener fields are kept so they can be reinstalled; includePoints puts cameraChangeListener
     * back after its own temporary listener fires.
     */
    public AMap.OnMarkerClickListener markerClickListener;
    public AMap.OnCameraChangeListener cameraChangeListener;
    public AMap.OnMyLocationChangeListener locationListener;
    public HapEngine hapEngine;
    /**
     * The callbacks below are read only when an event arrives, so they may be set before or after
     * createView and changed at any time.
     */
    public MapClickListener mapClickListener;
    public MapLoadListener mapLoadListener;
    public MarkerListener markerListener;
    public CameraCallback cameraCallback;
    public LocationCallback locationCallback;
    /**
     * Only the most recent geocoder and POI search are referenced; each new request replaces the
     * previous one.
     */
    public GeocodeSearch reverseGeocoder;
    public PoiSearch poiSearch;
    /**
     * Compared against the query echoed back in each POI result, so only the response to the
     * latest searchPoi call yields items.
     */
    public PoiSearch.Query poiQuery;
    /**
     * Passed into MapComponent by createView; only the two-argument constructor sets it, otherwise
     * it stays null.
     */
    public RenderEventCallback renderEventCallback;

    /**
     * hapEngine is fetched only when the application context is available; otherwise it stays null
     * and is handed to MapComponent that way.
     */
    public BaiduMapProxy(HybridManager hybridManager) {
        super(hybridManager.getActivity(), hybridManager, PROVIDER_NAME);
        if (this.hybridManager.getApplicationContext() != null) {
            hapEngine = this.hybridManager.getHapEngine();
        }
    }

    public BaiduMapProxy(HybridManager hybridManager, RenderEventCallback renderEventCallback) {
        this(hybridManager);
        this.renderEventCallback = renderEventCallback;
    }

    @Override
    public void setStyleId(String styleId) {
        // setStyleId and setMapStyle both end in mapDelegate.setMapStyle; like every forwarding
        // setter here, the call is dropped rather than queued when mapDelegate is null.
        if (mapDelegate != null) {
            mapDelegate.setMapStyle(styleId);
        }
    }

    @Override
    public void setOverlays(List<MapOverlayItem> overlayOptions) {
        if (mapDelegate != null) {
            mapDelegate.setOverlays(overlayOptions);
        }
    }

    @Override
    public void setMapStyle(String style) {
        if (mapDelegate != null) {
            mapDelegate.setMapStyle(style);
        }
    }

    @Override
    public void registerEvent(String event, RenderEventCallback renderEventCallback) {
        if (mapDelegate != null) {
            mapDelegate.registerEvent(event, renderEventCallback);
        }
    }

    @Override
    public void setTrafficEnabled(boolean isOn) {
    }

    @Override
    public void setOverlayAt(String position, Point point) {
    }

    @Override
    public void removeLayer(String zIndex) {
        if (mapDelegate != null) {
            mapDelegate.removeLayer(zIndex);
        }
    }

    @Override
    public void setMarkerDragListener(MarkerDragListener markerDragListener) {
    }

    @Override
    public void setAnchorOffset(float width, float height) {
    }

    /**
     * Stores the style in the inherited field so the permission callback in setMyLocationEnabled
     * can reapply it later. A null style gets a fixed fill and stroke colour, and a style with a
     * non-empty iconPath also sets a custom location icon loaded from that path.
     */
    @Override
    public void setLocationStyle(LocationStyle locationStyle) {
        this.locationStyle = locationStyle;
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        if (locationStyle == null) {
            myLocationStyle.radiusFillColor(0x2687CEEB);
            myLocationStyle.strokeColor(0x2687CEEB);
            baiduMap.setMyLocationStyle(myLocationStyle);
        } else {
            if (TextUtils.isEmpty(locationStyle.iconPath)) {
                myLocationStyle.radiusFillColor(locationStyle.fillColor);
                myLocationStyle.strokeColor(locationStyle.strokeColor);
                baiduMap.setMyLocationStyle(myLocationStyle);
            } else {
                myLocationStyle.myLocationIcon(
                        BitmapDescriptorFactory.fromPath(locationStyle.iconPath));
                myLocationStyle.radiusFillColor(locationStyle.fillColor);
                myLocationStyle.strokeColor(locationStyle.strokeColor);
                baiduMap.setMyLocationStyle(myLocationStyle);
            }
        }
    }


    @Override
    public void setInfoWindowListener(InfoWindowListener infoWindowListener) {
        if (mapDelegate != null) {
            mapDelegate.setInfoWindowListener(infoWindowListener);
        }
    }

    @Override
    public void setTouchListener(TouchListener touchListener) {
        if (mapDelegate != null) {
            mapDelegate.setTouchListener(touchListener);
        }
    }

    @Override
    public void setMapClickListener(MapClickListener mapClickListener) {
        this.mapClickListener = mapClickListener;
    }

    @Override
    public void setMapLoadListener(MapLoadListener mapLoadListener) {
        this.mapLoadListener = mapLoadListener;
    }

    /**
     * A null listener clears the AMap loaded listener; otherwise the AMap callback is wrapped so
     * it calls listener.onMapLoaded.
     */
    @Override
    public void setMapLoadedListener(MapLoadedListener listener) {
        if (listener == null) {
            baiduMap.setOnMapLoadedListener(null);
            return;
        }
        baiduMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                listener.onMapLoaded();
            }
        });
    }

    @Override
    public void setMarkerListener(MarkerListener markerListener) {
        this.markerListener = markerListener;
    }

    @Override
    public void setCameraCallback(CameraCallback cameraCallback) {
        this.cameraCallback = cameraCallback;
    }

    @Override
    public void setLocationCallback(LocationCallback locationCallback) {
        this.locationCallback = locationCallback;
    }

    @Override
    public void setMarkerIcon(String markerIcon) {
        if (mapDelegate != null) {
            mapDelegate.setMarkerIcon(markerIcon);
        }
    }

    @Override
    public void setBubbleText(String bubbleText) {
        if (mapDelegate != null) {
            mapDelegate.setBubbleText(bubbleText);
        }
    }

    /**
     * Example: at zoom 3 with minZoom 5 the camera is moved to 5, while at zoom 7 nothing happens;
     * only the current camera is checked, so later zooming is not limited.
     */
    @Override
    public void setMinZoom(float minZoom) {
        // map2d's AMap keeps no minimum zoom of its own: the camera is brought up to it
        if (baiduMap.getCameraPosition().zoom < minZoom) {
            baiduMap.moveCamera(CameraUpdateFactory.zoomTo(minZoom));
        }
    }

    /**
     * The value goes through normalizeZoom, which returns it unchanged, and then to
     * CameraUpdateFactory.zoomBy as an animated camera update.
     */
    @Override
    public void setZoom(float scale) {
        float zoom = normalizeZoom(scale);
        baiduMap.animateCamera(CameraUpdateFactory.zoomBy(zoom));
    }

    /**
     * Disabling turns off the location layer, hides the marker and clears any pending locate.
     * Enabling needs the system location services, otherwise onLocationDisabled runs. After the
     * permission request, a deniedCount of 2 stops here. Any other count enables the layer,
     * reapplies locationStyle, creates the shared locator once, and then calls
     * startLocationUpdates followed by stopLocationUpdates.
     */
    @Override
    public void setMyLocationEnabled(boolean locationEnabled, boolean enableLocation) {
        this.locationEnabled = locationEnabled;
        this.locationRequested = enableLocation;
        if (!locationEnabled) {
            baiduMap.setMyLocationEnabled(false);
            hideLocationMarker();
            clearPendingLocate();
            return;
        } else {
          if (LocationClient.isLocationEnabled(context)) {
              requestPermissions(
                  new String[] {"android.permission.ACCESS_FINE_LOCATION"},
                  new MapBase.PermissionCallback() {
                      @Override
                      public void onResult(int deniedCount) {
                          if (2 == deniedCount) {
                              return;
                          }

                          baiduMap.setMyLocationEnabled(true);
                          setLocationStyle(locationStyle);
                          if (locator == null) {
                              locator = new LocationUpdateListener();
                          }
                          startLocationUpdates();
                          stopLocationUpdates();
                      }
                  });
          } else {
              onLocationDisabled();
          }
        }
    }

    /**
     * searchCenter must be non-null because its city scopes the query. A failure while building
     * the query or PoiSearch returns an empty list at once. Otherwise one search for the first
     * page of up to 60 results runs asynchronously, and its callback fires once per response.
     */
    @Override
    public void searchPoi(
            String keyword, PoiInfo searchCenter, final PoiCallback poiCallback) {
        if (poiSearch != null) {
            poiSearch = null;
        }
        try {
            // The empty second argument is the category filter position of PoiSearch.Query, so
            // only keyword and city narrow the search.
            poiQuery = new PoiSearch.Query(keyword, "", searchCenter.city);
            poiQuery.setPageSize(60);
            poiQuery.setPageNum(0);
            poiSearch = new PoiSearch(Runtime.getInstance().getContext(), poiQuery);
        } catch (Exception e) {
            LogUtility.w(TAG, e.getMessage());
            poiCallback.onResult(new ArrayList<PoiInfo>());
            return;
        }
        PoiSearch.OnPoiSearchListener poiSearchListener = new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int code) {
                final List<PoiInfo> data = new ArrayList<>();
                // Any code other than 1000, a null result or a result for an older poiQuery still
                // calls poiCallback, but with an empty list.
                if (code == 1000) {
                    if (poiResult != null && poiResult.getQuery() != null) {
                        if (poiResult.getQuery().equals(poiQuery)) {
                            List<com.amap.api.services.core.PoiItem> poiItems =
                                poiResult.getPois();
                            for (int i = 0; i < poiItems.size(); i++) {
                                com.amap.api.services.core.PoiItem item = poiItems.get(i);
                                // Items need a LatLonPoint, a non-empty POI id and a non-empty
                                // city name; those missing any of them are skipped.
                                if (item.getLatLonPoint() != null
                                    && !TextUtils.isEmpty(item.getPoiId())
                                    && !TextUtils.isEmpty(item.getCityName())) {
                                    PoiInfo poi = new PoiInfo();
                                    poi.snippet = item.getSnippet();
                                    poi.latitude = item.getLatLonPoint().getLatitude();
                                    poi.longitude = item.getLatLonPoint().getLongitude();
                                    // Results are labelled gcj02, the type getCoordTypeAt reports
                                    // when the camera is not abroad.
                                    poi.coordType = "gcj02";
                                    poi.city = item.getCityName();
                                    poi.title = item.getTitle();
                                    // Duplicates are judged by PoiInfo's own contains/equals, so
                                    // repeated items collapse to their first occurrence.
                                    if (!data.contains(poi)) {
                                        data.add(poi);
                                    }
                                }
                            }
                        }
                    } else {
                        LogUtility.e(TAG, "poiSearchResult getAllPoi is null");
                    }
                } else {
                    LogUtility.e(TAG, "poiSearchResult is null");
                }
                poiCallback.onResult(data);
            }

            @Override
            public void onPoiItemSearched(com.amap.api.services.core.PoiItem poiItem, int resultCode) {
            }
        };
        poiSearch.setOnPoiSearchListener(poiSearchListener);
        poiSearch.searchPOIAsyn();
    }

    /**
     * A new GeocodeSearch is created for each call, and if its construction throws AMapException
     * the callback gets an empty list. The privacy flags are updated on every call, before the
     * query is built. The query uses radius 200 and the "autonavi" coordinate type. Extensions
     * "all" asks for the surrounding POIs that ReverseGeocodeListener turns into list entries.
     */
    @Override
    public void reverseGeocode(GeoPoint4 location, final GeocodeCallback callback) {
        if (reverseGeocoder != null) {
            reverseGeocoder = null;
        }
        try {
            reverseGeocoder = new GeocodeSearch(Runtime.getInstance().getContext());
        } catch (AMapException e) {
            LogUtility.w(TAG, e.getMessage());
            callback.onResult(new ArrayList<PoiInfo>());
            return;
        }
        ServiceSettings.updatePrivacyShow(Runtime.getInstance().getContext(), true , true);
        ServiceSettings.updatePrivacyAgree(Runtime.getInstance().getContext(), true);
        LatLonPoint latLonPoint = new LatLonPoint(location.latitude, location.longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200.0F, "autonavi");
        query.setExtensions("all");
        ReverseGeocodeListener reverseGeocodeListener =
                new ReverseGeocodeListener(reverseGeocoder, callback);
        reverseGeocoder.setOnGeocodeSearchListener(reverseGeocodeListener);
        reverseGeocoder.getFromLocationAsyn(query);
    }

    @Override
    public void setDataSource(String path, PoiInfo poi, DataCallback callback) {
    }

    @Override
    public void setRegionListener(RegionListener regionListener) {
        if (mapDelegate != null) {
            mapDelegate.setRegionListener(regionListener);
        }
    }

    @Override
    public void attachView(View view, GeoPoint2 anchor) {
    }

    @Override
    public void detachView(View view, GeoPoint2 anchor) {
    }

    @Override
    public void searchRoute(String origin, String destination, SearchCallback callback) {
    }

    @Override
    public void addMarker(int id, GeoPoint4 location, boolean flat, int widthDp, int heightDp, MarkerCallback markerCallback, SearchCallback callback) {
        if (mapDelegate != null) {
            mapDelegate.addMarker(id, location, flat, widthDp, heightDp, markerCallback, callback);
        }
    }

    @Override
    public void removeOverlay(String id) {
        if (mapDelegate != null) {
            mapDelegate.removeOverlay(id);
        }
    }

    @Override
    public void clearOverlays() {
        if (mapDelegate != null) {
            mapDelegate.clearOverlays();
        }
    }

    @Override
    public GeoPoint4 convertCoordinate(String toType, String fromType, double latitude, double longitude) {
        return CoordTypeUtil.convertCoord(toType, fromType, latitude, longitude);
    }

    /**
     * onCreate must run before getMap, and initMap registers listeners before MapComponent
     * receives the same mapView and AMap. The MapView fills the returned frame layout, and the
     * frame layout, not the MapView, is what callers attach.
     */
    @Override
    public View createView() {
        mapView = new MapView(context);
        mapView.onCreate(null);
        baiduMap = mapView.getMap();
        initMap();
        mapDelegate = new MapComponent(renderEventCallback, hapEngine, context, mapView, baiduMap);
        mapFrameLayout = new MapFrameLayout(context);
        mapFrameLayout.setMapFrameLayoutStatusListener(this);
        mapFrameLayout.addView(mapView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mapFrameLayout;
    }

    /**
     * Compass, scale and zoom controls start hidden; setUiOption and setGestureOption can turn
     * them back on later.
     */
    private void initMap() {
        UiSettings settings = baiduMap.getUiSettings();
        settings.setCompassEnabled(false);
        settings.setScaleControlsEnabled(false);
        settings.setZoomControlsEnabled(false);

        registerMarkerListener();
        initLocationListener();
        initCameraListener();
        initClickListener();
    }

    /**
     * Returning false while mapDelegate is null leaves the click to AMap's default handling;
     * otherwise the marker goes to mapDelegate.t and the click is consumed.
     */
    private void registerMarkerListener() {
        markerClickListener = new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (mapDelegate == null) {
                    return false;
                }
                mapDelegate.t(marker);
                return true;
            }
        };
        baiduMap.setOnMarkerClickListener(markerClickListener);
    }

    /**
     * Created only once; positions from AMap's Location are passed as they are, without
     * conversion, and dropped when no locationCallback is set.
     */
    private void initLocationListener() {
        if (locationListener == null) {
            locationListener = new AMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location location) {
                    if (locationCallback != null) {
                        GeoPoint4 point = new GeoPoint4(location.getLatitude(),
                                location.getLongitude());
                        locationCallback.onLocation(point);
                    }
                }
            };
            baiduMap.setOnMyLocationChangeListener(locationListener);
        }
    }

    /**
     * Reports a box centred on the camera target with the same span as the visible region.
     * Example: a visible area from 30.0 to 30.2 latitude and 120.0 to 120.4 longitude with target
     * (30.1, 120.2) gives half spans 0.1 and 0.2. oldLatLng is then (30.0, 120.0) as the southwest
     * corner, and newLatLng is (30.2, 120.4) as the northeast corner.
     */
    private void initCameraListener() {
        if (cameraChangeListener == null) {
            cameraChangeListener = new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition position) {
                    if (cameraCallback != null) {
                        Projection projection = baiduMap.getProjection();
                        if (projection != null) {
                            LatLngBounds latLngBounds = projection.getVisibleRegion().latLngBounds;
                            LatLng northeast = latLngBounds.northeast;
                            double halfLatSpan =
                                    (northeast.latitude - latLngBounds.southwest.latitude) / 2;
                            double halfLngSpan =
                                    (northeast.longitude - latLngBounds.southwest.longitude) / 2;
                            GeoPoint4 newLatLng = new GeoPoint4(
                                    position.target.latitude + halfLatSpan,
                                    position.target.longitude + halfLngSpan);
                            GeoPoint4 oldLatLng = new GeoPoint4(
                                    position.target.latitude - halfLatSpan,
                                    position.target.longitude - halfLngSpan);

                            LatLngBoundsImpl bounds = new LatLngBoundsImpl(
                                    oldLatLng, newLatLng);
                            cameraCallback.onBoundsChange(bounds);
                        }
                    }
                }

                @Override
                public void onCameraChangeFinish(CameraPosition position) {
                    // do nothing
                }
            };
        }
        // Registration sits outside the null check, so calling this again reinstalls the existing
        // listener without creating a new one.
        baiduMap.setOnCameraChangeListener(cameraChangeListener);
    }

    @Override
    public String getMapClassName() {
        return BaiduMapProxy.class.getName();
    }

    /**
     * Keys are compared exactly and case-sensitively; "enablerotate", "enableoverlooking" and any
     * unknown key change nothing.
     */
    @Override
    public void setGestureOption(String key, boolean open) {
        if (baiduMap == null) {
            return;
        }
        if ("showcompass".equals(key)) {
            baiduMap.getUiSettings().setCompassEnabled(open);
        } else if ("enablerotate".equals(key)) {
            // rotation gesture setting is ignored
        } else if ("enablescroll".equals(key)) {
            baiduMap.getUiSettings().setScrollGesturesEnabled(open);
        } else if ("enablezoom".equals(key)) {
            baiduMap.getUiSettings().setZoomGesturesEnabled(open);
        } else if ("enableoverlooking".equals(key)) {
            // overlooking gesture setting is ignored
        }
    }

    /**
     * The two keys are checked independently; any other key leaves the settings as they are.
     */
    @Override
    public void setUiOption(String key, boolean visible) {
        if (mapView == null) {
            return;
        }
        UiSettings settings = baiduMap.getUiSettings();
        if ("showscale".equals(key)) {
            settings.setScaleControlsEnabled(visible);
        }
        if ("showzoom".equals(key)) {
            settings.setZoomControlsEnabled(visible);
        }
    }

    /**
     * A repeat of the last centre, compared by exact double equality, does nothing; center is also
     * overwritten by location updates. Without a coordType, or when the camera is abroad, the
     * coordinates are used as given; otherwise they are converted to gcj02 first.
     */
    @Override
    public void setCenter(double latitude, double longitude, String coordType) {
        boolean isAbroad = baiduMap.getCameraPosition().isAbroad;
        if (center != null && center.latitude == latitude && center.longitude == longitude) {
            return;
        }
        if (TextUtils.isEmpty(coordType) || isAbroad) {
            moveCamera(latitude, longitude);
            return;
        }
        // isAbroad is read again here, but this branch only runs when it was false above.
        GeoPoint4 gcj02 = CoordTypeUtil
            .convertToGcj02(latitude, longitude, coordType,
                baiduMap.getCameraPosition().isAbroad);
        moveCamera(gcj02.latitude, gcj02.longitude);
    }

    @Override
    public GeoPoint4 getCenter() {
        LatLng center = baiduMap.getCameraPosition().target;
        if (center == null) {
            return null;
        }
        return new GeoPoint4(center.latitude, center.longitude);
    }

    /**
     * Projects the camera target to screen pixels and returns a new Point; it returns null when
     * either the target or the projection result is missing.
     */
    @Override
    public Point getScreenCenter() {
        LatLng center = baiduMap.getCameraPosition().target;
        if (center == null) {
            return null;
        }

        Point point = baiduMap.getProjection().toScreenLocation(center);
        if (point == null) {
            return null;
        }

        return new Point(point.x, point.y);
    }

    @Override
    public float getZoom() {
        CameraPosition mapStatus = baiduMap.getCameraPosition();
        // Falls back to zoom 12 when AMap has no camera position; normalizeScale returns the value
        // unchanged.
        return normalizeScale(mapStatus != null ? mapStatus.zoom : 12);
    }

    // zoom levels are passed through unchanged
    private float normalizeZoom(float zoom) {
        return zoom;
    }

    private float normalizeScale(float scale) {
        return scale;
    }

    /**
     * Jumps without animation to zoom 18, tilt 0 and bearing 30, so an earlier zoom is replaced.
     * It then records center, which setCenter compares against and applyPendingCenter animates to.
     */
    private void moveCamera(double latitude, double longitude) {
        if (baiduMap == null) {
            return;
        }
        CameraUpdate mapStatusUpdate = CameraUpdateFactory.newCameraPosition(
                new CameraPosition(new LatLng(latitude, longitude), 18, 0, 30));
        baiduMap.moveCamera(mapStatusUpdate);
        center = new GeoPoint4(latitude, longitude);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        resumeMap();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        pauseMap();
    }

    @Override
    public void onActivityDestroy() {
        // The flag is set before the forced release is posted, so onStart, onStop and onHide
        // ignore any calls that arrive meanwhile.
        super.onActivityDestroy();
        destroyed = true;
        scheduleRelease(true);
    }

    @Override
    public void onHide() {
        super.onHide();
        // After the first hide, later onHide calls return here, so the non-forced release is
        // scheduled only once.
        if (isStopped()) {
            return;
        }
        stopped = true;
        scheduleRelease(false);
    }

    /**
     * When the map isn't paused yet, this requests a pause, which runs on a background thread, and
     * waits 500 ms on the UI executor before releasing. releaseMapIfIdleAfter does not recheck
     * paused. When the map is already paused, the layout is removed and the map released right
     * away.
     */
    public final void releaseMapIfIdle(final boolean force) {
        if (!paused) {
            pauseMap();
            Executors.ui().executeWithDelay(new Runnable() {
                @Override
                public void run() {
                    releaseMapIfIdleAfter(force);
                }
            }, 500L);
        } else {
            removeMapFrameLayout();
            releaseMap(force);
        }
    }

    public final void releaseMapIfIdleAfter(boolean force) {
        removeMapFrameLayout();
        releaseMap(force);
    }

    /**
     * Location updates are stopped before the map resumes; nothing happens after hide or destroy.
     */
    @Override
    public void onStart() {
        if (isStopped()) {
            return;
        }
        stopLocationUpdates();
        resumeMap();
    }

    @Override
    public void onStop() {
        if (isStopped()) {
            return;
        }
        pauseMap();
    }

    private boolean isStopped() {
        return stopped || destroyed;
    }

    /**
     * paused is cleared synchronously, but only while a MapView exists.
     */
    private void resumeMap() {
        if (mapView != null) {
            mapView.onResume();
            paused = false;
        }
    }

    /**
     * mapView.onPause runs on the background executor, and paused becomes true only when that task
     * finishes, so a caller that checks right after this call still sees false.
     */
    private void pauseMap() {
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

    /**
     * Detaches the click and camera listeners, releases and drops the delegate, and forgets both
     * search objects. When no "map" provider exists or it reports unsupported, the MapView is
     * destroyed. Otherwise it is only hidden, and destroyed as well when force is true, which is
     * the onActivityDestroy path; the onHide path keeps it alive but invisible.
     */
    private void releaseMap(boolean force) {
        unregisterMapListeners();
        if (mapDelegate != null) {
            mapDelegate.release();
            mapDelegate = null;
        }

        if (reverseGeocoder != null) {
            reverseGeocoder = null;
        }
        if (poiSearch != null) {
            poiSearch = null;
        }

        MapProvider provider = ProviderManager.getDefault().getProvider("map");
        if (provider == null
            || !provider.isSupported()) {
            destroyMapView();
        } else {
            if (mapView != null) {
                mapView.setVisibility(View.INVISIBLE);
            }
            if (force) {
                destroyMapView();
            }
        }
    }

    /**
     * Setting mapView to null makes resumeMap, pauseMap, setUiOption and includePoints skip their
     * work afterwards.
     */
    private void destroyMapView() {
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
    }

    /**
     * Posting to the UI executor makes the release start on the UI thread whichever thread calls
     * the lifecycle hook.
     */
    private void scheduleRelease(final boolean forceRecreate) {
        Executors.ui().execute(new Runnable() {
            @Override
            public void run() {
                releaseMapIfIdle(forceRecreate);
            }
        });
    }

    /**
     * The status listener is cleared before the layout leaves its parent, and removeAllViews also
     * detaches the MapView from it.
     */
    private void removeMapFrameLayout() {
        if (mapFrameLayout != null) {
            mapFrameLayout.setMapFrameLayoutStatusListener(null);
            ViewParent parent = mapFrameLayout.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mapFrameLayout);
            }
            mapFrameLayout.removeAllViews();
            mapFrameLayout = null;
        }
    }

    /**
     * Returns an empty string when the camera has no target; otherwise the answer comes from
     * getCoordTypeAt.
     */
    @Override
    public String getCoordType() {
        LatLng center = baiduMap.getCameraPosition().target;
        if (center == null) {
            return "";
        }
        return getCoordTypeAt(center.latitude, center.longitude);
    }

    /**
     * The result depends only on the current camera's isAbroad flag: gcj02 when it is false, wgs84
     * when it is true. getCoordTypeFor answers the same way.
     */
    @Override
    public String getCoordTypeAt(double latitude, double longitude) {
        if (!baiduMap.getCameraPosition().isAbroad) {
            return "gcj02";
        }
        return "wgs84";
    }

    /**
     * A new list is built on each call, with wgs84 first and gcj02 second.
     */
    @Override
    public List<String> getSupportedCoordTypes() {
        List<String> supportedCoordTypes = new ArrayList<>();
        supportedCoordTypes.add("wgs84");
        supportedCoordTypes.add("gcj02");
        return supportedCoordTypes;
    }

    @Override
    public String getCoordTypeFor(double latitude, double longitude, String coordType) {
        if (!baiduMap.getCameraPosition().isAbroad) {
            return "gcj02";
        }
        return "wgs84";
    }

    /**
     * Nothing happens when baiduMap is null, so the callback is never called in that case; the
     * bitmap is passed on as AMap delivers it.
     */
    @Override
    public void snapshot(final SnapshotCallback callback) {
        if (baiduMap != null) {
            baiduMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                @Override
                public void onMapScreenShot(Bitmap bitmap) {
                    if (callback != null) {
                        callback.onSnapshot(bitmap);
                    }
                }
            });
        }
    }

    /**
     * locationRequested stays true until applyPendingCenter runs with centerPending also set, so a
     * later position update recentres the camera once. Unlike setMyLocationEnabled, this starts
     * updates without enabling the location layer, and a deniedCount of 2 again stops the flow.
     */
    @Override
    public void requestLocation() {
        locationRequested = true;
        if (LocationClient.isLocationEnabled(context)) {
            requestPermissions(
                new String[] {"android.permission.ACCESS_FINE_LOCATION"},
                new MapBase.PermissionCallback() {
                    @Override
                    public void onResult(int deniedCount) {
                        if (2 == deniedCount) {
                            return;
                        }
            
                        if (locator == null) {
                            locator = new LocationUpdateListener();
                        }
                        startLocationUpdates();
                    }
                });
        } else {
            onLocationDisabled();
        }
    }

    /**
     * Returns the visible region as southwest then northeast, or null when AMap has no projection.
     */
    @Override
    public LatLngBoundsImpl getVisibleBounds() {
        if (baiduMap.getProjection() == null) {
            return null;
        }
        LatLngBounds bounds = baiduMap.getProjection().getVisibleRegion().latLngBounds;
        return new LatLngBoundsImpl(toPoint(bounds.southwest), toPoint(bounds.northeast));
    }

    public final GeoPoint4 toPoint(LatLng latLng) {
        return new GeoPoint4(latLng.latitude, latLng.longitude);
    }

    /**
     * With no MapView the call returns without invoking the callback, and an empty list reports
     * onFail and then onComplete. toLeft holds the usable width and toRight the usable height
     * after padding. Example: a 1080×1920 view with padding 40 left, 40 right, 100 top and 60
     * bottom gives 1000 and 1760.
     */
    @Override
    public void includePoints(List<GeoPoint4> latitudeGroup, Rect padding, final SearchCallback callback) {
        if (mapView == null) {
            return;
        }
        if (latitudeGroup.size() == 0) {
            if (callback != null) {
                callback.onFail("no points included");
                callback.onComplete();
            }
            return;
        }
        if (padding == null) {
            padding = new Rect(0, 0, 0, 0);
        }
        LatLngBounds latLngBounds = buildBounds(latitudeGroup);
        int toLeft = mapView.getWidth() - padding.left - padding.right;
        int toRight = mapView.getHeight() - padding.top - padding.bottom;
        Point center = new Point();
        center.x = mapView.getWidth() / 2 - (padding.right - padding.left) / 2;
        center.y = mapView.getHeight() / 2 - (padding.bottom - padding.top) / 2;
        // The temporary listener fires on the first camera change. It reinstalls
        // cameraChangeListener and reports success, so bounds callbacks are not delivered until
        // the animation starts moving the camera.
        baiduMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                baiduMap.setOnCameraChangeListener(cameraChangeListener);
                if (callback != null) {
                    callback.onSuccess();
                    callback.onComplete();
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // do nothing
            }
        });
        baiduMap.animateCamera(CameraUpdateFactory.newLatLngBoundsWithSize(
            latLngBounds, toLeft, toRight, 0));
    }

    /**
     * Groups points by label, used as the coordinate type, and builds one box per group. It
     * converts each box's northeast and southwest corners to gcj02 and merges those corners into
     * one box. Example: two wgs84 points and one gcj02 point make two groups, with two converted
     * corners from each. A null label is a valid HashMap key and forms its own group;
     * includePoints never passes an empty list.
     */
    public final LatLngBounds buildBounds(List<GeoPoint4> latitudeGroup) {
        HashMap<String, LatLngBounds.Builder> mapTypeBuilderMap = new HashMap<>();
        for (GeoPoint4 point : latitudeGroup) {
            LatLngBounds.Builder sameMapTypeBoundsBuilder = mapTypeBuilderMap.get(point.label);
            if (sameMapTypeBoundsBuilder == null) {
                sameMapTypeBoundsBuilder = new LatLngBounds.Builder();
                mapTypeBuilderMap.put(point.label, sameMapTypeBoundsBuilder);
            }
            sameMapTypeBoundsBuilder.include(new LatLng(point.latitude, point.longitude));
        }

        LatLngBounds.Builder mergeBoundsBuilder = new LatLngBounds.Builder();
        for (String mapType : mapTypeBuilderMap.keySet()) {
            LatLngBounds.Builder mapTypeMergeBounds = mapTypeBuilderMap.get(mapType);
            if (mapTypeMergeBounds != null) {
                LatLngBounds mapTypeBounds = mapTypeMergeBounds.build();
                GeoPoint4 northEast = CoordTypeUtil
                    .convertToGcj02(mapTypeBounds.northeast.latitude,
                        mapTypeBounds.northeast.longitude, mapType,
                        baiduMap.getCameraPosition().isAbroad);
                mergeBoundsBuilder.include(new LatLng(northEast.latitude, northEast.longitude));
                GeoPoint4 southWest = CoordTypeUtil.convertToGcj02(
                    mapTypeBounds.southwest.latitude, mapTypeBounds.southwest.longitude, mapType,
                    baiduMap.getCameraPosition().isAbroad);
                mergeBoundsBuilder.include(new LatLng(southWest.latitude, southWest.longitude));
            }
        }
        return mergeBoundsBuilder.build();
    }

    /**
     * Only the click and camera listeners are cleared here; the marker and location listeners stay
     * registered on the AMap.
     */
    private void unregisterMapListeners() {
        if (baiduMap != null) {
            baiduMap.setOnMapClickListener(null);
            baiduMap.setOnCameraChangeListener(null);
        }
    }

    /**
     * A tap first hides the delegate's info windows and then reports the point through
     * mapLoadListener.onMapClick.
     */
    private void initClickListener() {
        baiduMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                if (mapDelegate != null) {
                    mapDelegate.hideInfoWindows();
                }
                if (mapLoadListener != null) {
                    mapLoadListener.onMapClick(new GeoPoint4(point.latitude, point.longitude));
                }
            }
        });
    }

    /**
     * Updates that arrive after releaseMap are ignored because mapDelegate is null by then. center
     * becomes the result of convertCoord called with "wgs84" and "gcj02" in the positions
     * convertCoordinate uses for toType and fromType.
     */
    public class LocationUpdateListener implements PositionListener {
        @Override
        public void onPositionUpdate(double latitude, double longitude, float zoom) {
            if (mapDelegate == null) {
                return;
            }
            zoomLevel = zoom;
            center = CoordTypeUtil.convertCoord("wgs84", "gcj02", latitude, longitude);
            applyPendingCenter();
        }
    }

    /**
     * Recentring needs a known center and both locationRequested and centerPending set. Both flags
     * are cleared before the animation, so each request recentres at most once, animating over
     * 1000 ms to zoom 18, tilt 0 and bearing 30.
     */
    @Override
    public void applyPendingCenter() {
        if (center == null) {
            return;
        }
        if (!locationRequested || !centerPending) {
            return;
        }
        locationRequested = false;
        centerPending = false;
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(
                new LatLng(center.latitude, center.longitude), 18, 0, 30));
        baiduMap.animateCamera(cameraUpdate, 1000L, null);
    }

    /**
     * One instance serves one reverseGeocode call and holds that call's geocoder and callback;
     * lock guards only the release of the geocoder reference.
     */
    public class ReverseGeocodeListener implements GeocodeSearch.OnGeocodeSearchListener {
        public final Object lock = new Object();
        public GeocodeSearch geocoder;
        public GeocodeCallback callback;

        public ReverseGeocodeListener(GeocodeSearch geocoder, GeocodeCallback callback) {
            this.geocoder = geocoder;
            this.callback = callback;
        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {
        }

        /**
         * A null result or any code other than 1000 yields an empty list. Otherwise the first
         * entry describes the queried point, with the formatted address, the city and the query's
         * coordinates, or 0 when the query is missing. Nearby POIs follow, sharing that city, with
         * 0 for a missing point and duplicates skipped. The callback is always called once, and
         * then the geocoder is released.
         */
        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
            final List<PoiInfo> data = new ArrayList<>();
            if (regeocodeResult == null || resultCode != 1000) {
                LogUtility.e(TAG, "ReverseGeoCodeResult is null");
            } else {
                PoiInfo reverseCenter = new PoiInfo();
                RegeocodeAddress ggreocodeResult = regeocodeResult.getRegeocodeAddress();
                if (ggreocodeResult != null) {
                    String address = ggreocodeResult.getFormatAddress();
                    String city = ggreocodeResult.getCity();
                    reverseCenter.snippet = address;
                    reverseCenter.city = city;
                    reverseCenter.coordType = "gcj02";
                    reverseCenter.latitude = regeocodeResult.getRegeocodeQuery() == null
                        ? 0 : regeocodeResult.getRegeocodeQuery().getPoint().getLatitude();
                    reverseCenter.longitude = regeocodeResult.getRegeocodeQuery() == null
                        ? 0 : regeocodeResult.getRegeocodeQuery().getPoint().getLongitude();
                    data.add(reverseCenter);
                    List<com.amap.api.services.core.PoiItem> poiItemList =
                            ggreocodeResult.getPois();
                    if (poiItemList != null && poiItemList.size() > 0) {
                        for (com.amap.api.services.core.PoiItem aMapPoiItem : poiItemList) {
                            if (aMapPoiItem == null) {
                                continue;
                            }

                            String addressName = aMapPoiItem.getSnippet();
                            PoiInfo poiItem = new PoiInfo();
                            poiItem.snippet = addressName;
                            poiItem.latitude = aMapPoiItem.getLatLonPoint() == null ? 0
                                : aMapPoiItem.getLatLonPoint().getLatitude();
                            poiItem.longitude = aMapPoiItem.getLatLonPoint() == null ? 0
                                : aMapPoiItem.getLatLonPoint().getLongitude();
                            poiItem.city = city;
                            poiItem.title = aMapPoiItem.getTitle();
                            if (!data.contains(poiItem)) {
                                data.add(poiItem);
                            }
                        }
                    }
                }
            }
            callback.onResult(data);
            release();
        }

        /**
         * Drops only this listener's geocoder reference; the proxy's reverseGeocoder field is left
         * as it is.
         */
        public void release() {
            synchronized (lock) {
                if (geocoder != null) {
                    geocoder = null;
                }
            }
        }
    }
}
