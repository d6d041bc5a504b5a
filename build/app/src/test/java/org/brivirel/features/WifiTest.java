package org.brivirel.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowScanResult;

@RunWith(RobolectricTestRunner.class)
public class WifiTest {
    private Activity activity;
    private BridgeCall page;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.pkg");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("home", "aa:bb:cc:dd:ee:ff", "[WPA2-PSK-CCMP]", -48, 2412)));
    }

    @Test
    public void scanResultsReachTheScannedListener() throws Exception {
        page.invoke(Wifi.FEATURE_NAME, Wifi.EVENT_SCANNED, "{}");
        page.invoke(Wifi.FEATURE_NAME, "scan", "{}");
        assertTrue(page.awaitAnswers(1));
        Thread.sleep(100);
        activity.getApplicationContext().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

        assertTrue(page.awaitAnswers(2));
        assertEquals(0, page.answers.get(0).getCode());
        JSONObject found = ((JSONObject) page.answers.get(1).getContent()).getJSONArray("wifiList").getJSONObject(0);
        assertEquals("aa:bb:cc:dd:ee:ff", found.getString("BSSID"));
    }
}
