package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import org.brivirel.bridge.HybridManager;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.widgets.map.MapBase;
import org.brivirel.widgets.map.baidumap.BaiduMapProxy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapProviderTest {
    @Test
    public void mapProviderOffersNoMapAndKeysOnlyItsVendor() {
        // as AppProviderManager registers it
        ProviderManager.getDefault().addProvider("map", new MapProvider());
        MapProviderApi map = ProviderManager.getDefault().getProvider("map");

        assertFalse(map.isSupported());
        assertEquals("YOUR_BAIDU_MAP_KEY", map.getKey("baidu"));
        assertEquals("", map.getKey("amap"));
        // a map view needs the page's HybridManager
        assertNull(map.createMapView(null));
    }

    @Test
    public void theMapViewMadeForAPageAsksForLocationAndListensOnceGrantedUntilThePageEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HybridManager page = new HybridManager(activity, null, "com.example.map");
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

        BaiduMapProxy view = (BaiduMapProxy) new MapProvider().createMapView(page);
        view.requestLocation();

        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
        page.onRequestPermissionsResult(MapBase.PERMISSION_REQUEST_CODE, asked,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(shadowOf(locations).getLocationUpdateListeners().contains(view.fixListener));

        page.onDestroy();
        assertTrue(view.destroyed);
        assertFalse(shadowOf(locations).getLocationUpdateListeners().contains(view.fixListener));
    }
}
