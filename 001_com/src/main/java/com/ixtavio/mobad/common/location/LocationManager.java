package com.ixtavio.mobad.common.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Looper;

import com.ixtavio.cmn.an.logan.LogTool;

import java.util.List;

/**
 * 定位管理器: keeps the last location the system's providers report while it is registered, so
 * obtainLocation answers at once without waiting for a fix.
 */
public final class LocationManager {
    private static final String TAG = "LocationManager";
    private static final long MIN_TIME_MS = 10 * 60 * 1000;
    private static final float MIN_DISTANCE_M = 100f;

    private static volatile LocationManager sInstance;

    private android.location.LocationManager mSystemManager;
    private volatile Location mLastLocation;

    private final LocationListener mListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            update(location);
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
    };

    private LocationManager() {
    }

    public static LocationManager getInstance() {
        if (sInstance == null) {
            synchronized (LocationManager.class) {
                if (sInstance == null) {
                    sInstance = new LocationManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Takes the newest last-known location of the enabled providers, then listens for updates on
     * the network and passive providers. Without the location permission nothing is kept.
     */
    public synchronized void init(Context context) {
        if (context == null || mSystemManager != null) {
            return;
        }
        mSystemManager = (android.location.LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        if (mSystemManager == null) {
            return;
        }
        try {
            List<String> providers = mSystemManager.getProviders(true);
            for (String provider : providers) {
                update(mSystemManager.getLastKnownLocation(provider));
            }
            for (String provider : new String[]{android.location.LocationManager.NETWORK_PROVIDER,
                    android.location.LocationManager.PASSIVE_PROVIDER}) {
                if (providers.contains(provider)) {
                    mSystemManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, mListener,
                            Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            LogTool.w(TAG, "init", e);
        }
    }

    public synchronized void destroy() {
        if (mSystemManager != null) {
            mSystemManager.removeUpdates(mListener);
            mSystemManager = null;
        }
        mLastLocation = null;
    }

    /**
     * @return {latitude, longitude}; {0.0, 0.0} while no location is known.
     */
    public double[] obtainLocation() {
        Location location = mLastLocation;
        if (location == null) {
            return new double[]{0.0, 0.0};
        }
        return new double[]{location.getLatitude(), location.getLongitude()};
    }

    public LocationInfo obtainLocationInfo() {
        Location location = mLastLocation;
        if (location == null) {
            return new LocationInfo(0.0d, 0.0d, 0L, false);
        }
        return new LocationInfo(location.getLatitude(), location.getLongitude(),
                location.getElapsedRealtimeNanos(), location.isFromMockProvider());
    }

    private void update(Location location) {
        if (location == null) {
            return;
        }
        Location last = mLastLocation;
        if (last == null || location.getElapsedRealtimeNanos() >= last.getElapsedRealtimeNanos()) {
            mLastLocation = location;
        }
    }
}
