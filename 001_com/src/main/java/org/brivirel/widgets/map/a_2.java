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
public abstract class a_2 {

    /** Shows a view as a marker at a location. */
    public abstract void a(View view, GeoPoint2 location);

    /** Redraws the map. */
    public abstract void b();

    /** Releases the layers and the map. */
    public abstract void c();

    /** Takes away a view shown by a. */
    public abstract void d(View view, GeoPoint2 location);

    /** Hides the info windows. */
    public abstract void e();

    public abstract void f(IMapView.OnMapClickListener mapClickListener);

    /** Circle data. */
    public abstract void g(String data);

    /** Label data. */
    public abstract void h(String data);

    /** Info window items. */
    public abstract void i(List<MapOverlayItem> items);

    /** Text data. */
    public abstract void j(String data);

    /** An event the page registers. */
    public abstract void k(String event, RenderEventCallback callback);

    public abstract void l(IMapView.OnMapLoadedCallback callback);

    /** Map style. */
    public abstract void m(String style);

    public abstract void n(IMapView.LabelDataCallback callback);

    /** Polygon data. */
    public abstract void o(String data);

    /** Grid data. */
    public abstract void p(String data);

    /** Adds a marker. */
    public abstract void q(int type, GeoPoint4 point, boolean enabled, int width, int height,
            IMapView.OnMarkerClickListener listener, IMapView.ResultCallback callback);
}
