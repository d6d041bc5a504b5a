/*
 * Supplies locations to host callers, preferring a scene-based provider when it is enabled and a
 * fallback provider otherwise. getLocation runs the scene path on the io executor, where an
 * invalid scene fix triggers a fallback request whose result wins unless it is null;
 * getExtractLocation always goes to the fallback provider.
 */
package org.brivirel.features.geolocation.provider;

import app.core.FallbackLocationProvider;

import android.location.Location;

import com.nearme.instant.xcard.provider.HostLocationAsyncProvider;

import org.brivirel.common.executors.Executors;

public class GeoLocationProvider extends HostLocationAsyncProvider {

    /**
     * Holder idiom: INSTANCE is created when the holder class is first initialised, that is on the
     * first getInstance call.
     */
    public static class SingletonHolder {
        public static GeoLocationProvider INSTANCE = new GeoLocationProvider();

        private SingletonHolder() {}

        public static GeoLocationProvider getInstance() {
            return INSTANCE;
        }
    }
    public SceneLocationProvider sceneProvider;
    public FallbackLocationProvider fallbackProvider = new FallbackLocationProvider();

    private GeoLocationProvider() {
        if (SceneLocationProvider.Companion.isSceneEnabled()) {
            sceneProvider = new SceneLocationProvider();
            sceneProvider.startObserving();
        }
    }
    public static GeoLocationProvider getInstance() {

        return SingletonHolder.getInstance();
    }

    /**
     * Prefers the fallback result: the scene location is used only when the fallback returned null
     * and the scene location is non-null; if both are null, null is delivered.
     */
    public static void pickLocation(final Location location, final LocationCallback callback,
                                    final Location extractLocation) {
        if (extractLocation == null && location != null) {
            callback.onGetLocation(location);
            return;
        }
        callback.onGetLocation(extractLocation);
    }

    /**
     * Reached only through getLocation after its non-null sceneProvider check.
     */
    public final void fetchLocation(final LocationCallback callback) {
        final Location location = sceneProvider.getCurrentLocation();
        if (!SceneLocationProvider.Companion.isValid(location)) {

            fallbackProvider.getLocation(new LocationCallback() {
                @Override
                public void onGetLocation(Location extractLocation) {
                    pickLocation(location, callback, extractLocation);
                }
            });
        } else {
            callback.onGetLocation(location);
        }
    }

    @Override
    public void getExtractLocation(LocationCallback callback) {
        fallbackProvider.getExtractLocation(callback);
    }

    @Override
    public void getLocation(LocationCallback callback) {
        if (sceneProvider != null) {
            Executors.io().execute(() -> {
                fetchLocation(callback);
            });
        } else {
            fallbackProvider.getLocation(callback);
        }
    }
}
