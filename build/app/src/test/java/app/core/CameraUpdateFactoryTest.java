package app.core;

import static org.junit.Assert.assertEquals;

import com.amap.api.interfaces.MapCameraMessage;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraUpdateFactoryTest {
    @Test
    public void boundsWithInsetsPadEachSideByItsOwnInset() throws Exception {
        LatLngBounds bounds = new LatLngBounds(new LatLng(39.9, 116.3), new LatLng(40.0, 116.5));
        MapCameraMessage message = CameraUpdateFactory
                .newLatLngBoundsWithInsets(bounds, 10, 20, 30, 40).getCameraUpdateFactoryDelegate();
        assertEquals(10, message.paddingLeft);
        assertEquals(20, message.paddingTop);
        assertEquals(30, message.paddingRight);
        assertEquals(40, message.paddingBottom);
    }
}
