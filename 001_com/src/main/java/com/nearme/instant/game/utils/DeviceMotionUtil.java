package com.nearme.instant.game.utils;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.nearme.instant.game.JNI;

/**
 * Device orientation for the game: the rotation vector sensor's azimuth, pitch and roll, in
 * degrees, pushed to the engine as alpha, beta and gamma. Start and stop report to the engine as
 * GyroScopeUtil does: action (1 start, 2 stop) and result (0 success, 1 no sensor, 2 exception).
 */
public class DeviceMotionUtil {
    private static final String TAG = "DeviceMotionUtil";
    private static final int DEVICE_MOTION_START = 1;
    private static final int DEVICE_MOTION_STOP = 2;
    private static final int DEVICE_MOTION_SUCCESS = 0;
    private static final int DEVICE_MOTION_NOSENSOR = 1;
    private static final int DEVICE_MOTION_CATCHEXCEPTION = 2;

    private static final SensorEventListener mSensorEventListener = new SensorEventListener() {
        private final float[] rotation = new float[9];
        private final float[] orientation = new float[3];

        @Override
        public void onSensorChanged(SensorEvent event) {
            SensorManager.getRotationMatrixFromVector(rotation, event.values);
            SensorManager.getOrientation(rotation, orientation);
            JNI.pushDeviceMotionData((float) Math.toDegrees(orientation[0]), (float) Math.toDegrees(orientation[1]),
                    (float) Math.toDegrees(orientation[2]));
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /** interval is in milliseconds, as for the gyroscope. */
    public static void startDeviceMotion(Activity activity, int interval) {
        try {
            SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
                if (sensor != null) {
                    sensorManager.registerListener(mSensorEventListener, sensor, interval * 1000);
                    JNI.sendDeviceMotionCallback(DEVICE_MOTION_START, DEVICE_MOTION_SUCCESS);
                } else {
                    XGameLogger.e(TAG, "no rotation vector sensor");
                    JNI.sendDeviceMotionCallback(DEVICE_MOTION_START, DEVICE_MOTION_NOSENSOR);
                }
            }
        } catch (Exception e) {
            JNI.sendDeviceMotionCallback(DEVICE_MOTION_START, DEVICE_MOTION_CATCHEXCEPTION);
            e.printStackTrace();
        }
    }

    public static void stopDeviceMotion(Activity activity) {
        try {
            SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                sensorManager.unregisterListener(mSensorEventListener);
                JNI.sendDeviceMotionCallback(DEVICE_MOTION_STOP, DEVICE_MOTION_SUCCESS);
            }
        } catch (Exception e) {
            JNI.sendDeviceMotionCallback(DEVICE_MOTION_STOP, DEVICE_MOTION_CATCHEXCEPTION);
            e.printStackTrace();
        }
    }
}
