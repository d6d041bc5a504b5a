package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.runtime.HapEngine;
import org.brivirel.widgets.map.IMapView;

/**
 * The map widget's base layer over the map view's map: its style, its click and loaded
 * listeners, and the markers added through it, each kept with its id and click listener.
 */
public class BaseMapLayer {
    public final MapView mapView;
    public final AMap map;
    public final Map<String, Marker> markers = new HashMap<>();
    public final Map<String, IMapView.OnMarkerClickListener> markerListeners = new HashMap<>();
    /** The icon (a path) and the bubble text of the markers added from now on; none: the SDK's default icon, no bubble. */
    public String markerIcon;
    public String bubbleText;

    public BaseMapLayer(MapView mapView, Context context, RenderEventCallback callback, HapEngine engine) {
        this.mapView = mapView;
        this.map = mapView.getMap();
    }

    public void refresh() {
        map.invalidate();
    }

    public void setListener(final IMapView.OnMapClickListener listener) {
        map.setOnMapClickListener(listener == null ? null : new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                listener.onMapClick(new GeoPoint4(latLng.latitude, latLng.longitude));
            }
        });
    }

    public void setCallback(final IMapView.OnMapLoadedCallback callback) {
        map.setOnMapLoadedListener(callback == null ? null : new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                callback.onMapLoaded();
            }
        });
    }

    /** chosen here: "satellite" shows the satellite map, any other style the normal one. */
    public void setStyle(String style) {
        map.setMapType("satellite".equals(style) ? AMap.MAP_TYPE_SATELLITE : AMap.MAP_TYPE_NORMAL);
    }

    /**
     * Adds a marker at the point (in the point's label as coordinate type); enabled makes it
     * draggable. width and height are not applied to the icon.
     */
    public void addMarker(int type, GeoPoint4 point, boolean enabled, int width, int height,
            IMapView.OnMarkerClickListener listener, IMapView.ResultCallback callback) {
        if (point == null) {
            if (callback != null) {
                callback.onFail("no location");
                callback.onComplete();
            }
            return;
        }
        GeoPoint4 gcj02 = CoordTypeUtil.convertToGcj02(point.latitude, point.longitude, point.label,
                map.getCameraPosition().isAbroad);
        MarkerOptions options = new MarkerOptions()
                .position(new LatLng(gcj02.latitude, gcj02.longitude)).draggable(enabled).title(bubbleText);
        if (!TextUtils.isEmpty(markerIcon)) {
            options.icon(BitmapDescriptorFactory.fromPath(markerIcon));
        }
        Marker marker = map.addMarker(options);
        marker.setObject(type);
        markers.put(marker.getId(), marker);
        if (listener != null) {
            markerListeners.put(marker.getId(), listener);
        }
        if (callback != null) {
            callback.onSuccess();
            callback.onComplete();
        }
    }

    /** A click on a marker: tells the listener of the marker added here with the same id. */
    public void bindMarker(Marker handle) {
        Marker marker = markers.get(handle.getId());
        IMapView.OnMarkerClickListener listener = markerListeners.get(handle.getId());
        if (marker != null && listener != null) {
            listener.onMarkerClick((Integer) marker.getObject());
        }
    }

    public void removeMarker(String id) {
        Marker marker = markers.remove(id);
        markerListeners.remove(id);
        if (marker != null) {
            marker.remove();
        }
    }

    public void removeMarkers() {
        for (Marker marker : markers.values()) {
            marker.remove();
        }
        markers.clear();
        markerListeners.clear();
    }

    public void destroy() {
        removeMarkers();
        map.setOnMapClickListener(null);
        map.setOnMapLoadedListener(null);
    }
}
