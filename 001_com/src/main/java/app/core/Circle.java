package app.core;

/**
 * One circle of the map component's circles property.
 */
public class Circle {
    public double latitude;
    public double longitude;
    public String coordType;
    public int radius;
    public String color;
    public String fillColor;
    public int strokeWidth;
    public int zIndex;
}
