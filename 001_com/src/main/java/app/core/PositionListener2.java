package app.core;

/**
 * Hears a moving point's positions and its end (AMap map2d's TransAnimListener, package-private
 * in the SDK).
 */
public interface PositionListener2 {

    void onPositionChanged(GeoPoint5 point);

    void onFinished();
}
