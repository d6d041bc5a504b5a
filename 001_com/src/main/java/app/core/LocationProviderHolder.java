/*
 * Holds two optional host location sources, both injected through setters: a deprecated
 * synchronous provider for the last cached Location, and an asynchronous provider that answers
 * through a callback.
 */
package app.core;

import android.location.Location;

import com.nearme.instant.xcard.provider.HostLocationAsyncProvider;
import com.nearme.instant.xcard.provider.HostLocationProvider;

public class LocationProviderHolder {

    public static final String TAG = "LocationCacheProvider";
    public HostLocationAsyncProvider asyncLocationProvider;

    public HostLocationProvider locationProvider;

    /**
     * 获取地理位置缓存
     */
    @Deprecated
    public Location getCacheLocation() {
        // Returns null when no synchronous provider has been set.
        if (locationProvider != null) {
            return locationProvider.getCacheLocation();
        }
        return null;
    }

    /**
     * 请求定位
     */
    public void requestLocation(HostLocationAsyncProvider.LocationCallback locationCallback) {

        // A null callback or a missing async provider drops the request, so the caller is never
        // called back.
        if (locationCallback != null && hasAsyncProvider()) {
            asyncLocationProvider.getLocation(locationCallback);
        }
    }

    public boolean hasAsyncProvider() {
        return asyncLocationProvider != null;
    }

    public void setAsyncProvider(HostLocationAsyncProvider asyncProvider) {
        asyncLocationProvider = asyncProvider;
    }

    @Deprecated
    public void setLocationProvider(HostLocationProvider provider) {
        locationProvider = provider;
    }

}
