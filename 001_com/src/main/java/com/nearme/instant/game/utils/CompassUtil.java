/*
 * Computes a compass heading in degrees and pushes it to native code through
 * JNI.pushCompassChange. One static listener receives both accelerometer and magnetometer events,
 * keeps a copy of the latest reading of each, and posts one message per event to a Handler. The
 * Handler turns the pair of readings into an azimuth. startCompass and stopCompass register and
 * unregister the listener and keep sCompassEnabled in step.
 */
package com.nearme.instant.game.utils;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

import com.nearme.instant.game.JNI;

public class CompassUtil {
    public static boolean sCompassEnabled = false;

    private static final SensorEventListener mSensorEventListener = new SensorEventListener() {

        // Both stay null until the first event of their sensor type arrives, so no heading is
        // pushed before both exist.
        private float gravity[] = null;
        private float geomagnetic[] = null;

        private float r[] = new float[9];
        private float values[] = new float[3];


        @Override
        public void onSensorChanged(SensorEvent event) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    // A copy is kept because the handler reads it later, outside this callback.
                    gravity = event.values.clone();
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    geomagnetic = event.values.clone();
                    break;
            }
            handler.sendEmptyMessage(0);
        }
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {}

        // The no-argument Handler binds to the Looper of the thread that initializes CompassUtil,
        // so the heading math runs on that thread.
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if(gravity != null && geomagnetic != null){
                    if (SensorManager.getRotationMatrix(r, null, gravity, geomagnetic)) {
                        SensorManager.getOrientation(r, values); //values[0]:返回的数据为-π-π  和地理坐标系统中的0-360相对应
                        // Converts radians to degrees and shifts them into 0–360. A values[0] of
                        // -π/2 gives -90, then (360 - 90) % 360 = 270; π/2 gives 450 % 360 = 90.
                        float degree = (float) ((360 + (values[0] * 180 / Math.PI)) % 360);
                        JNI.pushCompassChange(degree);
                    }
                }
            }
        };
    };



    public static void listenerCompassChange(Activity activity){
        if(sCompassEnabled){
            return;
        }
        startCompass(activity);
    }

    public static void startCompass(Activity activity)
    {
        try {
            SensorManager sensorManager = (SensorManager)activity.getSystemService(Context.SENSOR_SERVICE);
            if(sensorManager != null)
            {
                sCompassEnabled = true;
                // Both sensors use 200000 µs, a 200 ms sampling period.
                sensorManager.registerListener(mSensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), 200000);
                sensorManager.registerListener(mSensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), 200000);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void stopCompass(Activity activity, boolean compassEnabled)
    {
        try {
            SensorManager sensorManager = (SensorManager)activity.getSystemService(Context.SENSOR_SERVICE);

            if(sensorManager != null)
            {
                // The flag takes the caller's value, so passing true makes listenerCompassChange
                // skip later registration.
                sCompassEnabled = compassEnabled;
                sensorManager.unregisterListener(mSensorEventListener);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
