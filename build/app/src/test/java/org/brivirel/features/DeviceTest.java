package org.brivirel.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import app.core.DeviceInfoProvider;

import org.brivirel.bridge.Response;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private BridgeCall page(String pkg) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return new BridgeCall(activity, pkg);
    }

    @Test
    public void getInfoAnswersTheHostsDeviceInfo() throws Exception {
        BridgeCall page = page("com.example.device");
        ProviderManager previous = BridgeCall.Providers.install();
        try {
            // As AppProviderManager registers it.
            ProviderManager.getDefault().addProvider("DeviceInfoProvider", DeviceInfoProvider.INSTANCE);

            page.invoke(Device.FEATURE_NAME, "getInfo", "{}");

            assertTrue(page.awaitAnswers(1));
            JSONObject info = (JSONObject) page.answers.get(0).getContent();
            assertEquals(Build.MODEL, info.getString("model"));
            assertEquals("android", info.getString("osType"));
        } finally {
            BridgeCall.Providers.restore(previous);
        }
    }

    @Test
    public void getIdAnswersTheNamedIdsAndNeedsATypeList() throws Exception {
        BridgeCall page = page("com.example.deviceid");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3");

        page.invoke(Device.FEATURE_NAME, "getId", "{\"type\":[\"user\",\"device\"]}");
        assertTrue(page.awaitAnswers(1));
        page.invoke(Device.FEATURE_NAME, "getId", "{}");

        assertTrue(page.awaitAnswers(2));
        JSONObject ids = (JSONObject) page.answers.get(0).getContent();
        assertEquals("a1b2c3", ids.getString("user"));
        // No OAID or DUID on this device: its unique id falls back to the Android id.
        assertEquals("a1b2c3", ids.getString("device"));
        assertEquals(2, ids.length());
        assertEquals(Response.CODE_ILLEGAL_ARGUMENT, page.answers.get(1).getCode());
    }

    @Test
    public void orientationAndPanJudgementsFollowTheScreen() throws Exception {
        RuntimeEnvironment.setQualifiers("land");
        BridgeCall page = page("com.example.orientation");

        page.invoke(Device.FEATURE_NAME, "getOrientation", "{}");
        assertTrue(page.awaitAnswers(1));
        page.invoke(Device.FEATURE_NAME, "judgePanDeviceLandscape", "{}");

        assertTrue(page.awaitAnswers(2));
        assertEquals("landscape", ((JSONObject) page.answers.get(0).getContent()).getString("orientation"));
        // A phone is no pan device, whatever its orientation.
        assertEquals(false, ((JSONObject) page.answers.get(1).getContent()).getBoolean("result"));
    }
}
