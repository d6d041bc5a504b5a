package com.syvonix.lib.applet.api.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.syvonix.lib.applet.interfaces.ICallback;
import com.syvonix.lib.applet.model.Event;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkTypeApiTest {

    private static final class Recorder implements ICallback {
        JSONObject success;
        boolean failed;

        @Override public void onSuccess(JSONObject result) { success = result; }
        @Override public void onFail() { failed = true; }
        @Override public void onFail(JSONObject result) { failed = true; }
        @Override public void onCancel() { }
        @Override public void onCancel(JSONObject result) { }
        @Override public void startActivity(Intent intent) { }
        @Override public void startActivityForResult(Intent intent, int requestCode) { }
        @Override public Event getEvent() { return null; }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private void connect(int type, int subtype) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    private String networkType() throws Exception {
        Recorder recorder = new Recorder();
        new NetworkTypeApi(app).invoke("getNetworkType", new JSONObject(), recorder);
        return recorder.success.getString("networkType");
    }

    @Test
    public void getNetworkTypeAnswersWifiOnWifi() throws Exception {
        connect(ConnectivityManager.TYPE_WIFI, 0);
        assertEquals("wifi", networkType());
    }

    @Test
    public void mobileConnectionsAreNamedByGeneration() throws Exception {
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals("4g", networkType());
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        assertEquals("2g", networkType());
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR);
        assertEquals("5g", networkType());
    }

    @Test
    public void noConnectionIsReportedAsNone() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals("none", networkType());
    }

    @Test
    public void otherApiNamesGetNoAnswer() {
        Recorder recorder = new Recorder();
        new NetworkTypeApi(app).invoke("getSystemInfo", new JSONObject(), recorder);
        assertNull(recorder.success);
        assertFalse(recorder.failed);
    }
}
