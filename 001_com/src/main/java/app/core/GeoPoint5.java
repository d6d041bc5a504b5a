package app.core;

/**
 * A point of the 2D map (AMap map2d's GeoPoint, whose (y, x, flag) constructor the SDK keeps
 * package-private): y and x as given; with the flag set they are degrees, kept in millionths.
 */
public class GeoPoint5 {
    public long latitudeE6;
    public long longitudeE6;
    public double y;
    public double x;

    public GeoPoint5(double y, double x, boolean inDegrees) {
        if (inDegrees) {
            this.latitudeE6 = (long) (y * 1000000.0d);
            this.longitudeE6 = (long) (x * 1000000.0d);
        } else {
            this.y = y;
            this.x = x;
        }
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
