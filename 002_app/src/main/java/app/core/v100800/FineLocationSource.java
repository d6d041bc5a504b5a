package app.core.v100800;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's own location (the app holds ACCESS_FINE_LOCATION): waiting listeners share one
 * session of location updates; the first fix goes to all of them and ends the session. Its
 * timeoutTask ends a session that got no fix, answering every waiting listener with null.
 */
public final class FineLocationSource {
    public final List<LocationResultListener> listeners = new ArrayList<>();
    /** The location providers a session listens to. */
    public final String[] options = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    public Session session;
    public final Runnable timeoutTask = () -> deliver(null);

    public Session createSession() {
        return new Session();
    }

    /** Adds the listener to the running session, or starts one; each call posts a 30 s timeout. */
    public void requestLocation(LocationResultListener listener) {
        synchronized (this) {
            listeners.add(listener);
            if (session == null) {
                session = createSession();
                session.start(false, options);
            }
            MainHandler2.get().postDelayed(timeoutTask, 30000L);
        }
    }

    private void deliver(Location location) {
        List<LocationResultListener> waiting;
        synchronized (this) {
            if (session != null) {
                session.stop();
                session = null;
            }
            MainHandler2.get().removeCallbacks(timeoutTask);
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (LocationResultListener listener : waiting) {
            listener.onGetLocation(location);
        }
    }

    /** One run of location updates from the enabled providers. */
    public final class Session implements LocationListener {
        private LocationManager manager;

        public void start(boolean continuous, String[] providers) {
            manager = (LocationManager) AppContext.get().getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                return;
            }
            try {
                for (String provider : providers) {
                    if (manager.isProviderEnabled(provider)) {
                        manager.requestLocationUpdates(provider, 0L, 0f, this, Looper.getMainLooper());
                    }
                }
            } catch (SecurityException | IllegalArgumentException e) {
                Logger2.w("FineLocationSource", "request location updates failed: " + e.getMessage());
            }
        }

        public void stop() {
            if (manager != null) {
                manager.removeUpdates(this);
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            synchronized (FineLocationSource.this) {
                if (session != this) {
                    return;
                }
            }
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
