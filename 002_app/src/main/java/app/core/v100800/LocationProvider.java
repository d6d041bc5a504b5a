/*
 * Answers location requests with a local fine-location source when ACCESS_FINE_LOCATION is
 * granted, otherwise with the host's instant client, and serves lastLocation as a short-lived
 * cache.
 */
package app.core.v100800;

import android.location.Location;
import android.util.Log;

import app.core.lib.v100800.LocationResultCallback;

public final class LocationProvider {
    public HostLocationClient instantSource;
    public org.brivirel.features.location.SceneLocationProvider sceneProvider;
    public FineLocationSource fineSource;
    public Location lastLocation;

    /**
     * Returns lastLocation only if its time is before now and under 60 s old: a fix 30000 ms old
     * is returned, one 60000 ms old or stamped in the future gives null.
     */
    public final Location getRecentLocation() {
        long tt = System.currentTimeMillis();
        return (this.lastLocation == null || tt <= this.lastLocation.getTime() || tt - this.lastLocation.getTime() >= 60000) ? null : this.lastLocation;
    }

    public final void requestLocation(LocationResultCallback locAction, String methodName, String templateInstant) {
        LocationListener2 listener = new LocationListener2(this, templateInstant, locAction);
        if (initFineSource()) {
            Log.d("LocationProvider", "request extract lbs form local");
            FineLocationSource ls = this.fineSource;
            // Under the source's lock the listener joins the shared session, which is created and
            // started only when none exists; each request still posts the 30 s timeout task.
            synchronized (ls) {
                ls.listeners.add(listener);
                if (ls.session == null) {
                    ls.session = ls.createSession();
                    ls.session.start(false, ls.options);
                }
                MainHandler2.get().postDelayed(ls.timeoutTask, 30000L);
            }
            return;
        }
        if (initInstantSource()) {
            Log.d("LocationProvider", "request extract lbs form instant");
            this.instantSource.requestLocationByCard(listener, methodName, templateInstant);
        }
    }

    public final boolean initFineSource() {
        // Permission is checked on every call, and the source is created lazily under this
        // object's lock.
        if (!AppContext.checkPermission(AppContext.get(), "android.permission.ACCESS_FINE_LOCATION")) {
            return false;
        }
        synchronized (this) {
            if (this.fineSource == null) {
                this.fineSource = new FineLocationSource();
            }
        }
        return true;
    }

    public final boolean initInstantSource() {
        synchronized (this) {
            if (this.instantSource == null) {
                this.instantSource = new HostLocationClient();
            }
        }
        return this.instantSource != null;
    }
}
