package org.brivirel.webviewfeature.webgeolocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import app.core.CoordTransform;
import app.core.ExtensionLoader;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.features.BridgeCall;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The web system.webgeolocation as a page calls it from the web feature table. */
@RunWith(RobolectricTestRunner.class)
public class WebGeolocationTest {
    private BridgeCall page;
    private AbstractExtension feature;
    private LocationManager locationManager;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.web");
        feature = new ExtensionLoader(getClass().getClassLoader()).getExtension(WebGeolocation.FEATURE_NAME);
    }

    @After
    public void tearDown() {
        feature.dispose(true);
    }

    private Location fix(double latitude, double longitude, long age) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAltitude(43.5);
        fix.setAccuracy(8f);
        fix.setTime(System.currentTimeMillis() - age);
        return fix;
    }

    @Test
    public void theFirstFixAnswersInGcj02WithAltitudeAndStopsTheUpdates() throws Exception {
        feature.invoke(page.request(WebGeolocation.FEATURE_NAME, WebGeolocation.ACTION_GET_LOCATION,
                "{\"type\":\"gcj02\",\"altitude\":true}"));
        shadowOf(locationManager).simulateLocation(fix(39.9, 116.4, 10000));
        ShadowLooper.idleMainLooper();
        shadowOf(locationManager).simulateLocation(fix(40.0, 116.5, 0));
        ShadowLooper.idleMainLooper();

        assertEquals(1, page.answers.size());
        JSONObject location = (JSONObject) page.answers.get(0).getContent();
        CoordTransform.LatLng2 gcj02 = CoordTransform.wgs84ToGcj02(39.9, 116.4);
        assertEquals(gcj02.lat, location.getDouble("latitude"), 1e-9);
        assertEquals(gcj02.lng, location.getDouble("longitude"), 1e-9);
        assertEquals(43.5, location.getDouble("altitude"), 1e-9);
        assertEquals(8.0, location.getDouble("horizontalAccuracy"), 1e-9);
    }

    @Test
    public void aRecentFixAnswersAtOnceAndAClosedServiceOrNoProviderWithTheirCodes() throws Exception {
        shadowOf(locationManager).simulateLocation(fix(31.23, 121.47, 500));
        feature.invoke(page.request(WebGeolocation.FEATURE_NAME, WebGeolocation.ACTION_GET_LOCATION, "{}"));
        feature.invoke(page.request(WebGeolocation.FEATURE_NAME, WebGeolocation.ACTION_GET_LOCATION, "{\"type\":\"bd09\"}"));
        shadowOf(locationManager).simulateLocation(fix(31.23, 121.47, 60000));
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        feature.invoke(page.request(WebGeolocation.FEATURE_NAME, WebGeolocation.ACTION_GET_LOCATION, "{}"));
        shadowOf(locationManager).setLocationEnabled(false);
        feature.invoke(page.request(WebGeolocation.FEATURE_NAME, WebGeolocation.ACTION_GET_LOCATION, "{}"));

        assertEquals(121.47, ((JSONObject) page.answers.get(0).getContent()).getDouble("longitude"), 1e-9);
        assertTrue(((JSONObject) page.answers.get(0).getContent()).isNull("altitude"));
        assertEquals(200, page.answers.get(1).getCode());
        assertEquals(203, page.answers.get(2).getCode());
        assertEquals(1000, page.answers.get(3).getCode());
    }
}
