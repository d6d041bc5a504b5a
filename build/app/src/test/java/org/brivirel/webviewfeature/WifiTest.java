package org.brivirel.webviewfeature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.core.ExtensionLoader;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class WifiTest {
    @Test
    public void startWifiNeedsWifiOnAndAConnectionReachesTheListener() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.web");
        AbstractExtension feature = new ExtensionLoader(getClass().getClassLoader()).getExtension(Wifi.FEATURE_NAME);
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("office");
        shadowOf(info).setBSSID("11:22:33:44:55:66");
        shadowOf(info).setNetworkId(5);
        shadowOf(wifi).setConnectionInfo(info);

        feature.invoke(page.request(Wifi.FEATURE_NAME, "startWifi", "{}"));
        feature.invoke(page.request(Wifi.FEATURE_NAME, Wifi.EVENT_WIFI_CONNECTED, "{}"));
        activity.getApplicationContext().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)));

        assertTrue(page.awaitAnswers(2));
        assertEquals(Response.CODE_GENERIC_ERROR, page.answers.get(0).getCode());
        JSONObject connected = (JSONObject) page.answers.get(1).getContent();
        assertEquals("office", connected.getString("SSID"));
        assertEquals("11:22:33:44:55:66", connected.getString("BSSID"));
    }
}
