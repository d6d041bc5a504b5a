package org.brivirel.webviewfeature.webgeolocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.BackgroundGpsPolicy;
import app.core.ConfigError;
import app.core.CoordTransform;
import app.core.DispatcherProvider;
import app.core.ExtensionLoader;
import app.core.HybridHost;
import app.core.LocationInfo;
import app.core.RpkConfigProviderImpl;
import app.core.StatisticsProviderImpl;
import app.core.StyleItem;
import app.core.WebMapProvider;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.bridge.HybridView;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.permission.RuntimePermissionProvider;
import org.brivirel.bridge.provider.BackgroundGpsUseDatabase;
import org.brivirel.features.BridgeCall;
import org.brivirel.features.R;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.webviewapp.component.map.MapController;
import org.brivirel.webviewapp.component.map.model.MapFrameLayout;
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
    private Activity activity;
    private ProviderManager previousProviders;

    @Before
    public void setUp() {
        previousProviders = BridgeCall.Providers.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.web");
        feature = new ExtensionLoader(getClass().getClassLoader()).getExtension(WebGeolocation.FEATURE_NAME);
    }

    @After
    public void tearDown() {
        feature.dispose(true);
        BridgeCall.Providers.restore(previousProviders);
    }

    /** A web app's host whose root view (the screens' container) is the given one. */
    private HybridHost hostOver(ConfigError root) {
        HybridView hybridView = (HybridView) Proxy.newProxyInstance(HybridView.class.getClassLoader(),
                new Class<?>[] {HybridView.class},
                (proxy, method, args) -> method.getName().equals("getWebView") ? root : null);
        return new HybridHost(activity, hybridView, "com.example.web");
    }

    private Request screenRequest(HybridHost host, String action, String params) {
        Request request = page.request(WebGeolocation.FEATURE_NAME, action, params);
        request.setNativeInterface(host.getNativeInterface());
        return request;
    }

    /** The "webmap" provider's map without the AMap view: two places stand near its center. */
    private static class PlacesMap extends MapController {
        PlacesMap(HybridHost host) {
            super(host);
        }

        @Override public View getMapView() { return new MapFrameLayout(context); }
        @Override public void setScale(float scale) { }
        @Override public void setMyLocationEnabled(boolean enabled) { }
        @Override public void setOnCameraChangeListener(OnCameraChangeListener listener) { }
        @Override public void setOnMapLoadedListener(OnMapLoadedListener listener) { listener.onMapLoaded(); }
        @Override public void clearMarkers() { }
        @Override public Point getCenterPoint() { return null; }
        @Override public StyleItem getCenterLocation() { return new StyleItem(39.9, 116.4); }
        @Override public void onActivityDestroy() { }

        @Override
        public void searchNearbyPoi(StyleItem point, NearbyPoiCallback callback) {
            callback.onResult(Arrays.asList(new LocationInfo(39.91, 116.41, "Museum", "1 Road", "Beijing"),
                    new LocationInfo(39.92, 116.42, "Park", "2 Road", "Beijing")));
        }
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

    @Test
    public void chooseLocationAnswersThePlaceNearestTheCenterAndWithoutAMapNothingChosen() throws Exception {
        ConfigError root = new ConfigError(activity);
        HybridHost host = hostOver(root);
        ProviderManager.getDefault().addProvider("webmap", new WebMapProvider() {
            @Override
            public MapController createMapController(HybridHost mapHost) {
                return new PlacesMap(mapHost);
            }
        });
        feature.invoke(screenRequest(host, WebGeolocation.ACTION_CHOOSE_LOCATION, "{}"));
        ShadowLooper.idleMainLooper();
        root.findViewById(R.id.bt_choose_done).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        BridgeCall.Providers.install();
        feature.invoke(screenRequest(host, WebGeolocation.ACTION_CHOOSE_LOCATION, "{}"));
        ShadowLooper.idleMainLooper();
        View noMap = ((ViewGroup) root.findViewById(R.id.fl_choose_location_map_view)).getChildAt(0);
        root.findViewById(R.id.bt_choose_done).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        JSONObject chosen = (JSONObject) page.answers.get(0).getContent();
        assertEquals("Museum", chosen.getString("name"));
        assertEquals("1 Road", chosen.getString("address"));
        assertEquals(39.91, chosen.getDouble("latitude"), 1e-9);
        assertEquals(activity.getString(R.string.no_map),
                ((TextView) ((ViewGroup) noMap).getChildAt(0)).getText().toString());
        assertEquals(803, page.answers.get(1).getCode());
        assertNull(root.findViewById(R.id.bt_choose_done));
        assertNull(host.getNativeInterface().getPageListener());
    }

    @Test
    public void openLocationShowsThePlaceOverThePagesUntilBack() throws Exception {
        ConfigError root = new ConfigError(activity);
        HybridHost host = hostOver(root);
        feature.invoke(screenRequest(host, WebGeolocation.ACTION_OPEN_LOCATION,
                "{\"latitude\":39.9,\"longitude\":116.4,\"name\":\"Museum\",\"address\":\"1 Road\"}"));
        ShadowLooper.idleMainLooper();

        assertEquals("Museum", ((TextView) root.findViewById(R.id.tv_address_name)).getText().toString());
        assertEquals("1 Road", ((TextView) root.findViewById(R.id.tv_address_detail)).getText().toString());
        assertTrue(host.handleBackPressed());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertNull(root.findViewById(R.id.tv_address_name));
    }

    @Test
    public void backgroundUseOverTheLimitIsMeasuredEveryTenthTimeThenFlaggedNoticedAndNotMeasuredAgain() throws Exception {
        BridgeCall.useSharedPreferencesStore();
        // As AppProviderManager registers it (MMKVUtil reports there when its native library does not load).
        ProviderManager.getDefault().addProvider("statistics", new StatisticsProviderImpl());
        ProviderManager.getDefault().addProvider("permission", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {RuntimePermissionProvider.class}, (proxy, method, args) -> new int[] {0}));
        ProviderManager.getDefault().addProvider("hapDispatcher", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {DispatcherProvider.class}, (proxy, method, args) -> new Intent()));
        ProviderManager.getDefault().addProvider("RpkConfigProvider", new RpkConfigProviderImpl());
        ContentValues use = new ContentValues();
        use.put("pkg", "com.example.web");
        use.put("startTime", System.currentTimeMillis() - 120000);
        use.put("endTime", System.currentTimeMillis() - 60000);
        SQLiteDatabase db = new BackgroundGpsUseDatabase(activity).getWritableDatabase();
        db.insert(BackgroundGpsUseDatabase.TABLE_NAME, null, use);
        WebGeolocation geolocation = (WebGeolocation) feature;
        Request request = page.request(WebGeolocation.FEATURE_NAME, WebGeolocation.ACTION_GET_LOCATION, "{}");
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        for (int i = 0; i < 9; i++) {
            geolocation.checkBackgroundGpsUsage(request);
        }
        assertFalse(BackgroundGpsPolicy.isExempt("com.example.web"));
        geolocation.checkBackgroundGpsUsage(request);
        assertTrue(BackgroundGpsPolicy.isExempt("com.example.web"));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, BackgroundGpsUseDatabase.TABLE_NAME));
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        db.insert(BackgroundGpsUseDatabase.TABLE_NAME, null, use);
        for (int i = 0; i < 10; i++) {
            geolocation.checkBackgroundGpsUsage(request);
        }
        assertEquals(1, DatabaseUtils.queryNumEntries(db, BackgroundGpsUseDatabase.TABLE_NAME));
    }
}
