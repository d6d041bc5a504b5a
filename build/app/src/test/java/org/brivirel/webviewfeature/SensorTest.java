package org.brivirel.webviewfeature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import app.core.ExtensionLoader;
import app.core.OrientationUtil;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class SensorTest {
    private BridgeCall page;
    private AbstractExtension feature;
    private ShadowSensorManager sensors;
    private android.hardware.Sensor linearAcceleration;

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.web");
        BridgeCall.useSharedPreferencesStore();
        feature = new ExtensionLoader(getClass().getClassLoader()).getExtension("system.sensor");
        sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        linearAcceleration = ShadowSensor.newInstance(android.hardware.Sensor.TYPE_LINEAR_ACCELERATION);
        sensors.addSensor(linearAcceleration);
    }

    @Test
    public void accelerometerReadingsReachTheListenerAsXyz() throws Exception {
        feature.invoke(page.request("system.sensor", "onAccelerometerChange", "{}"));
        feature.invoke(page.request("system.sensor", "startAccelerometer", "{\"interval\":\"game\"}"));
        ShadowLooper.idleMainLooper();

        SensorEvent event = SensorEventBuilder.newBuilder()
                .setSensor(linearAcceleration)
                .setValues(new float[] {1.5f, -2f, 0.25f})
                .build();
        sensors.sendSensorEventToListeners(event);

        JSONObject reading = null;
        for (Response answer : page.answers) {
            if (answer.getContent() instanceof JSONObject) {
                reading = (JSONObject) answer.getContent();
            }
        }
        assertEquals(1.5, reading.getDouble("x"), 0.0);
        assertEquals(-2.0, reading.getDouble("y"), 0.0);
        assertEquals(0.25, reading.getDouble("z"), 0.0);
    }

    @Test
    public void aDenyingMotionPolicyProhibitsTheSensorAndRegistersNothing() throws Exception {
        OrientationUtil.INSTANCE.setMotionPolicy(OrientationUtil.POLICY_DENY);

        feature.invoke(page.request("system.sensor", "startAccelerometer", "{}"));
        ShadowLooper.idleMainLooper();

        assertEquals(Response.CODE_PROHIBIT, page.answers.get(0).getCode());
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void theSplashOnlyPolicyStillLetsPagesUseTheSensor() {
        OrientationUtil.INSTANCE.setMotionPolicy(OrientationUtil.POLICY_ONLY_SPLASH_DENY);

        feature.invoke(page.request("system.sensor", "onAccelerometerChange", "{}"));
        feature.invoke(page.request("system.sensor", "startAccelerometer", "{}"));
        ShadowLooper.idleMainLooper();

        assertEquals(Response.CODE_SUCCESS, page.answers.get(0).getCode());
        assertEquals(1, sensors.getListeners().size());
    }
}
