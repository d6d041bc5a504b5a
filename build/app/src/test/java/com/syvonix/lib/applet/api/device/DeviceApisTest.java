package com.syvonix.lib.applet.api.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.zxing.client.android.Intents;
import com.syvonix.lib.applet.api.AppletApiCase;
import com.syvonix.lib.applet.jsbridge.IJSBridge;
import com.syvonix.lib.applet.model.Event;
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager;
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean;
import com.syvonix.lib.applet.modules.barcode.CaptureActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

/** The device APIs (system info, screen, vibration, sensors, phone call, code scan), called by name through ApisManager. */
public class DeviceApisTest extends AppletApiCase {

    @Test
    public void systemInfoJoinsDeviceWindowAndSettingsInPagePixels() throws Exception {
        JSONObject info = sync("getSystemInfoSync", new JSONObject());
        DisplayMetrics metrics = applet.getResources().getDisplayMetrics();

        assertEquals("getSystemInfoSync:ok", info.getString("errMsg"));
        assertEquals("android", info.getString("platform"));
        assertEquals(metrics.widthPixels / metrics.density, info.getDouble("windowWidth"), 0.01);
        assertEquals(metrics.density, info.getDouble("pixelRatio"), 0.01);
        assertTrue(info.has("wifiEnabled"));
        assertEquals(app.getPackageName(), call("getSuperviseInfo", new JSONObject()).result.getString("packageName"));
    }

    @Test
    public void authorizeSettingTellsGrantedFromDeniedAndOpensTheAppsSettings() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        JSONObject setting = sync("getAppAuthorizeSetting", new JSONObject());
        assertEquals("authorized", setting.getString("cameraAuthorized"));
        assertEquals("denied", setting.getString("microphoneAuthorized"));

        Intent settings = call("openAppAuthorizeSetting", new JSONObject()).started;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void brightnessIsClampedToOneAndKeepScreenOnSetsTheWindowFlag() throws Exception {
        assertEquals("success", call("setScreenBrightness", new JSONObject().put("value", 1.7)).kind);
        assertEquals(1.0, call("getScreenBrightness", new JSONObject()).result.getDouble("value"), 0.001);

        call("setKeepScreenOn", new JSONObject().put("keepScreenOn", true));
        assertTrue((applet.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals("fail", call("setKeepScreenOn", new JSONObject()).kind);
    }

    @Test
    public void vibrationNeedsItsPermission() throws Exception {
        Answer refused = call("vibrateShort", new JSONObject().put("type", "heavy"));
        assertTrue(refused.result.getString("errMsg").startsWith("vibrateShort:fail unauthorized"));

        shadowOf(app).grantPermissions(Manifest.permission.VIBRATE);
        assertEquals("success", call("vibrateLong", new JSONObject()).kind);
        assertEquals(400, shadowOf((Vibrator) applet.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void sensorsFailWhereTheDeviceHasNoneAndListenWhereItHas() {
        SensorManager sensors = (SensorManager) applet.getSystemService(Context.SENSOR_SERVICE);
        assertEquals("fail", call("startAccelerometer", new JSONObject()).kind);
        assertEquals("fail", call("startCompass", new JSONObject()).kind);

        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        assertEquals("success", call("startAccelerometer", new JSONObject()).kind);
        assertEquals(1, shadowOf(sensors).getListeners().size());
        assertEquals("success", call("stopAccelerometer", new JSONObject()).kind);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void gyroscopeAndMotionListenOnceUntilStopped() throws Exception {
        SensorManager sensors = (SensorManager) applet.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        assertEquals("startGyroscope:ok", call("startGyroscope", new JSONObject().put("interval", "game")).result.getString("errMsg"));
        assertEquals("startGyroscope:fail has enable, should stop pre operation",
                call("startGyroscope", new JSONObject()).result.getString("errMsg"));
        assertEquals("success", call("stopGyroscope", new JSONObject()).kind);
        assertEquals("stopDeviceMotionListening:fail fail to disable, not enable?",
                call("stopDeviceMotionListening", new JSONObject()).result.getString("errMsg"));
    }

    @Test
    public void phoneCallOpensTheDialerWithTheNumber() throws Exception {
        assertEquals("success", call("makePhoneCall", new JSONObject().put("phoneNumber", "10086")).kind);
        Intent dial = shadowOf(applet).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        assertEquals("fail", call("makePhoneCall", new JSONObject()).kind);
        assertFalse(call("checkIsOpenAccessibility", new JSONObject()).result.getBoolean("open"));
    }

    /** scanCode as the JS bridge calls it: the scanner opens for the asked formats and its text comes back to the call. */
    @Test
    public void scanCodeOpensTheScannerAndAnswersItsText() throws Exception {
        new AppletScopeManager(app, APP_ID).updateAppletScope(new AppletScopeBean("scope.camera", AppletScopeBean.Status.ALLOW));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        String[] answered = new String[2];
        IJSBridge bridge = new IJSBridge() {
            @Override public String getBridgeTag() { return "service"; }
            @Override public String invoke2(String event, String params) { return null; }
            @Override public void invokeCallback(String event, String params, String callbackId) { }
            @Override public void webInvoke(String event, String params, String callbackId) { }
            @Override public void publish(String event, String params, String viewIds) { }
            @Override public void webPublish(String event, String params, String viewIds) { }
            @Override public void reportError(String event, String params) { }
            @Override public void notifyError(String callbackId, String result) {
                answered[0] = callbackId;
                answered[1] = result;
            }
        };
        apis.invokeAsync(new Event("scanCode", new JSONObject().put("scanType", new JSONArray().put("qrCode")).toString(), "7"), bridge);
        ShadowLooper.idleMainLooper();

        ShadowActivity.IntentForResult scan = shadowOf(applet).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals("QR_CODE", scan.intent.getStringExtra(Intents.Scan.FORMATS));
        apis.onActivityResult(scan.requestCode, Activity.RESULT_OK, new Intent().putExtra("result", "hello").putExtra("scanType", "QR_CODE"));
        assertEquals("7", answered[0]);
        JSONObject result = new JSONObject(answered[1]);
        assertEquals("hello", result.getString("result"));
        assertEquals("aGVsbG8=", result.getString("rawData"));
        assertFalse(result.has("path"));
    }

    @Test
    public void stoppedAccelerometerStaysOffAfterTheScreenPausesAndResumes() {
        SensorManager sensors = (SensorManager) applet.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        call("startAccelerometer", new JSONObject());
        call("stopAccelerometer", new JSONObject());
        apis.onPause();
        apis.onResume();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }
}
