package app.core;

/**
 * A marker pinned to a point of the map's view (x, y in pixels), as the location chooser marks
 * the point it chooses; id names its icon (the geolocation marker or the default one).
 */
public class MapMarker {
    public String id;
    public int x;
    public int y;
    public int size;
}
