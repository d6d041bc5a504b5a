package org.brivirel.webviewapp.component.map;

import app.core.HybridHost;
import app.core.LocationInfo;
import app.core.MapMarker;
import app.core.StyleItem;

import android.graphics.Point;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.webappdynamic.R;

/**
 * The map of the web system.webgeolocation screens (openLocation, chooseLocation), made by the
 * "webmap" provider: the AMap map of BaiduMapProxy, with the calls those screens make: camera
 * moves, markers pinned to a point of the view, and nearby / keyword place searches.
 */
public class MapController extends BaiduMapProxy {
    public final List<Marker> pinnedMarkers = new ArrayList<>();

    public MapController(HybridHost host) {
        super(host);
    }

    public View getMapView() {
        return getView();
    }

    public void moveToLocation(double latitude, double longitude, String coordType) {
        setCenterLocation(latitude, longitude, coordType);
    }

    public void setMyLocationEnabled(boolean enabled) {
        setShowMyLocation(enabled);
    }

    public Point getCenterPoint() {
        return getScreenCenter();
    }

    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        setOnMapUpdatedListener(listener == null ? null : new OnMapUpdatedListener() {
            @Override
            public void onMapUpdated() {
                listener.onMapLoaded();
            }
        });
    }

    /** The screen's own camera listener takes the place of the region one. */
    public void setOnCameraChangeListener(final OnCameraChangeListener listener) {
        map.setOnCameraChangeListener(listener == null ? cameraListener : new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                listener.onCameraMoveStarted();
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                listener.onCameraMoveEnded();
                listener.onCameraChangeFinished(position == null || position.target == null ? null
                        : new StyleItem(position.target.latitude, position.target.longitude));
            }
        });
    }

    /** Each marker stays at its point (x, y) of the view while the map moves under it. */
    public void addMarkers(List<MapMarker> markers) {
        for (MapMarker item : markers) {
            Marker marker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(
                    BaiduMapController.GEOLOCATION_MARKER.equals(item.id)
                            ? R.mipmap.webapp_geolocation : R.mipmap.webapp_default_marker)));
            marker.setPositionByPixels(item.x, item.y);
            pinnedMarkers.add(marker);
        }
    }

    @Override
    public void clearMarkers() {
        super.clearMarkers();
        for (Marker marker : pinnedMarkers) {
            marker.remove();
        }
        pinnedMarkers.clear();
    }

    /** The places around a point: the point's own address first, then the places near it. */
    public void searchNearbyPoi(StyleItem point, NearbyPoiCallback callback) {
        reverseGeocode(point, callback);
    }

    /** The places matching a keyword in the city of the given place. */
    public void searchPoiByKeyword(String keyword, LocationInfo place, KeywordSearchCallback callback) {
        searchPoi(keyword, place, callback);
    }

    public interface NearbyPoiCallback extends GeocodeCallback {
    }

    public interface KeywordSearchCallback extends PoiCallback {
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraMoveStarted();

        void onCameraMoveEnded();

        void onCameraChangeFinished(StyleItem centerPosition);
    }
}
