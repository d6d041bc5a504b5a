package org.brivirel.widgets.map;

import app.core.GeoPoint4;

/**
 * The map view a map provider creates for the map widget (MapProvider.createMapView).
 */
public interface IMapView {

    /** Marker click listener of a marker added through the map component (its q). */
    interface OnMarkerClickListener {
        // chosen here: the id the marker was added with
        void onMarkerClick(int id);
    }

    /** Map click listener of the base map layer (the map component's setMapClickListener). */
    interface OnMapClickListener {
        void onMapClick(GeoPoint4 point);
    }

    /** Callback of the label layer (the map component's setLabelCallback): whether the label data was taken. */
    interface LabelDataCallback {
        void onResult(boolean success);
    }

    /** Callback of the base map layer (the map component's setMapLoadedCallback). */
    interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    /** Result of adding a marker (the map component's addMarker). */
    interface ResultCallback {
        void onSuccess();

        void onFail(String message);

        void onComplete();
    }
}
