/*
 * Mutable holder for one location sample: speed, coordinates and a timestamp. These are reachable
 * as public fields and through plain accessors, with no validation or unit conversion.
 */
package app.core;

public class LocationSample {
    public float speed;
    public double latitude;
    public double longitude;
    public long timestamp;

    public float getSpeed() {
        return speed;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
