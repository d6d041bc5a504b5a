package org.brivirel.webviewfeature.webgeolocation;

import android.os.Handler;

import org.brivirel.bridge.Request;

/**
 * getLocation's wait for a fix: the first fix, or the fallback when none came in time, answers
 * the request once; the fallback is then cancelled and the location updates stop.
 */
public class LocationTimeoutCallback extends WebGeolocation.LocationCallbackContext {
    public final WebGeolocation mFeature;
    public final Handler mTimeoutHandler;
    public final Runnable[] mResponseTimeout;

    public LocationTimeoutCallback(WebGeolocation feature, Request request, String callbackId,
            Handler timeoutHandler, Runnable[] responseTimeout) {
        feature.super(request, callbackId);
        mFeature = feature;
        mTimeoutHandler = timeoutHandler;
        mResponseTimeout = responseTimeout;
    }

    @Override
    public void callback(int code, Object data) {
        mTimeoutHandler.removeCallbacks(mResponseTimeout[0]);
        super.callback(code, data);
        mFeature.removeCallbackContext(getAction());
    }
}
