package org.brivirel.webviewfeature.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;

import app.core.BluetoothManager2;
import app.core.ExtensionLoader;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.brivirel.features.bluetooth.BleDevice;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {
    @After
    public void tearDown() {
        BluetoothManager2.getInstance().close();
    }

    @Test
    public void theWebNamesOpenTheAdapterAndTellItsState() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.web");
        AbstractExtension feature = new ExtensionLoader(getClass().getClassLoader()).getExtension(Bluetooth.FEATURE_NAME);

        feature.invoke(page.request(Bluetooth.FEATURE_NAME, "openBluetoothAdapter", "{}"));
        feature.invoke(page.request(Bluetooth.FEATURE_NAME, "getBluetoothAdapterState", "{}"));

        assertTrue(page.awaitAnswers(2));
        assertEquals(Response.CODE_SUCCESS, page.answers.get(0).getCode());
        assertTrue(((JSONObject) page.answers.get(1).getContent()).getBoolean("available"));
    }

    @Test
    public void aWebPageWritesAndHearsACharacteristicAsAListOfBytes() throws Exception {
        BridgeCall page = new BridgeCall(Robolectric.buildActivity(Activity.class).setup().get(), "com.example.web");
        AbstractExtension feature = new ExtensionLoader(getClass().getClassLoader()).getExtension(Bluetooth.FEATURE_NAME);
        BleDevice device = new BleDevice("11:22:33:44:55:66");
        String characteristic = "{\"deviceId\":\"11:22:33:44:55:66\",\"serviceId\":\"" + BleDevice.SERVICE
                + "\",\"characteristicId\":\"" + BleDevice.MEASUREMENT + "\"";

        feature.invoke(page.request(Bluetooth.FEATURE_NAME, "openBluetoothAdapter", "{}"));
        feature.invoke(page.request(Bluetooth.FEATURE_NAME, "onBLECharacteristicValueChange", "{}"));
        feature.invoke(page.request(Bluetooth.FEATURE_NAME, "createBLEConnection", "{\"deviceId\":\"11:22:33:44:55:66\"}"));
        shadowOf(device.device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        BluetoothGatt gatt = shadowOf(device.device).getBluetoothGatts().get(0);
        feature.invoke(page.request(Bluetooth.FEATURE_NAME, "writeBLECharacteristicValue", characteristic + ",\"value\":[1,255]}"));
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, device.measurement, new byte[] {0x48});

        assertTrue(page.awaitAnswers(4));
        assertEquals(Response.CODE_SUCCESS, page.answers.get(1).getCode());
        assertEquals(Response.CODE_SUCCESS, page.answers.get(2).getCode());
        assertArrayEquals(new byte[] {1, (byte) 255}, shadowOf(gatt).getLatestWrittenBytes());
        assertEquals("[72]", ((JSONObject) page.answers.get(3).toJSON().get("content")).getJSONArray("value").toString());
    }
}
