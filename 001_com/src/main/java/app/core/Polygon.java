package app.core;

import java.util.List;

/**
 * One polygon of the map component's polygons property.
 */
public class Polygon {
    public List<StyleItem> points;
    public String strokeColor;
    public String fillColor;
    public int strokeWidth;
    public int zIndex;
}
