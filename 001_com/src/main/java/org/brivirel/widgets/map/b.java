package org.brivirel.widgets.map;

import app.core.GeoPoint4;

/**
 * The map view a map provider creates for the map widget (MapProvider.createMapView).
 */
public interface b {

    /** Marker click listener of a marker added through the map component (its q). */
    interface b_2 {
        // chosen here: the id the marker was added with
        void onMarkerClick(int id);
    }

    /** Map click listener of the base map layer (the map component's f). */
    interface c {
        void onMapClick(GeoPoint4 point);
    }

    /** Callback of the label layer (the map component's n): whether the label data was taken. */
    interface d {
        void onResult(boolean success);
    }

    /** Callback of the base map layer (the map component's l). */
    interface n {
        void onMapLoaded();
    }

    /** Result of adding a marker (the map component's q). */
    interface q {
        void onSuccess();

        void onFail(String message);

        void onComplete();
    }
}
