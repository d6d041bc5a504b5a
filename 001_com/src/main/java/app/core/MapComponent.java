/*
 * Implements the map widget base on an AMap 2D map and its MapView. Each overlay kind lives in its
 * own layer object, created by the first call that supplies its data or callback and reused
 * afterwards. Circles, polygons, grid cells and texts are drawn through the AMap instance, while
 * the base, label and info-window layers take the MapView. Markers, marker icon, bubble text and
 * marker removal all go through the base layer, so they take effect only once it exists. release
 * and clearOverlays both empty the overlay layers, but only release destroys the base layer.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.List;

import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.component.view.flexbox.PercentFlexboxLayout;
import org.brivirel.runtime.HapEngine;
import org.brivirel.widgets.map.MapBase;
import org.brivirel.widgets.map.IMapView;

public class MapComponent extends org.brivirel.widgets.map.MapComponentBase {
    public static final int MAX_LEVEL = 2147483646;
    public BaseMapLayer mapLayer;
    public CircleLayer circleLayer;
    public GridLayer gridLayer;
    public InfoWindowLayer infoWindowLayer;
    public LabelLayer labelLayer;
    public AMap mapProvider;
    public MapView mapView;
    public PolygonLayer polygonLayer;
    public MapTextLayer textLayer;
    public Context context;
    public RenderEventCallback renderCallback;
    public HapEngine engine;
    public MapBase.InfoWindowListener infoWindowListener;
    public MapBase.TouchListener touchListener;
    public MapBase.RegionListener regionListener;

    /**
     * Only stores the collaborators. No layer is built here, so every layer field starts null.
     */
    public MapComponent(RenderEventCallback callback, HapEngine hapEngine, Context context, MapView mapView,
                        AMap mapCallbacks) {
        this.engine = hapEngine;
        this.context = context;
        this.mapView = mapView;
        this.mapProvider = mapCallbacks;
        this.renderCallback = callback;
    }

    /**
     * Turns an arbitrary view into a marker icon. The view is attached to the MapView so that it
     * gets laid out. The first layout callback snapshots its drawing cache into a bitmap, adds the
     * marker, then detaches the view and removes the listener, so this runs once. It returns
     * without effect when the map view is missing or the location is null or unset. The view must
     * be a PercentFlexboxLayout, or the cast throws.
     */
    @Override
    public void addViewMarker(final View infoWindowView, GeoPoint2 location) {
        if (this.mapView == null || location == null || location.isUnset()) return;
        final GeoPoint4 convertToGcj02 = CoordTypeUtil.convertToGcj02(location.latitude, location.longitude, location.name, this.mapProvider.getCameraPosition().isAbroad);
        final PercentFlexboxLayout markerView = (PercentFlexboxLayout) infoWindowView;
        final MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(convertToGcj02.latitude, convertToGcj02.longitude));
        this.mapView.addView(markerView);
        markerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                try {
                    markerView.buildDrawingCache();
                    Bitmap drawingCache = markerView.getDrawingCache();
                    // A zIndex near the largest int value keeps this marker drawn above overlays
                    // with ordinary zIndex values.
                    MapComponent.this.mapProvider.addMarker(markerOptions.icon(BitmapDescriptorFactory.fromBitmap(drawingCache)).zIndex(2.14748365E9f));
                    // The bitmap is recycled right after the descriptor is built, so
                    // BitmapDescriptorFactory.fromBitmap must be done reading it by then.
                    if (drawingCache != null && !drawingCache.isRecycled()) {
                        drawingCache.recycle();
                    }
                    if (markerView != null) {
                        markerView.removeOnLayoutChangeListener(this);
                        MapComponent.this.mapView.removeView(markerView);
                    }
                } catch (Exception e) {
                    // Any failure here is printed and not rethrown, so it never escapes the layout
                    // pass.
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void refresh() {
        if (this.mapLayer == null) {
            return;
        }
        mapLayer.refresh();
    }

    @Override
    public void release() {
        // Layers that were never created are skipped, and the base layer is destroyed last.
        InfoWindowLayer infoWindowLayer = this.infoWindowLayer;
        if (infoWindowLayer != null) {
            infoWindowLayer.release();
        }
        CircleLayer circleLayer = this.circleLayer;
        if (circleLayer != null) {
            circleLayer.release();
        }
        MapTextLayer textLayer = this.textLayer;
        if (textLayer != null) {
            textLayer.release();
        }
        PolygonLayer polygonLayer = this.polygonLayer;
        if (polygonLayer != null) {
            polygonLayer.release();
        }
        GridLayer gridLayer = this.gridLayer;
        if (gridLayer != null) {
            gridLayer.release();
        }
        LabelLayer labelLayer = this.labelLayer;
        if (labelLayer != null) {
            labelLayer.release();
        }
        BaseMapLayer baseMapLayer = this.mapLayer;
        if (baseMapLayer != null) {
            baseMapLayer.destroy();
        }
    }

    @Override
    public void removeViewMarker(View markerView, GeoPoint2 location) {
        ViewGroup viewGroup = this.mapView;
        if (viewGroup != null && markerView != null) {
            viewGroup.removeView(markerView);
        }
    }

    /**
     * Does nothing before setOverlays has created the info-window layer.
     */
    @Override
    public void hideInfoWindows() {
        InfoWindowLayer infoWindowLayer = this.infoWindowLayer;
        if (infoWindowLayer == null) {
            return;
        }
        infoWindowLayer.hide();
    }

    /**
     * setMapClickListener, setMapLoadedCallback and setMapStyle create the base layer on demand;
     * refresh, addMarker and t do not, and return silently until one of those has run.
     */
    @Override
    public void setMapClickListener(IMapView.OnMapClickListener mapClickListener) {
        if (this.mapLayer == null) {
            this.mapLayer = new BaseMapLayer(this.mapView, this.context, this.renderCallback, this.engine);
        }
        this.mapLayer.setListener(mapClickListener);
    }

    @Override
    public void setCircleData(String data) {
        // The string is passed on unchanged; the circle layer is built on the first call and
        // reused after that.
        if (this.circleLayer == null) {
            this.circleLayer = new CircleLayer(this.mapProvider, this.renderCallback, this.engine);
        }
        this.circleLayer.setData(data);
    }

    @Override
    public void setLabelData(String s) {
        // setLabelCallback shares this layer, so data and callback reach the same object whichever
        // is called first.
        if (this.labelLayer == null) {
            this.labelLayer = new LabelLayer(this.mapView, this.engine, this.renderCallback);
        }
        this.labelLayer.setData(s);
    }

    @Override
    public void setOverlays(List<MapOverlayItem> list) {
        // The info-window layer is created on first use and receives the whole item list.
        if (this.infoWindowLayer == null) {
            this.infoWindowLayer = new InfoWindowLayer(this.mapView);
        }
        this.infoWindowLayer.setItems(list);
    }

    @Override
    public void setTextData(String s) {
        if (this.textLayer == null) {
            this.textLayer = new MapTextLayer(this.mapProvider, this.renderCallback);
        }
        this.textLayer.setData(s);
    }

    /**
     * Ignores its arguments; registering an event has no effect on this component.
     */
    @Override
    public void registerEvent(String s, RenderEventCallback callback) {
    }

    @Override
    public void setMapLoadedCallback(IMapView.OnMapLoadedCallback callback) {
        // Same lazy creation as setMapClickListener and setMapStyle: whichever of the three runs
        // first builds the one base layer the others reuse.
        if (mapLayer == null) {
            this.mapLayer = new BaseMapLayer(this.mapView, this.context, this.renderCallback, this.engine);
        }
        this.mapLayer.setCallback(callback);
    }

    @Override
    public void setMapStyle(String s) {
        if (this.mapLayer == null) {
            this.mapLayer = new BaseMapLayer(this.mapView, this.context, this.renderCallback, this.engine);
        }

        this.mapLayer.setStyle(s);
    }

    @Override
    public void setLabelCallback(IMapView.LabelDataCallback callback) {
        if (this.labelLayer == null) {
            this.labelLayer = new LabelLayer(this.mapView, this.engine, this.renderCallback);
        }
        this.labelLayer.setCallback(callback);
    }

    @Override
    public void setPolygonData(String s) {
        if (this.polygonLayer == null) {
            this.polygonLayer = new PolygonLayer(this.mapProvider, this.renderCallback, this.engine);
        }
        this.polygonLayer.setData(s);
    }

    @Override
    public void setGridData(String s) {
        if (this.gridLayer == null) {
            this.gridLayer = new GridLayer(this.mapProvider, this.renderCallback, this.engine);
        }
        this.gridLayer.setData(s);
    }

    /**
     * Markers are dropped without notice until setMapClickListener, setMapLoadedCallback or
     * setMapStyle has created the base layer.
     */
    @Override
    public void addMarker(int type, GeoPoint4 geoPoint4, boolean enabled, int firstValue, int secondValue,
            IMapView.OnMarkerClickListener listener, IMapView.ResultCallback callback) {
        BaseMapLayer baseMapLayer = this.mapLayer;
        if (baseMapLayer == null) {
            return;
        }
        baseMapLayer.addMarker(type, geoPoint4, enabled, firstValue, secondValue, listener, callback);
    }

    /**
     * Hands an existing AMap marker to the base layer's bindMarker; skipped while no base layer
     * exists.
     */
    public void t(Marker handle) {
        BaseMapLayer baseMapLayer = this.mapLayer;
        if (baseMapLayer == null) {
            return;
        }

        baseMapLayer.bindMarker(handle);
    }

    public void setInfoWindowListener(MapBase.InfoWindowListener listener) {
        this.infoWindowListener = listener;
    }

    public void setTouchListener(MapBase.TouchListener listener) {
        this.touchListener = listener;
    }

    public void setRegionListener(MapBase.RegionListener listener) {
        this.regionListener = listener;
    }

    /** The icon (a path) of the markers added after this call. */
    public void setMarkerIcon(String markerIcon) {
        // Before the base layer exists, the value is dropped rather than kept for later; the same
        // holds for setBubbleText.
        if (this.mapLayer != null) {
            this.mapLayer.markerIcon = markerIcon;
        }
    }

    /** The bubble (info window) text of the markers added after this call. */
    public void setBubbleText(String bubbleText) {
        if (this.mapLayer != null) {
            this.mapLayer.bubbleText = bubbleText;
        }
    }

    /**
     * Removes the base layer's marker with this id; does nothing before the base layer exists.
     */
    public void removeOverlay(String id) {
        if (this.mapLayer != null) {
            this.mapLayer.removeMarker(id);
        }
    }

    /** Removes the circles, polygons, grid cells and texts drawn at this zIndex. */
    public void removeLayer(String zIndex) {
        float z;
        // Example: "2.5" removes everything at zIndex 2.5f. A non-numeric string, or null, throws
        // a RuntimeException subclass that is caught, so nothing changes. Label and info-window
        // layers are never touched.
        try {
            z = Float.parseFloat(zIndex);
        } catch (RuntimeException e) {
            return;
        }
        if (this.circleLayer != null) {
            this.circleLayer.removeZIndex(z);
        }
        if (this.polygonLayer != null) {
            // Polygons and grid cells go through the same static helper, each with its own layer's
            // list.
            PolygonLayer.removeZIndex(this.polygonLayer.polygons, z);
        }
        if (this.gridLayer != null) {
            PolygonLayer.removeZIndex(this.gridLayer.cells, z);
        }
        if (this.textLayer != null) {
            this.textLayer.removeZIndex(z);
        }
    }

    /** Removes every overlay and marker; the layers stay for new data. */
    public void clearOverlays() {
        if (this.infoWindowLayer != null) {
            this.infoWindowLayer.release();
        }
        if (this.circleLayer != null) {
            this.circleLayer.release();
        }
        if (this.textLayer != null) {
            this.textLayer.release();
        }
        if (this.labelLayer != null) {
            this.labelLayer.release();
        }
        if (this.polygonLayer != null) {
            this.polygonLayer.release();
        }
        if (this.gridLayer != null) {
            this.gridLayer.release();
        }
        // Unlike release, the base layer is only emptied of markers, not destroyed.
        if (this.mapLayer != null) {
            this.mapLayer.removeMarkers();
        }
    }
}
