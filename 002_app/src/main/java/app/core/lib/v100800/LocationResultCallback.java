package app.core.lib.v100800;

import android.location.Location;
import android.util.Log;

import app.core.v100800.MainHandler2;

import org.brivirel.bridge.Callback;
import org.brivirel.features.location.Geolocation;

/**
 * Answers the page with the location one request of the Geolocation feature got, unless its
 * timeout answered first; the pending timeout is cancelled. Nothing is sent once the feature is
 * disposed.
 */
public final class LocationResultCallback {
    public final Geolocation feature;
    public final TimeoutTask timeoutTask;
    public final Callback callback;
    public final String pkg;
    public final String src;

    public LocationResultCallback(Geolocation feature, TimeoutTask timeoutTask, Callback callback, String pkg, String src) {
        this.feature = feature;
        this.timeoutTask = timeoutTask;
        this.callback = callback;
        this.pkg = pkg;
        this.src = src;
    }

    public void onGetLocation(Location location) {
        if (!timeoutTask.answered.compareAndSet(false, true)) {
            return;
        }
        MainHandler2.get().removeCallbacks(timeoutTask, feature);
        Log.d("Geolocation", "onGetLocation, " + location + " , isDispose " + feature.isDispose);
        if (feature.isDispose) {
            return;
        }
        if (location == null) {
            Geolocation.reportLbsException(pkg, src, "no location", null);
        }
        callback.callback(Geolocation.buildResponse(1, location));
    }
}
