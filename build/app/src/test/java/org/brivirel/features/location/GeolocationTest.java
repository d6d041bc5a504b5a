package org.brivirel.features.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.concurrent.TimeUnit;

import org.brivirel.bridge.MetaDataSet;
import org.brivirel.bridge.Response;
import org.brivirel.common.control.IPCFrequencyController;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * system.geolocation as the runtime makes it from its feature table: a fix of the device's own
 * location (the app holds the fine-location permission) reaches the page.
 */
@RunWith(RobolectricTestRunner.class)
public class GeolocationTest {
    private BridgeCall page;
    private Geolocation feature;
    private ProviderManager previous;
    private LocationManager locationManager;

    @Before
    public void setUp() throws Exception {
        previous = BridgeCall.Providers.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.map");
        feature = (Geolocation) Class.forName(
                MetaDataSet.getInstance().getFeatureMetaData("system.geolocation").getModule())
                .getDeclaredConstructor().newInstance();
    }

    @After
    public void tearDown() {
        feature.dispose(true);
        BridgeCall.Providers.restore(previous);
    }

    @Test
    public void theDevicesFixReachesThePageAndAnswersTheNextCallFromTheCache() throws Exception {
        Response accepted = feature.invoke(page.request("system.geolocation", "getExactLocation", "{}"));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setAccuracy(8f);
        fix.setTime(System.currentTimeMillis() - 1000);
        shadowOf(locationManager).simulateLocation(fix);

        assertTrue(page.awaitAnswers(1));
        feature.invoke(page.request("system.geolocation", "getLocation", "{}"));

        assertEquals(Response.SUCCESS, accepted);
        JSONObject location = (JSONObject) page.answers.get(0).getContent();
        assertEquals(31.23, location.getDouble("latitude"), 1e-9);
        assertEquals(121.47, location.getDouble("longitude"), 1e-9);
        assertEquals("gps", location.getString("provider"));
        assertEquals(2, page.answers.size());
        assertEquals(121.47, ((JSONObject) page.answers.get(1).getContent()).getDouble("longitude"), 1e-9);
    }

    @Test
    public void aClosedLocationServiceOrNoFixInTimeAnswersWithItsCode() {
        feature.invoke(page.request("system.geolocation", "getLocation", "{\"timeout\":100}"));
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        shadowOf(locationManager).setLocationEnabled(false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        feature.invoke(page.request("system.geolocation", "getLocation", "{}"));

        assertEquals(2, page.answers.size());
        assertEquals(204, page.answers.get(0).getCode());
        assertEquals(1000, page.answers.get(1).getCode());
    }

    @Test
    public void anExactLocationCallRightAfterARecordedOneIsRefusedForAPackageWithNoStoredLimits() {
        IPCFrequencyController controller = IPCFrequencyController.getInstance();
        assertEquals(0, controller.checkCallAllowed("com.example.frequent", "location"));
        controller.recordExecution("com.example.frequent", "location");
        // 205: too many calls within the default 20 s window
        assertEquals(205, controller.checkCallAllowed("com.example.frequent", "location"));
    }

    @Test
    public void reverseGeocodeQueriesAreThrottledAndChecked() {
        String query = "{\"latitude\":31.2,\"longitude\":121.4}";
        feature.invoke(page.request("system.geolocation", "reverseGeocodeQuery", query));
        feature.invoke(page.request("system.geolocation", "reverseGeocodeQuery", query));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        feature.invoke(page.request("system.geolocation", "reverseGeocodeQuery",
                "{\"latitude\":31.2,\"longitude\":121.4,\"coordType\":\"bd09\"}"));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        feature.invoke(page.request("system.geolocation", "reverseGeocodeQuery", "{\"latitude\":91,\"longitude\":121.4}"));

        assertEquals(4, page.answers.size());
        // no host location service here: the query is answered that there is no provider
        assertEquals("reverseGeocodeQuery provider is null", page.answers.get(0).getContent());
        assertEquals(Response.CODE_TOO_MANY_REQUEST, page.answers.get(1).getCode());
        assertEquals("coordType param must be gcj02 or wgs84", page.answers.get(2).getContent());
        assertEquals("latitude is illegal", page.answers.get(3).getContent());
    }
}
