/*
 * Starts and stops gyroscope readings and streams them to native code. startGyroScope registers
 * one shared static listener for the gyroscope and, when present, the orientation sensor, then
 * reports the start outcome through sendGyroScopeCallback. stopGyroScope unregisters that listener
 * and reports the stop outcome. The listener caches the latest gyroscope and orientation vectors,
 * and after every event it posts a message whose handler pushes both vectors together through JNI.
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

public class GyroScopeUtil {
    private static String TAG = "GyroScopeUtil";
    /**
     * Operation codes, passed as the first argument of sendGyroScopeCallback.
     */
    private static int GYROSCOPE_START = 1;
    private static int GYROSCOPE_STOP = 2;
    /**
     * Status codes, passed as the second argument: success, no gyroscope sensor, or an exception
     * was caught.
     */
    private static int GYROSCOPE_SUCCESS = 0;
    private static int GYROSCOPE_NOSENSOR = 1;
    private static int GYROSCOPE_CATCHEXCEPTION = 2;

    /**
     * A single listener shared by every call, so the cached arrays inside it persist across start
     * and stop.
     */
    private static final SensorEventListener mSensorEventListener = new SensorEventListener() {
        // Stays null until the first gyroscope event, so nothing is pushed before then.
        private float[] gyroscope = null;
        // Holds zeros until an orientation event arrives, so early pushes report orientation 0, 0,
        // 0.
        private float[] orientionXYZ = new float[3];
        private Handler handler = new Handler() {

            public void handleMessage(Message message) {
                // Pushes only once a three-value gyroscope reading exists; orientation events
                // before that post messages that push nothing.
                if (gyroscope != null) {
                    if (gyroscope.length == 3) {
                        JNI.pushGyroScopeData(gyroscope[0], gyroscope[1], gyroscope[2], orientionXYZ[0], orientionXYZ[1], orientionXYZ[2]);
                    }
                }
            }
        };

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    break;
                case Sensor.TYPE_GYROSCOPE:
                    // Copied so that later events cannot change the cached values.
                    gyroscope = event.values.clone();
                    break;
                case Sensor.TYPE_ORIENTATION:
                    orientionXYZ = event.values.clone();
                    break;
                default:
                    break;
            }
            // Posted after every event, including accelerometer and magnetic events that change
            // nothing, so each push carries the latest cached pair.
            handler.sendEmptyMessage(0);
        }

    };

    public static void startGyroScope(Activity activity, int interval) {
        try {
            SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                // GyroScope
                Sensor gyroScopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
                if (gyroScopeSensor != null)
                {
                    // The sampling period argument is in microseconds, so interval is multiplied
                    // by 1000; for example, 20 becomes 20000, which is 20 ms.
                    sensorManager.registerListener(mSensorEventListener, gyroScopeSensor, interval * 1000);
                    JNI.sendGyroScopeCallback(GYROSCOPE_START, GYROSCOPE_SUCCESS);
                }
                else
                {
                    XGameLogger.e(TAG, "no GyroScope sensor");
                    JNI.sendGyroScopeCallback(GYROSCOPE_START, GYROSCOPE_NOSENSOR);
                }
                // Orientation is registered whatever the gyroscope result was, and no callback of
                // its own is sent for it.
                Sensor orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
                if (orientationSensor != null) {
                    sensorManager.registerListener(mSensorEventListener, orientationSensor, interval * 1000);
                }
            }
        } catch (Exception e) {
            JNI.sendGyroScopeCallback(GYROSCOPE_START, GYROSCOPE_CATCHEXCEPTION);
            e.printStackTrace();
        }
    }

    public static void stopGyroScope(Activity activity) {
        try {
            SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                // With no sensor argument, the listener is removed from every sensor it was
                // registered for, both gyroscope and orientation.
                sensorManager.unregisterListener(mSensorEventListener);
                JNI.sendGyroScopeCallback(GYROSCOPE_STOP, GYROSCOPE_SUCCESS);
            }

        } catch (Exception e) {
            JNI.sendGyroScopeCallback(GYROSCOPE_STOP, GYROSCOPE_CATCHEXCEPTION);
            e.printStackTrace();
        }
    }
}
