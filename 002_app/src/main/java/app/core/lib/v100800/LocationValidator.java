package app.core.lib.v100800;

import android.location.Location;

/**
 * Decides whether a cached scene location may be handed out: it must be there and within the
 * coordinate ranges (bounds included).
 */
public final class LocationValidator {
    public LocationValidator(int flags) {
    }

    public static boolean isValid(LocationValidator validator, Location location) {
        return location != null
                && location.getLatitude() >= -90 && location.getLatitude() <= 90
                && location.getLongitude() >= -180 && location.getLongitude() <= 180;
    }
}
