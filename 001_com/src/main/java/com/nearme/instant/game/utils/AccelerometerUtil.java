/*
 * Streams linear acceleration to native code through JNI.pushAccelerometer. A single static
 * listener low-pass filters raw accelerometer readings to estimate gravity and subtracts that
 * estimate from each reading. The start and stop methods register and unregister the listener, and
 * sAccelerometerEnabled records whether it is active.
 */
package com.nearme.instant.game.utils;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.nearme.instant.game.JNI;

public class AccelerometerUtil {
    public static boolean sAccelerometerEnabled = false;
    public static int mPeriodMs = 200;
    private static int mSamplingPeriodUs;

    private static final SensorEventListener mSensorEventListener = new SensorEventListener() {
        // Filter state lives in the shared listener, so it carries over from a stop to a later
        // start.
        private float[] gravity = new float[3];
        private float[] linear_acceleration = new float[3];

        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // The gravity estimate keeps 80% of its old value and takes about 20% of the new
                // reading. For example, a steady z reading of 9.8 from a zero start gives 1.96 and
                // then 3.53, approaching 9.8, while linear acceleration falls from 7.84 toward 0.
                this.gravity[0] = (0.8F * this.gravity[0] + 0.19999999F * event.values[0]);
                this.gravity[1] = (0.8F * this.gravity[1] + 0.19999999F * event.values[1]);
                this.gravity[2] = (0.8F * this.gravity[2] + 0.19999999F * event.values[2]);
                this.linear_acceleration[0] = (event.values[0] - this.gravity[0]);
                this.linear_acceleration[1] = (event.values[1] - this.gravity[1]);
                this.linear_acceleration[2] = (event.values[2] - this.gravity[2]);
                JNI.pushAccelerometer(linear_acceleration[0],linear_acceleration[1],linear_acceleration[2]);
            }
        }
        public void onAccuracyChanged(Sensor sensor, int accuracy) {}
    };

    /**
     * Registers only while the flag is false, reusing the last stored period.
     */
    public static void listenerAccelerometer(Activity activity){
        if(sAccelerometerEnabled){
            return;
        }
        startAccelerometer(activity,mPeriodMs);
    }

    public static void startAccelerometer(Activity activity,int millisecond)
    {
        try {
            SensorManager sensorManager = (SensorManager)activity.getSystemService(Context.SENSOR_SERVICE);
            if(sensorManager != null)
            {
                sAccelerometerEnabled = true;
                mPeriodMs = millisecond;
                // Converts milliseconds to the microsecond sampling period that registerListener
                // takes; 200 ms gives 200000.
                mSamplingPeriodUs = mPeriodMs*1000;
                XGameLogger.d("AccelerometerUtil", mPeriodMs+"");
                sensorManager.registerListener(mSensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), mSamplingPeriodUs);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void stopAccelerometer(Activity activity, boolean accelerometerEnabled)
    {
        try {
            SensorManager sensorManager = (SensorManager)activity.getSystemService(Context.SENSOR_SERVICE);

            if(sensorManager != null)
            {
                // The flag takes the caller's value rather than false, so passing true keeps
                // listenerAccelerometer from registering again.
                sAccelerometerEnabled = accelerometerEnabled;
                sensorManager.unregisterListener(mSensorEventListener);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
