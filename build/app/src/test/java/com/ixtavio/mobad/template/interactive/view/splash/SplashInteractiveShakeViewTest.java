package com.ixtavio.mobad.template.interactive.view.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.View;

import com.ixtavio.mobad.template.interactive.InteractiveMode;
import com.ixtavio.mobad.template.interactive.info.ShakeInteractiveInfo;
import com.ixtavio.mobad.template.interactive.view.IInteractiveListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class SplashInteractiveShakeViewTest {

    private static void shake(ShadowSensorManager sensors, Sensor accelerometer, float amplitude, long millis) {
        for (long t = 0; t < millis; t += 60) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(60));
            float x = (t / 60) % 2 == 0 ? amplitude : 0f;
            SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, new float[]{x, 0f, 0f}).build();
            sensors.sendSensorEventToListeners(event);
        }
    }

    @Test
    public void aShakeOverTheDiffForTheTimeIsReportedOnceAndAGentleOneIsNot() {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(sensorManager);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        final List<int[]> shakes = new ArrayList<>();
        SplashInteractiveShakeView view = new SplashInteractiveShakeView(app, InteractiveMode.SHAKE,
                SplashInteractiveShakeView.TYPE_SHAKE_0);
        view.setClickListener(new IInteractiveListener() {
            @Override public void onShake(int[] location) { shakes.add(location); }
            @Override public void onInteractionClick(int clickArea, int[] coordinate) { }
            @Override public void onExtClick(View v, int[] coordinate) { }
            @Override public void onEndPageShake(int[] coordinate) { }
            @Override public void onClick(View v, int[] coordinate) { }
        });
        // No ad values: the default diff (15000) and time (3000 ms) apply.
        view.setInteractiveInfo(new ShakeInteractiveInfo(null));
        assertTrue(view.isSupport());
        view.show();

        // 10 m/s2 swings every 60 ms: about 1670, under the diff.
        shake(sensors, accelerometer, 10f, 4000);
        assertEquals(0, shakes.size());

        // 100 m/s2 swings: about 16700, over the diff; reported once it has gone on for 3 s.
        shake(sensors, accelerometer, 100f, 4000);
        assertEquals(1, shakes.size());
        assertEquals(15000, shakes.get(0)[1]);
        assertTrue(shakes.get(0)[2] >= 3000);
        // The view stops listening after the first reported shake.
        assertEquals(0, sensors.getListeners().size());
    }
}
