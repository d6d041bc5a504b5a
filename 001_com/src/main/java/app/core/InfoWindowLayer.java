package app.core;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map widget's info windows: one marker an item, its info window (title and snippet) shown.
 * New items replace the previous ones.
 */
public class InfoWindowLayer {
    public final MapView mapView;
    public final List<Marker> markers = new ArrayList<>();

    public InfoWindowLayer(MapView mapView) {
        this.mapView = mapView;
    }

    public void setItems(List<MapOverlayItem> items) {
        release();
        if (items == null) {
            return;
        }
        AMap map = mapView.getMap();
        for (MapOverlayItem item : items) {
            GeoPoint4 point = CoordTypeUtil.convertToGcj02(item.latitude, item.longitude,
                    item.coordType, map.getCameraPosition().isAbroad);
            Marker marker = map.addMarker(new MarkerOptions()
                    .position(new LatLng(point.latitude, point.longitude))
                    .title(item.title).snippet(item.snippet));
            marker.showInfoWindow();
            markers.add(marker);
        }
    }

    public void hide() {
        for (Marker marker : markers) {
            marker.hideInfoWindow();
        }
    }

    public void release() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }
}
