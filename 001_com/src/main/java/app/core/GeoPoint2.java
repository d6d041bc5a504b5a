package app.core;

/**
 * A location handed to the map widget's component (MapComponent.addViewMarker and removeViewMarker):
 * a point with the coordinate type it is given in (name).
 */
public class GeoPoint2 {
    // chosen here: a point is unset until both coordinates are given
    public double latitude = Double.NaN;
    public double longitude = Double.NaN;
    public String name;

    public boolean isUnset() {
        return Double.isNaN(latitude) || Double.isNaN(longitude);
    }
}
