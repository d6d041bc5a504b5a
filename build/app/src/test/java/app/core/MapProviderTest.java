package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.brivirel.bridge.HybridManager;
import org.brivirel.runtime.ProviderManager;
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
    public void theMapViewMadeForAPageConvertsDeviceFixesAndFollowsThePagesLifecycle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HybridManager page = new HybridManager(activity, null, "com.example.map");

        BaiduMapProxy view = (BaiduMapProxy) new MapProvider().createMapView(page);

        // a device (wgs84) fix in Beijing lies some hundred metres off on the gcj02 map
        GeoPoint4 onMap = view.convertCoordinate("wgs84", "gcj02", 39.9, 116.4);
        assertEquals(39.9014, onMap.latitude, 5e-4);
        assertEquals(116.4062, onMap.longitude, 5e-4);
        assertFalse(view.destroyed);
        page.onDestroy();
        assertTrue(view.destroyed);
    }
}
