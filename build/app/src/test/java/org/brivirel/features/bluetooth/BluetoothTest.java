package org.brivirel.features.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;

import app.core.BluetoothManager2;

import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {
    private static final String HEART_RATE = "0000180d-0000-1000-8000-00805f9b34fb";
    private BridgeCall page;
    private BluetoothAdapter adapter;
    private final Bluetooth feature = new Bluetooth();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.bluetooth");
        adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.disable();
    }

    private ShadowBluetoothLeScanner scanner() {
        return shadowOf(adapter.getBluetoothLeScanner());
    }

    private JSONArray devices(int answer) throws Exception {
        return ((JSONObject) page.answers.get(answer).getContent()).getJSONArray("devices");
    }

    @Test
    public void aDiscoveryTellsEachDeviceOnceAndClosingTheAdapterEndsIt() throws Exception {
        feature.invoke(page.request(Bluetooth.FEATURE_NAME, Bluetooth.ACTION_START_DISCOVERY, "{}"));
        feature.invoke(page.request(Bluetooth.FEATURE_NAME, Bluetooth.ACTION_OPEN_ADAPTER, "{}"));
        feature.invoke(page.request(Bluetooth.FEATURE_NAME, Bluetooth.EVENT_DEVICE_FOUND, "{}"));
        scanner().addScanResult(new ScanResult(adapter.getRemoteDevice("11:22:33:44:55:66"), null, -48, 0));
        scanner().addScanResult(new ScanResult(adapter.getRemoteDevice("11:22:33:44:55:66"), null, -60, 0));
        feature.invoke(page.request(Bluetooth.FEATURE_NAME, Bluetooth.ACTION_START_DISCOVERY, "{}"));
        feature.invoke(page.request(Bluetooth.FEATURE_NAME, Bluetooth.ACTION_GET_DEVICES, "{}"));
        feature.invoke(page.request(Bluetooth.FEATURE_NAME, Bluetooth.ACTION_CLOSE_ADAPTER, "{}"));
        feature.invoke(page.request(Bluetooth.FEATURE_NAME, Bluetooth.ACTION_GET_ADAPTER_STATE, "{}"));

        assertTrue(page.awaitAnswers(7));
        assertEquals(Bluetooth.CODE_NOT_AVAILABLE, page.answers.get(0).getCode());
        assertEquals(Response.CODE_SUCCESS, page.answers.get(1).getCode());
        assertEquals("11:22:33:44:55:66", devices(2).getJSONObject(0).getString("deviceId"));
        assertEquals(Response.CODE_SUCCESS, page.answers.get(3).getCode());
        assertEquals(1, devices(4).length());
        assertTrue(scanner().getScanCallbacks().isEmpty());
        JSONObject state = (JSONObject) page.answers.get(6).getContent();
        assertFalse(state.getBoolean("available"));
        assertFalse(state.getBoolean("discovering"));
    }

    @Test
    public void aDiscoveryByServiceKeepsOnlyDevicesAdvertisingIt() throws Exception {
        feature.invoke(page.request(Bluetooth.FEATURE_NAME, Bluetooth.ACTION_OPEN_ADAPTER, "{}"));
        ScanRecord heartRate = ScanRecord.parseFromBytes(new byte[] {2, 1, 6, 3, 3, 0x0d, 0x18});
        scanner().addScanResult(new ScanResult(adapter.getRemoteDevice("11:22:33:44:55:66"), heartRate, -48, 0));
        scanner().addScanResult(new ScanResult(adapter.getRemoteDevice("AA:BB:CC:DD:EE:FF"), null, -40, 0));
        feature.invoke(page.request(Bluetooth.FEATURE_NAME, Bluetooth.ACTION_START_DISCOVERY,
                "{\"services\":[\"" + HEART_RATE + "\"]}"));
        feature.invoke(page.request(Bluetooth.FEATURE_NAME, Bluetooth.ACTION_GET_DEVICES, "{}"));

        assertTrue(page.awaitAnswers(3));
        JSONArray devices = devices(2);
        assertEquals(1, devices.length());
        JSONObject device = devices.getJSONObject(0);
        assertEquals("11:22:33:44:55:66", device.getString("deviceId"));
        assertEquals("02010603030d18", device.getString("advertisData"));
        assertEquals(HEART_RATE, device.getJSONArray("advertisServiceUUIDs").getString(0));
    }

    @Test
    public void thePageHearsTheAdapterTurnOffAndOnThroughBluetoothManager2() throws Exception {
        feature.invoke(page.request(Bluetooth.FEATURE_NAME, Bluetooth.EVENT_ADAPTER_STATE_CHANGE, "{}"));
        for (int state : new int[] {BluetoothAdapter.STATE_OFF, BluetoothAdapter.STATE_TURNING_ON, BluetoothAdapter.STATE_ON}) {
            RuntimeEnvironment.getApplication().sendBroadcast(
                    new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        }

        assertTrue(page.awaitAnswers(2));
        BluetoothManager2.getInstance().unregister(RuntimeEnvironment.getApplication());
        assertEquals(2, page.answers.size());
        assertFalse(((JSONObject) page.answers.get(0).getContent()).getBoolean("available"));
        assertTrue(((JSONObject) page.answers.get(1).getContent()).getBoolean("available"));
    }
}
