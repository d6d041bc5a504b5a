package org.brivirel.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.brivirel.bridge.CallbackHybridFeature;
import org.brivirel.bridge.ExtensionManager;
import org.brivirel.runtime.HapEngine;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class WifiTest {
    private Activity activity;
    private BridgeCall page;

    @Before
    public void setUp() throws Exception {
        // HapEngine keeps one engine per package for the process, with the context it was made
        // with: an earlier test's engine would hand this test another application's WifiManager.
        Field engines = HapEngine.class.getDeclaredField("sEngines");
        engines.setAccessible(true);
        ((Map<?, ?>) engines.get(null)).remove("com.example.pkg");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.pkg");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("home", "aa:bb:cc:dd:ee:ff", "[WPA2-PSK-CCMP]", -48, 2412)));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("home");
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf(info).setNetworkId(3);
        shadowOf(wifi).setConnectionInfo(info);
    }

    @Test
    public void theConnectedNetworkIsAnsweredAsItsScanItem() throws Exception {
        page.invoke(Wifi.FEATURE_NAME, "getConnectedWifi", "{}");

        assertTrue(page.awaitAnswers(1));
        JSONObject wifi = (JSONObject) page.answers.get(0).getContent();
        assertEquals("home", wifi.getString("SSID"));
        assertTrue(wifi.getBoolean("secure"));
        assertEquals(-48, wifi.getInt("signalStrength"));
    }

    @Test
    public void scanResultsReachTheScannedListener() throws Exception {
        page.invoke(Wifi.FEATURE_NAME, Wifi.EVENT_SCANNED, "{}");
        page.invoke(Wifi.FEATURE_NAME, "scan", "{}");
        assertTrue(page.awaitAnswers(1));
        Method extension = ExtensionManager.class.getDeclaredMethod("getExtension", String.class);
        extension.setAccessible(true);
        Field held = CallbackHybridFeature.class.getDeclaredField("mCallbackContexts");
        held.setAccessible(true);
        Map<?, ?> listeners = (Map<?, ?>) held.get(extension.invoke(page.hybridManager.getExtensionManager(), Wifi.FEATURE_NAME));
        for (int i = 0; i < 3000 && listeners.isEmpty(); i++) {
            Thread.sleep(10); // the subscribe runs on an io thread, apart from the scan: wait till its listener is held
        }
        activity.getApplicationContext().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

        assertTrue(page.awaitAnswers(2));
        assertEquals(0, page.answers.get(0).getCode());
        JSONObject found = ((JSONObject) page.answers.get(1).getContent()).getJSONArray("wifiList").getJSONObject(0);
        assertEquals("aa:bb:cc:dd:ee:ff", found.getString("BSSID"));
    }
}
