package com.nearme.instant.xcard.provider;

import android.location.Location;

/**
 * The host's cached location of the device for cards (the older, blocking form of
 * HostLocationAsyncProvider): null when it holds none.
 */
public abstract class HostLocationProvider {
    public abstract Location getCacheLocation();
}
