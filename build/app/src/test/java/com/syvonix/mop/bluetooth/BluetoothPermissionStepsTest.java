package com.syvonix.mop.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.syvonix.lib.applet.interfaces.ICallback;
import com.syvonix.lib.applet.model.Event;

import kotlin.Unit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Bluetooth plug-in's permission steps: what the applet is told when a grant is refused, and when its action runs. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothPermissionStepsTest {

    private static final class Recorder implements ICallback {
        JSONObject failure;

        @Override public void onSuccess(JSONObject result) { }
        @Override public void onFail() { }
        @Override public void onFail(JSONObject result) { failure = result; }
        @Override public void onCancel() { }
        @Override public void onCancel(JSONObject result) { }
        @Override public void startActivity(Intent intent) { }
        @Override public void startActivityForResult(Intent intent, int requestCode) { }
        @Override public Event getEvent() { return null; }
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final BluetoothPlugin plugin = new BluetoothPlugin(activity);
    private final Recorder callback = new Recorder();
    private boolean ran;

    private PermissionRequestCallback request() {
        return new PermissionRequestCallback(plugin, () -> {
            ran = true;
            return Unit.INSTANCE;
        }, callback, "openBluetoothAdapter");
    }

    /** A refused base grant answers "not available" and leaves Bluetooth unset. */
    @Test
    public void refusedBaseGrantAnswersNotAvailable() throws Exception {
        request().invoke(false);
        assertEquals("not available", callback.failure.getString("errMsg"));
        assertFalse(ran);
        assertFalse(plugin.getCheckBleInit());
    }

    /** On Android 12 and later a granted BLUETOOTH_CONNECT marks Bluetooth set up before the action runs. */
    @Test
    public void grantedConnectPermissionRunsTheAction() {
        shadowOf(activity.getApplication()).grantPermissions("android.permission.BLUETOOTH_CONNECT");
        request().invoke(true);
        assertTrue(ran);
        assertTrue(plugin.getCheckBleInit());
        assertNull(callback.failure);
    }

    /** A refused BLUETOOTH_CONNECT fails the API call as a permission failure, not as "not available". */
    @Test
    public void refusedConnectPermissionFailsTheApiCall() throws Exception {
        activity.finish();
        request().invoke(true);
        assertEquals("openBluetoothAdapter:fail bluetooth_connect permission fail", callback.failure.getString("errMsg"));
        assertFalse(ran);
    }
}
