package app.core;

/**
 * The map that {@link MapProjectionImpl} projects through: converts between screen pixels, map points and
 * latitude/longitude, and gives the map's size in pixels.
 */
public interface OverlayHost {
    /** Puts the longitude of the pixel (x, y) in out.x and its latitude in out.y. */
    void pixelToLatLng(int x, int y, DoublePoint out);

    /** Puts the screen pixel of the location in out. */
    void latLngToPixel(double latitude, double longitude, Point2 out);

    /** Puts the map point of the location in out. */
    void latLngToMapPoint(double latitude, double longitude, DoublePoint out);

    int getMapWidth();

    int getMapHeight();
}
