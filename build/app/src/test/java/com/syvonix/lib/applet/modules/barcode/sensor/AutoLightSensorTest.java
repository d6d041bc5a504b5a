package com.syvonix.lib.applet.modules.barcode.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class AutoLightSensorTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    private final List<Boolean> changes = new ArrayList<>();

    private Sensor addLightSensor() {
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        shadowOf(sensorManager).addSensor(light);
        return light;
    }

    private void send(Sensor light, float lux) {
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(light).setValues(new float[] {lux}).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void darkTurnsTheLightOnBrightTurnsItOffAndTheMiddleChangesNothing() {
        Sensor light = addLightSensor();
        AutoLightSensor sensor = new AutoLightSensor(app, changes::add, () -> true);
        sensor.register();

        send(light, 10f);
        send(light, 200f);
        send(light, 800f);

        assertEquals(2, changes.size());
        assertTrue(changes.get(0));
        assertFalse(changes.get(1));

        sensor.unregister();
        assertFalse(shadowOf(sensorManager).hasListener(sensor));
    }

    @Test
    public void aClosedGateRegistersNothing() {
        addLightSensor();
        AutoLightSensor sensor = new AutoLightSensor(app, changes::add, () -> false);
        sensor.register();

        assertFalse(shadowOf(sensorManager).hasListener(sensor));
    }
}
