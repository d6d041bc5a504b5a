package com.ixtavio.mobad.template.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.ixtavio.mobad.template.interactive.info.BaseInteractiveInfo;

/**
 * Watches the phone's sideways tilt (the roll from the accelerometer and magnetic field, as
 * ForwardUtils reads the pitch) against the first reading after registering. One-way: a tilt of
 * the set angle to either side triggers. Two-way: a tilt of the angle to one side and then to the
 * other, the second within the set time of the first.
 */
public class TiltUtils implements SensorEventListener {
    private Context mContext;
    private SensorManager mSensorManager;
    private boolean acceleInit, magneticInit;
    private float[] accelerometerValues = new float[3];
    private float[] magneticValues = new float[3];
    private float[] r = new float[9];
    private float[] values = new float[3];

    public interface TiltInterface {
        void onDegreeChange(float startDegree, float nowDegree);

        void onInteractionClick(int clickArea, int[] data);
    }

    private int mTiltDegree = BaseInteractiveInfo.DEF_TILT_ANGLE;
    private int mTiltTime = BaseInteractiveInfo.DEF_TILT_TIME;
    private boolean mTwoWay = BaseInteractiveInfo.DEF_ISBIDIRECTIONAL_TILT;

    private TiltInterface mTiltInterface;
    private float lastDegree = 0;
    private long lastTime;
    /** Side (1 right, -1 left) and time of the first full tilt in two-way mode; 0 while none. */
    private int firstSide;
    private long firstSideTime;

    public TiltUtils(Context context, TiltInterface action) {
        mContext = context;
        mTiltInterface = action;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent == null || sensorEvent.values == null || sensorEvent.values.length < 3) {
            return;
        }
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            accelerometerValues = sensorEvent.values.clone();
            acceleInit = true;
        } else if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            magneticValues = sensorEvent.values.clone();
            magneticInit = true;
        }
        if (!acceleInit || !magneticInit) {
            return;
        }
        SensorManager.getRotationMatrix(r, null, accelerometerValues, magneticValues);
        SensorManager.getOrientation(r, values);
        int nowDegree = (int) Math.toDegrees(values[2]);
        long now = SystemClock.elapsedRealtime();
        if (lastTime <= 0) {
            lastDegree = nowDegree;
            lastTime = now;
            return;
        }
        if (mTiltInterface != null) {
            mTiltInterface.onDegreeChange(lastDegree, nowDegree);
        }
        float delta = nowDegree - lastDegree;
        if (Math.abs(delta) < mTiltDegree) {
            return;
        }
        int side = delta > 0 ? 1 : -1;
        if (mTwoWay) {
            if (firstSide == 0 || now - firstSideTime > mTiltTime) {
                firstSide = side;
                firstSideTime = now;
                return;
            }
            if (side == firstSide) {
                return;
            }
        }
        int[] data = {(int) lastDegree, nowDegree, mTiltDegree, (int) (now - lastTime)};
        unRegisterSensorListener();
        if (mTiltInterface != null) {
            mTiltInterface.onInteractionClick(0, data);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    /**
     * Whether the screen is in portrait, where the one-way prompt follows the phone's tilt.
     */
    public boolean portraitState() {
        return mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Does nothing while already registered; if either sensor is missing, nothing is registered.
     */
    public void initActionListener() {
        if (mSensorManager != null) {
            return;
        }
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        if (sensor != null && magnetic != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            mSensorManager.registerListener(this, magnetic, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unRegisterSensorListener() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            mSensorManager = null;
        }
        accelerometerValues = new float[3];
        magneticValues = new float[3];
        r = new float[9];
        values = new float[3];
        lastDegree = 0;
        lastTime = 0;
        firstSide = 0;
        firstSideTime = 0;
        acceleInit = magneticInit = false;
    }

    public void setDegreeInfo(int angle, int time, boolean twoWay) {
        mTiltDegree = angle;
        mTiltTime = time;
        mTwoWay = twoWay;
    }
}
