package org.brivirel.features.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

import app.core.BluetoothClient;
import app.core.BluetoothManager2;

import org.brivirel.bridge.JSArrayBuffer;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.brivirel.render.jsruntime.serialize.JavaSerializeObject;
import org.brivirel.render.jsruntime.serialize.SerializeObject;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class BluetoothGattTest {
    private static final String ADDRESS = "11:22:33:44:55:66";
    private static final String CHARACTERISTIC = "{\"deviceId\":\"" + ADDRESS + "\",\"serviceId\":\"" + BleDevice.SERVICE
            + "\",\"characteristicId\":\"" + BleDevice.MEASUREMENT + "\"";
    private BridgeCall page;
    private final Bluetooth feature = new Bluetooth();

    @Before
    public void setUp() {
        page = new BridgeCall(Robolectric.buildActivity(Activity.class).setup().get(), "com.example.ble");
        BluetoothAdapter.getDefaultAdapter().enable();
    }

    @After
    public void tearDown() {
        BluetoothManager2.getInstance().close();
    }

    private void call(String action, String params) {
        feature.invoke(page.request(Bluetooth.FEATURE_NAME, action, params));
    }

    private JSONObject json(int answer) {
        return (JSONObject) page.answers.get(answer).getContent();
    }

    private SerializeObject event(int answer) {
        return (SerializeObject) page.answers.get(answer).getContent();
    }

    private static byte[] bytes(Object arrayBuffer) {
        byte[] bytes = new byte[((JSArrayBuffer) arrayBuffer).getByteBuffer().remaining()];
        ((JSArrayBuffer) arrayBuffer).getByteBuffer().duplicate().get(bytes);
        return bytes;
    }

    @Test
    public void aPageConnectsListsTheServicesAndCharacteristicsAndHearsTheConnectionEnd() throws Exception {
        call(Bluetooth.EVENT_CONNECTION_STATE_CHANGE, "{}");
        BluetoothGatt gatt = new BleDevice(ADDRESS).connect(page, feature);
        call(Bluetooth.ACTION_GET_SERVICES, "{\"deviceId\":\"" + ADDRESS + "\"}");
        call(Bluetooth.ACTION_GET_CHARACTERISTICS, CHARACTERISTIC + "}");
        call(Bluetooth.ACTION_CLOSE_CONNECTION, "{\"deviceId\":\"" + ADDRESS + "\"}");

        assertTrue(page.awaitAnswers(6));
        assertEquals(ADDRESS, event(0).getString("deviceId"));
        assertTrue(event(0).getBoolean("connected"));
        assertEquals(Response.CODE_SUCCESS, page.answers.get(1).getCode());
        JSONObject service = json(2).getJSONArray("services").getJSONObject(0);
        assertEquals(BleDevice.SERVICE, service.getString("uuid"));
        assertTrue(service.getBoolean("isPrimary"));
        JSONObject characteristic = json(3).getJSONArray("characteristics").getJSONObject(0);
        assertEquals(BleDevice.MEASUREMENT, characteristic.getString("uuid"));
        assertTrue(characteristic.getJSONObject("properties").getBoolean("notify"));
        assertFalse(characteristic.getJSONObject("properties").getBoolean("indicate"));
        assertFalse(event(4).getBoolean("connected"));
        assertEquals(Response.CODE_SUCCESS, page.answers.get(5).getCode());
        assertTrue(shadowOf(gatt).isClosed());
    }

    @Test
    public void aWriteReachesTheDeviceAndReadAndNotifiedValuesReachThePage() throws Exception {
        BleDevice device = new BleDevice(ADDRESS);
        BluetoothGatt gatt = device.connect(page, feature);
        call(Bluetooth.EVENT_VALUE_CHANGE, "{}");
        Request write = page.request(Bluetooth.FEATURE_NAME, Bluetooth.ACTION_WRITE_VALUE, null);
        write.setRawParams(new JavaSerializeObject(new JSONObject(CHARACTERISTIC + "}"))
                .put("value", new JSArrayBuffer(new byte[] {1, 2})));
        feature.invoke(write);
        byte[] written = shadowOf(gatt).getLatestWrittenBytes();
        device.measurement.setValue(new byte[] {0x3c});
        call(Bluetooth.ACTION_READ_VALUE, CHARACTERISTIC + "}");
        shadowOf(gatt).allowCharacteristicNotification(device.measurement);
        call(Bluetooth.ACTION_NOTIFY_VALUE, CHARACTERISTIC + ",\"state\":true}");
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, device.measurement, new byte[] {0x48});

        assertTrue(page.awaitAnswers(6));
        assertArrayEquals(new byte[] {1, 2}, written);
        assertEquals(Response.CODE_SUCCESS, page.answers.get(1).getCode());
        assertEquals(Response.CODE_SUCCESS, page.answers.get(2).getCode());
        assertEquals(BleDevice.MEASUREMENT, event(3).getString("characteristicId"));
        assertArrayEquals(new byte[] {0x3c}, bytes(event(3).get("value")));
        assertEquals(Response.CODE_SUCCESS, page.answers.get(4).getCode());
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());
        assertEquals(BleDevice.SERVICE, event(5).getString("serviceId"));
        assertArrayEquals(new byte[] {0x48}, bytes(event(5).get("value")));
    }

    @Test
    public void gattCallsOnAClosedAdapterAnUnknownDeviceOrAFailedConnectionAnswerTheirError() throws Exception {
        BluetoothAdapter.getDefaultAdapter().disable();
        call(Bluetooth.ACTION_CREATE_CONNECTION, "{\"deviceId\":\"" + ADDRESS + "\"}");
        BluetoothAdapter.getDefaultAdapter().enable();
        call(Bluetooth.ACTION_READ_VALUE, CHARACTERISTIC + "}");
        new BleDevice(ADDRESS).connect(page, feature);
        call(Bluetooth.ACTION_READ_VALUE, CHARACTERISTIC.replace("180d", "180f") + "}");
        call(Bluetooth.ACTION_NOTIFY_VALUE, CHARACTERISTIC + ",\"state\":true}");
        BleDevice refusing = new BleDevice("AA:BB:CC:DD:EE:01");
        call(Bluetooth.ACTION_CREATE_CONNECTION, "{\"deviceId\":\"AA:BB:CC:DD:EE:01\"}");
        shadowOf(refusing.device).simulateGattConnectionChange(133, BluetoothProfile.STATE_DISCONNECTED);
        BleDevice silent = new BleDevice("AA:BB:CC:DD:EE:02");
        call(Bluetooth.ACTION_CREATE_CONNECTION, "{\"deviceId\":\"AA:BB:CC:DD:EE:02\",\"timeout\":1000}");
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        assertTrue(page.awaitAnswers(7));
        assertEquals(BluetoothClient.CODE_NOT_AVAILABLE, page.answers.get(0).getCode());
        assertEquals(BluetoothClient.CODE_NO_DEVICE, page.answers.get(1).getCode());
        assertEquals(Response.CODE_SUCCESS, page.answers.get(2).getCode());
        assertEquals(BluetoothClient.CODE_NO_SERVICE, page.answers.get(3).getCode());
        assertEquals(BluetoothClient.CODE_SYSTEM_ERROR, page.answers.get(4).getCode());
        assertEquals(BluetoothClient.CODE_CONNECTION_FAIL, page.answers.get(5).getCode());
        assertEquals(BluetoothClient.CODE_TIMEOUT, page.answers.get(6).getCode());
        assertTrue(shadowOf(shadowOf(silent.device).getBluetoothGatts().get(0)).isClosed());
    }
}
