package com.nearme.instant.xcard.provider;

import android.location.Location;

/**
 * The host's source of the device's location for cards. getLocation answers the location it holds
 * or finds; getExtractLocation answers a fix of the device itself. Both answer through the
 * callback, with null when there is none.
 */
public abstract class HostLocationAsyncProvider {
    public interface LocationCallback {
        void onGetLocation(Location location);
    }

    public abstract void getLocation(LocationCallback callback);

    public abstract void getExtractLocation(LocationCallback callback);
}
