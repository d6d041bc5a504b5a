package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.brivirel.runtime.ProviderManager;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        // the map view class LocalStatistics names is not built: no view
        assertNull(map.createMapView(null));
    }
}
