package org.brivirel.features.location.amaplocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import app.core.AppProviderManager;
import app.core.LocationClient2;
import app.core.LocationProvider2;
import app.core.SystemLocationClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationProviderImplTest {

    private static Location at(double latitude, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setTime(time);
        return location;
    }

    @Test
    public void locationProviderGivesTheSystemClientWhichReportsFixesWhileStarted() {
        Application app = RuntimeEnvironment.getApplication();
        // made by class name when asked for "location"
        LocationProvider2 provider = new AppProviderManager(app).getProvider("location");
        // no AMap key in the manifest: only the system's WGS84 client
        assertEquals(Collections.singleton("wgs84"), provider.getSupportedCoordTypes());
        assertNull(provider.createLocationClient(app, "gcj02"));
        LocationClient2 client = provider.createLocationClient(app, null);
        assertTrue(client instanceof SystemLocationClient);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager system = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(system).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(10.0, 1000L));
        List<Double> seen = new ArrayList<>();
        List<Integer> statuses = new ArrayList<>();
        client.requestLocation(true, (location, status) -> {
            seen.add(location.getLatitude());
            statuses.add(status);
        });
        client.requestLocation(false, (location, status) -> {
            seen.add(location.getLatitude());
            statuses.add(status);
        });
        client.start();
        shadowOf(system).simulateLocation(at(20.0, 2000L));
        shadowOf(Looper.getMainLooper()).idle();
        client.stop();
        shadowOf(system).simulateLocation(at(30.0, 3000L));
        shadowOf(Looper.getMainLooper()).idle();

        // the cached fix at once, then the one fix reported while started
        assertEquals(List.of(10.0, 20.0), seen);
        assertEquals(List.of(1, 1), statuses);
    }
}
