package com.ixtavio.mobad.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationToolTest {

  private static Location at(String provider, double latitude, double longitude, long nanos) {
    Location location = new Location(provider);
    location.setLatitude(latitude);
    location.setLongitude(longitude);
    location.setElapsedRealtimeNanos(nanos);
    return location;
  }

  @Test
  public void registeredToolAnswersTheNewestKnownLocationUntilUnregistered() {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    LocationManager system = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    shadowOf(system).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    long now = SystemClock.elapsedRealtimeNanos();
    shadowOf(system).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(LocationManager.GPS_PROVIDER, 1.0, 2.0, now));
    shadowOf(system).setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
        at(LocationManager.NETWORK_PROVIDER, 22.54, 113.95, now + 1000));

    assertArrayEquals(new double[] {0.0, 0.0}, LocationTool.obtainLocation(), 0.0);
    LocationTool.register(app);
    assertTrue(LocationTool.hasInit());
    assertArrayEquals(new double[] {22.54, 113.95}, LocationTool.obtainLocation(), 1e-9);

    // a later fix from the listened provider replaces it
    shadowOf(system).simulateLocation(at(LocationManager.NETWORK_PROVIDER, 30.5, 104.0, now + 2000));
    shadowOf(Looper.getMainLooper()).idle();
    assertArrayEquals(new double[] {30.5, 104.0}, LocationTool.obtainLocation(), 1e-9);

    LocationTool.unregister();
    assertFalse(LocationTool.hasInit());
    assertArrayEquals(new double[] {0.0, 0.0}, LocationTool.obtainLocation(), 0.0);
  }
}
