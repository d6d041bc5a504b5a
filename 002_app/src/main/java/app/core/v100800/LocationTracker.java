/*
 * Listens for location fixes, keeps the best one seen so far and passes each accepted fix to the
 * owner's callback as event 1.
 */
package app.core.v100800;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.text.TextUtils;

public final class LocationTracker implements LocationListener {
    public Location lastLocation;
    public final LocationHelper owner;

    public LocationTracker(LocationHelper locationHelper) {
        this.owner = locationHelper;
    }

    @Override // android.location.LocationListener
    public final void onLocationChanged(Location location) {
        Location location2 = this.lastLocation;
        // Keeps the new fix only when it is better than the last one.
        if (location2 != null) {
            // Difference in milliseconds, positive when the new fix is newer; a fix more than 5000
            // ms newer is accepted without checking accuracy.
            long time = location.getTime() - location2.getTime();
            boolean significantlyNewer = time > 5000;
            boolean significantlyOlder = time < -5000;
            boolean older = time < 0;
            if (!significantlyNewer) {
                if (significantlyOlder) {
                    return;
                }
                // The accuracy difference is cut to an int, so a gap under one metre, such as 0.5,
                // counts as neither better nor worse.
                int accuracy = (int) (location.getAccuracy() - location2.getAccuracy());
                boolean moreAccurate = accuracy < 0;
                boolean lessAccurate = accuracy > 0;
                boolean muchLessAccurate = accuracy > 100;
                boolean equals = TextUtils.equals(location.getProvider(), location2.getProvider());
                // A fix that is not more accurate is rejected if it is older or less accurate,
                // unless it is newer, at most 100 worse and from the same provider. Example: 2000
                // ms newer, accuracy 30 against 20 gives a difference of 10, which is accepted
                // from the same provider and rejected from another.
                if (!moreAccurate && (older || lessAccurate) && (older || muchLessAccurate || !equals)) {
                    return;
                }
            }
        }
        // The first fix, with no previous one, always reaches this point.
        this.lastLocation = location;
        EventCallback callback = (EventCallback) this.owner.callback;
        if (callback != null) {
            callback.onEvent(1, location);
        }
    }

    @Override // android.location.LocationListener
    public final void onProviderDisabled(String str) {
    }

    @Override // android.location.LocationListener
    public final void onProviderEnabled(String str) {
    }

    @Override // android.location.LocationListener
    public final void onStatusChanged(String str, int i, Bundle bundle) {
    }
}
