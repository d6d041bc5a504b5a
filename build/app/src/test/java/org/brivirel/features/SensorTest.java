package org.brivirel.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.SensorManager;

import app.core.OrientationUtil;

import org.brivirel.bridge.Response;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class SensorTest {
    @Test
    public void readingsReachTheSubscriberUntilItUnsubscribes() throws Exception {
        BridgeCall.useSharedPreferencesStore();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SensorManager manager = (SensorManager) activity.getApplication().getSystemService(Context.SENSOR_SERVICE);
        android.hardware.Sensor light = ShadowSensor.newInstance(android.hardware.Sensor.TYPE_LIGHT);
        shadowOf(manager).addSensor(light);
        shadowOf(manager).addSensor(ShadowSensor.newInstance(android.hardware.Sensor.TYPE_LINEAR_ACCELERATION));
        BridgeCall page = new BridgeCall(activity, "com.example.sensor");

        page.invoke(Sensor.FEATURE_NAME, Sensor.ACTION_SUBSCRIBE_LIGHT, "{}");
        waitForListeners(manager, 1);
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(light, new float[]{120f}).build());
        page.invoke(Sensor.FEATURE_NAME, "unsubscribeLight", "{}");
        waitForListeners(manager, 0);
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(light, new float[]{5f}).build());
        page.invoke(Sensor.FEATURE_NAME, Sensor.ACTION_SUBSCRIBE_PROXIMITY, "{}");
        assertTrue(page.awaitAnswers(2)); // the two subscribes run off this thread: answers in call order
        OrientationUtil.INSTANCE.setMotionPolicy(OrientationUtil.POLICY_DENY);
        page.invoke(Sensor.FEATURE_NAME, Sensor.ACTION_SUBSCRIBE_ACCELEROMETER, "{}");

        assertTrue(page.awaitAnswers(3));
        assertEquals(120, ((JSONObject) page.answers.get(0).getContent()).getDouble("intensity"), 0.01);
        assertEquals(Response.CODE_GENERIC_ERROR, page.answers.get(1).getCode());
        assertEquals(Response.CODE_PROHIBIT, page.answers.get(2).getCode());
        assertEquals(3, page.answers.size());
    }

    /** CALLBACK actions run off the calling thread: waits until the sensor listeners are in place. */
    private static void waitForListeners(SensorManager manager, int count) throws InterruptedException {
        for (int i = 0; i < 3000 && shadowOf(manager).getListeners().size() != count; i++) {
            Thread.sleep(10);
        }
    }
}
