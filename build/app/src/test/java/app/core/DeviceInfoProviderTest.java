package app.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "DeviceInfoProvider" as a page's request reaches it: the device, system and screen facts it reads. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoProviderTest {

    @Test
    public void aPagesRequestGetsTheDeviceSystemAndScreenInfo() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.devinfo");
        // As AppProviderManager registers it.
        ProviderManager.getDefault().addProvider("DeviceInfoProvider", DeviceInfoProvider.INSTANCE);
        DeviceInfoProvider2 provider = ProviderManager.getDefault().getProvider("DeviceInfoProvider");

        JSONObject info = provider.getDeviceInfo(page.request("device", "getInfo", "{}"));

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        assertEquals(Build.MODEL, info.getString("model"));
        assertEquals("android", info.getString("osType"));
        assertEquals(Build.VERSION.SDK_INT, info.getInt("osVersionCode"));
        // No vendor system version here and the ROM version property reads "unknown": both empty.
        assertEquals("", info.getString("vendorOsName"));
        assertEquals("", info.getString("vendorOsVersion"));
        // A page with no rendered document: the window is the whole screen, with no status bar inset.
        assertEquals(metrics.widthPixels, info.getInt("windowWidth"));
        assertEquals(info.getInt("screenHeight"), info.getInt("windowHeight"));
        assertEquals(0, info.getInt("statusBarHeight"));
        assertEquals("phone", info.getString("deviceType"));
        assertEquals(0, info.getJSONArray("cutout").length());
    }
}
