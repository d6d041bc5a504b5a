package com.syvonix.mop.plugins.modules.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.syvonix.lib.applet.sdk.location.CoordType;
import com.syvonix.lib.applet.sdk.location.LocationCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationClientTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    private static final class Recorder implements LocationCallback {
        boolean started;
        String failure;
        com.syvonix.lib.applet.sdk.location.model.Location result;

        @Override
        public void onStartLocation() {
            started = true;
        }

        @Override
        public void onFailure(String errorMessage) {
            failure = errorMessage;
        }

        @Override
        public void onLocationResult(com.syvonix.lib.applet.sdk.location.model.Location location) {
            result = location;
        }
    }

    private static Location fix(String provider, double lat, double lng, float accuracy) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Before
    public void enableNetworkLocation() {
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    private void deliver(Location location) {
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSingleRequestReportsTheFirstNetworkFixInWgs84AndStops() {
        Recorder recorder = new Recorder();
        LocationClient client = new LocationClient(app, true, false, false, null, recorder);

        client.startLocation();
        assertTrue(recorder.started);
        assertTrue(client.isStarted());
        deliver(fix(LocationManager.NETWORK_PROVIDER, 39.9087, 116.3975, 40f));

        assertNotNull(recorder.result);
        assertEquals("wgs84", recorder.result.getCoordType());
        assertEquals(39.9087, recorder.result.getLatitude(), 1e-9);
        assertEquals(116.3975, recorder.result.getLongitude(), 1e-9);
        assertEquals(40.0, recorder.result.getAccuracy(), 1e-6);
        assertFalse(client.isStarted());
        assertNull(recorder.failure);
    }

    @Test
    public void gcj02IsOffsetInsideChinaButNotOutside() {
        Recorder beijing = new Recorder();
        new LocationClient(app, true, false, false, CoordType.GCJ02, beijing).startLocation();
        deliver(fix(LocationManager.NETWORK_PROVIDER, 39.9087, 116.3975, 40f));

        assertEquals("gcj02", beijing.result.getCoordType());
        double dLat = beijing.result.getLatitude() - 39.9087;
        double dLng = beijing.result.getLongitude() - 116.3975;
        assertTrue("latitude offset " + dLat, dLat > 0.0005 && dLat < 0.003);
        assertTrue("longitude offset " + dLng, dLng > 0.004 && dLng < 0.008);

        Recorder paris = new Recorder();
        new LocationClient(app, true, false, false, CoordType.GCJ02, paris).startLocation();
        deliver(fix(LocationManager.NETWORK_PROVIDER, 48.8566, 2.3522, 40f));

        assertEquals(48.8566, paris.result.getLatitude(), 1e-9);
        assertEquals(2.3522, paris.result.getLongitude(), 1e-9);
    }
}
