package app.core;

import android.location.Location;

import app.core.v100800.FineLocationSource;
import app.core.v100800.LocationResultListener;

import com.nearme.instant.xcard.provider.HostLocationAsyncProvider;

import org.brivirel.bridge.Response;

/**
 * The card host's location when the scene service gives none (GeoLocationProvider's fallback): a
 * fix of the device's own providers, through FineLocationSource (null when none comes in 30 s).
 */
public class FallbackLocationProvider {
    private final FineLocationSource source = new FineLocationSource();

    public void getLocation(HostLocationAsyncProvider.LocationCallback callback) {
        getExtractLocation(callback);
    }

    public void getExtractLocation(HostLocationAsyncProvider.LocationCallback callback) {
        source.requestLocation(new LocationResultListener() {
            @Override
            public void onGetLocation(Location location) {
                callback.onGetLocation(location);
            }

            @Override
            public void onResponse(int requestId, Response response) {
            }
        });
    }
}
