package org.brivirel.webviewfeature.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.core.ExtensionLoader;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {
    @Test
    public void theWebNamesOpenTheAdapterAndTellItsState() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.web");
        AbstractExtension feature = new ExtensionLoader(getClass().getClassLoader()).getExtension(Bluetooth.FEATURE_NAME);

        feature.invoke(page.request(Bluetooth.FEATURE_NAME, "openBluetoothAdapter", "{}"));
        feature.invoke(page.request(Bluetooth.FEATURE_NAME, "getBluetoothAdapterState", "{}"));
        feature.invoke(page.request(Bluetooth.FEATURE_NAME, "createBLEConnection", "{}"));

        assertTrue(page.awaitAnswers(3));
        assertEquals(Response.CODE_SUCCESS, page.answers.get(0).getCode());
        assertTrue(((JSONObject) page.answers.get(1).getContent()).getBoolean("available"));
        assertEquals(Response.NO_ACTION, page.answers.get(2));
    }
}
