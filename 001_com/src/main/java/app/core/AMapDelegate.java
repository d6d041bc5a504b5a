/*
 * Declares everything one delegate offers for driving a 2D AMap map through a single interface. It
 * covers the view lifecycle (initialize, onResume, onPause, destroy), adding markers, circles,
 * polylines, polygons, text, ground overlays and tile overlays, camera moves and zoom, listener
 * registration, UI and style toggles, and queries such as bounds, zoom limits and the user's
 * location. Added overlays come back either as SDK model objects or as this package's handle
 * types.
 */
package app.core;

import android.location.Location;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.GroundOverlayOptions;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.PolygonOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.maps2d.model.Text;
import com.amap.api.maps2d.model.TextOptions;
import com.amap.api.maps2d.model.TileOverlay;
import com.amap.api.maps2d.model.TileOverlayOptions;

import java.util.List;

/**
 * Only some methods declare the checked RemoteException. Callers must catch it for those, while
 * calls such as setZoomControlsEnabled, setLogoPosition, setMapType, getZoomLevel or getMapBounds
 * need no handler.
 */
public interface AMapDelegate {
    void addMapViewOverlay();

    CameraPosition getCameraPosition() throws RemoteException;

    void onPause();

    void destroy();

    void onResume();


    /**
     * Returns the SDK's own Circle model. It is named in full because the unqualified Circle in
     * this package is a different type, the one addLocationCircle takes.
     */
    com.amap.api.maps2d.model.Circle addCircle(CircleOptions circleOptions) throws RemoteException;

    /**
     * Takes this package's Circle rather than the SDK circle that addCircle returns. It returns
     * nothing, so the caller keeps its own reference.
     */
    void addLocationCircle(Circle circle) throws RemoteException;

    void clear() throws RemoteException;

    /**
     * Ground overlays and markers come back as this package's GroundOverlayHandle and
     * MarkerHandle. Polylines, tile overlays and text return the SDK objects directly.
     */
    GroundOverlayHandle addGroundOverlay(GroundOverlayOptions groundOverlayOptions) throws RemoteException;

    TileOverlay addTileOverlay(TileOverlayOptions tileOverlayOptions) throws RemoteException;

    Handler getMainHandler();

    View getView() throws RemoteException;

    /**
     * The callback is an AMap.CancelableCallback. The duration is a long.
     */
    void animateCamera(CameraUpdate cameraUpdate, long duration, AMap.CancelableCallback callback) throws RemoteException;

    /**
     * Unlike animateCamera this takes no duration, but it accepts the same CancelableCallback
     * type.
     */
    void moveCamera(CameraUpdate cameraUpdate, AMap.CancelableCallback callback) throws RemoteException;

    MarkerHandle addMarker(MarkerOptions markerOptions) throws RemoteException;

    /**
     * This finish listener and the POI listener of setOnPOIClickListener use types declared in
     * MapClient. The other listener setters take the SDK's AMap interfaces.
     */
    void setOnCameraChangeFinishListener(MapClient.OnCameraChangeFinishListener onCameraChangeFinishListener) throws RemoteException;

    void setOnMapClickListener(AMap.OnMapClickListener onMapClickListener) throws RemoteException;

    void setOnMarkerClickListener(AMap.OnMarkerClickListener markerListener) throws RemoteException;

    void setOnMarkerDragListener(AMap.OnMarkerDragListener markerDragListener) throws RemoteException;

    void setZoom(float zoom) throws RemoteException;

    void setZoomControlsEnabled(boolean enabled);

    void setCameraUpdate(CameraUpdate cameraUpdate) throws RemoteException;

    void setCameraPosition(CameraUpdate cameraUpdate) throws RemoteException;

    Polyline addPolyline(PolylineOptions polylineOptions) throws RemoteException;

    void setOnCameraChangeListener(AMap.OnCameraChangeListener onCameraChangeListener) throws RemoteException;

    void setOnMapLongClickListener(AMap.OnMapLongClickListener mapLongClickListener);

    void setOnMapTouchListener(AMap.OnMapTouchListener mapTouchListener) throws RemoteException;

    void setOnMapLoadedListener(AMap.OnMapLoadedListener mapLoadedListener) throws RemoteException;

    void refreshMap() throws RemoteException;

    void setLogoPosition(int position);

    void setScrollGesturesEnabled(boolean enabled);

    void setCompassEnabled(boolean enabled);

    void setMaxFps(int maxFps);

    /**
     * Reports success as a boolean. removeCustomStyle also returns a boolean and takes a string
     * id.
     */
    boolean setCustomMapStyle(String style) throws RemoteException;

    void setMyLocationEnabled(boolean enabled) throws RemoteException;

    void setOnMapScreenshotListener(AMap.OnMapScreenShotListener listener) throws RemoteException;

    /**
     * Named in full because it returns the SDK Polygon model.
     */
    com.amap.api.maps2d.model.Polygon addPolygon(PolygonOptions polygonOptions) throws RemoteException;

    float getMaxZoomLevel();

    /**
     * Yields the same MarkerHandle wrapper that addMarker hands out, not SDK markers.
     */
    List<MarkerHandle> getMapScreenMarkers() throws RemoteException;

    LatLngBounds getMapBounds();
    void setMyLocationStyle(MyLocationStyle myLocationStyle) throws RemoteException;
    boolean removeCustomStyle(String id);

    float getScalePerPixel();

    /**
     * Returns this package's Projection type, since no maps2d Projection is imported.
     */
    Projection getProjection() throws RemoteException;

    int getMapType();

    void setMapType(int mapType);

    void setTrafficEnabled(boolean enabled) throws RemoteException;

    float getMinZoomLevel();

    float getZoomLevel();

    void setIndoorEnabled(boolean enabled) throws RemoteException;

    /**
     * Read-side counterpart of setOnMarkerClickListener.
     */
    AMap.OnMarkerClickListener getMarkerClickListener() throws RemoteException;

    void setMyLocationType(int locationType) throws RemoteException;

    int getMyLocationType() throws RemoteException;

    void setZoomGesturesEnabled(boolean enabled);

    Location getMyLocation() throws RemoteException;

    Text addText(TextOptions textOptions) throws RemoteException;

    UiSettings getUiSettings() throws RemoteException;

    boolean isTrafficEnabledState() throws RemoteException;

    boolean isMyLocationEnabled() throws RemoteException;

    void setOnPOIClickListener(MapClient.OnPoiClickListener listener) throws RemoteException;

    int getViewId();

    void setMapLanguage(String language) throws RemoteException;

    void setInfoWindowAdapter(AMap.InfoWindowAdapter infoWindowAdapter) throws RemoteException;

    int getMapTextZIndex();

    void initialize() throws RemoteException;

    /**
     * Takes a platform Location. Unlike getMyLocation it declares no RemoteException.
     */
    void setMyLocation(Location location);

    void setOnMyLocationChangeListener(AMap.OnMyLocationChangeListener listener) throws RemoteException;

    void updateViewLayoutParams();
}
