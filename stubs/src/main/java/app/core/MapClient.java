// Stand-in for the two listener types of the 3D map SDK's AMap (not served) that map2d's AMap lacks, named by app.core.AMapDelegate: called members only (none).
package app.core;

/**
 * The map SDK's map: here only its camera-change-finish and POI-click listener types, which map2d's
 * AMap has no counterpart for; its other listener types are map2d's AMap ones.
 */
public final class MapClient {
    private MapClient() {
    }

    public interface OnCameraChangeFinishListener {
    }

    public interface OnPoiClickListener {
    }
}
