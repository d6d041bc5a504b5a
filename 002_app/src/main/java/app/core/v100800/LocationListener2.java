package app.core.v100800;

import android.location.Location;

import app.core.lib.v100800.LocationResultCallback;

import org.brivirel.bridge.Response;
import org.brivirel.common.control.IPCFrequencyController;

/**
 * A listener of the exact location path (LocationProvider.requestLocation): a location it gets
 * becomes the provider's cached one and counts as one location call of the package for the
 * frequency control that getExactLocation checks; then it goes on to the request's result callback.
 */
public final class LocationListener2 implements LocationResultListener {
    public final LocationProvider provider;
    public final String pkg;
    public final LocationResultCallback callback;

    public LocationListener2(LocationProvider provider, String pkg, LocationResultCallback callback) {
        this.provider = provider;
        this.pkg = pkg;
        this.callback = callback;
    }

    @Override
    public void onGetLocation(Location location) {
        if (location != null) {
            provider.lastLocation = location;
            IPCFrequencyController.getInstance().recordExecution(pkg, "location");
        }
        callback.onGetLocation(location);
    }

    @Override
    public void onResponse(int requestId, Response response) {
    }
}
