package org.brivirel.features.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {
    @Test
    public void aDiscoveryFindsEachDeviceOnceAndClosingTheAdapterEndsIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.bluetooth");
        BluetoothAdapter adapter = ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        adapter.disable();
        Bluetooth feature = new Bluetooth();

        feature.invoke(page.request(Bluetooth.FEATURE_NAME, Bluetooth.ACTION_START_DISCOVERY, "{}"));
        feature.invoke(page.request(Bluetooth.FEATURE_NAME, Bluetooth.ACTION_OPEN_ADAPTER, "{}"));
        feature.invoke(page.request(Bluetooth.FEATURE_NAME, Bluetooth.EVENT_DEVICE_FOUND, "{}"));
        feature.invoke(page.request(Bluetooth.FEATURE_NAME, Bluetooth.ACTION_START_DISCOVERY, "{}"));
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        ScanResult result = new ScanResult(adapter.getRemoteDevice("11:22:33:44:55:66"), null, -48, 0);
        scanner.addScanResult(result);
        scanner.addScanResult(new ScanResult(adapter.getRemoteDevice("11:22:33:44:55:66"), null, -60, 0));
        feature.invoke(page.request(Bluetooth.FEATURE_NAME, Bluetooth.ACTION_GET_DEVICES, "{}"));
        feature.invoke(page.request(Bluetooth.FEATURE_NAME, Bluetooth.ACTION_CLOSE_ADAPTER, "{}"));
        feature.invoke(page.request(Bluetooth.FEATURE_NAME, Bluetooth.ACTION_GET_ADAPTER_STATE, "{}"));

        assertTrue(page.awaitAnswers(7));
        assertEquals(Bluetooth.CODE_NOT_AVAILABLE, page.answers.get(0).getCode());
        assertEquals(Response.CODE_SUCCESS, page.answers.get(1).getCode());
        assertEquals(Response.CODE_SUCCESS, page.answers.get(2).getCode());
        JSONObject found = ((JSONObject) page.answers.get(3).getContent()).getJSONArray("devices").getJSONObject(0);
        assertEquals("11:22:33:44:55:66", found.getString("deviceId"));
        assertEquals(-48, found.getInt("RSSI"));
        JSONArray devices = ((JSONObject) page.answers.get(4).getContent()).getJSONArray("devices");
        assertEquals(1, devices.length());
        assertEquals(-60, devices.getJSONObject(0).getInt("RSSI"));
        assertTrue(scanner.getScanCallbacks().isEmpty());
        JSONObject state = (JSONObject) page.answers.get(6).getContent();
        assertFalse(state.getBoolean("available"));
        assertFalse(state.getBoolean("discovering"));
    }
}
