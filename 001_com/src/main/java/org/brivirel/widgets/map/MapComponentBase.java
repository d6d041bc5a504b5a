package org.brivirel.widgets.map;

import android.view.View;

import java.util.List;

import app.core.GeoPoint2;
import app.core.GeoPoint4;
import app.core.MapOverlayItem;
import org.brivirel.component.bridge.RenderEventCallback;

/**
 * Base of the map widget's component over a map SDK (app.core.MapComponent): the calls the map
 * view hands on to it.
 */
public abstract class MapComponentBase {

    /** Shows a view as a marker at a location. */
    public abstract void addViewMarker(View view, GeoPoint2 location);

    /** Redraws the map. */
    public abstract void refresh();

    /** Releases the layers and the map. */
    public abstract void release();

    /** Takes away a view shown by addViewMarker. */
    public abstract void removeViewMarker(View view, GeoPoint2 location);

    /** Hides the info windows. */
    public abstract void hideInfoWindows();

    public abstract void setMapClickListener(IMapView.OnMapClickListener mapClickListener);

    /** Circle data. */
    public abstract void setCircleData(String data);

    /** Label data. */
    public abstract void setLabelData(String data);

    /** Info window items. */
    public abstract void setOverlays(List<MapOverlayItem> items);

    /** Text data. */
    public abstract void setTextData(String data);

    /** An event the page registers. */
    public abstract void registerEvent(String event, RenderEventCallback callback);

    public abstract void setMapLoadedCallback(IMapView.OnMapLoadedCallback callback);

    /** Map style. */
    public abstract void setMapStyle(String style);

    public abstract void setLabelCallback(IMapView.LabelDataCallback callback);

    /** Polygon data. */
    public abstract void setPolygonData(String data);

    /** Grid data. */
    public abstract void setGridData(String data);

    /** Adds a marker. */
    public abstract void addMarker(int type, GeoPoint4 point, boolean enabled, int width, int height,
            IMapView.OnMarkerClickListener listener, IMapView.ResultCallback callback);
}
