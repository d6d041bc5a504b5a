package app.core.lib.v100800;

import android.location.Location;

import app.core.v100800.LocationProvider;
import app.core.v100800.LocationResultListener;

import org.brivirel.bridge.Response;

/**
 * A listener of the fast location path: a location it gets becomes the provider's cached one, then
 * goes on to the request's result callback.
 */
public final class LocationCallback implements LocationResultListener {
    public final LocationProvider provider;
    public final LocationResultCallback resultCallback;

    public LocationCallback(LocationProvider provider, LocationResultCallback resultCallback) {
        this.provider = provider;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onGetLocation(Location location) {
        if (location != null) {
            provider.lastLocation = location;
        }
        resultCallback.onGetLocation(location);
    }

    @Override
    public void onResponse(int requestId, Response response) {
    }
}
