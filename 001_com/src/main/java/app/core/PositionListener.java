/*
 * Callback interface delivering one position update: latitude, longitude and accuracy.
 */
package app.core;

public interface PositionListener {

    void onPositionUpdate(double latitude, double longitude, float accuracy);
}
