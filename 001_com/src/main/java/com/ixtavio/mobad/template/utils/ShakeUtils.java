package com.ixtavio.mobad.template.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.ixtavio.mobad.template.interactive.info.BaseInteractiveInfo;
import com.ixtavio.mobad.template.interactive.info.ShakeAndUpSlideInteractiveInfo;
import com.ixtavio.mobad.template.interactive.info.ShakeInteractiveInfo;

/**
 * Watches the accelerometer for a shake: the change of the summed acceleration between readings
 * (per millisecond, times 10000) over the sensor diff, going on for the sensor time, with no pause
 * as long as that time. The shake is reported with {speed, diff, duration in ms}.
 */
public class ShakeUtils implements SensorEventListener {
    /** Readings closer together than this are not compared (chosen here). */
    private static final int MIN_INTERVAL_MS = 50;

    public interface ShakeInterface {
        void onShake(int[] coordinateInfo);
    }

    private final Context mContext;
    private final ShakeInterface mShakeInterface;
    private SensorManager mSensorManager;
    private int mSensorDiff = BaseInteractiveInfo.DEF_SHAKE_SENSOR_DIFF;
    private int mSensorTime = BaseInteractiveInfo.DEF_SHAKE_SENSOR_TIME;
    private float lastSum;
    private long lastTime;
    private long shakeStart;
    private long lastShakeTime;

    /**
     * @param flag what this flag turns on is not in the tree; every caller passes false, and it
     *             changes nothing here
     */
    public ShakeUtils(Context context, boolean flag, ShakeInterface shakeInterface) {
        mContext = context;
        mShakeInterface = shakeInterface;
    }

    /**
     * Takes the shake diff and time of a shake or shake-and-slide ad; other infos keep the defaults.
     */
    public void setShakeInfo(BaseInteractiveInfo info) {
        if (info instanceof ShakeInteractiveInfo) {
            mSensorDiff = ((ShakeInteractiveInfo) info).shakeSensorDiff;
            mSensorTime = ((ShakeInteractiveInfo) info).shakeSensorTime;
        } else if (info instanceof ShakeAndUpSlideInteractiveInfo) {
            mSensorDiff = ((ShakeAndUpSlideInteractiveInfo) info).shakeSensorDiff;
            mSensorTime = ((ShakeAndUpSlideInteractiveInfo) info).shakeSensorTime;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null || event.values == null || event.values.length < 3) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        float sum = event.values[0] + event.values[1] + event.values[2];
        if (lastTime <= 0) {
            lastSum = sum;
            lastTime = now;
            return;
        }
        long interval = now - lastTime;
        if (interval < MIN_INTERVAL_MS) {
            return;
        }
        float speed = Math.abs(sum - lastSum) / interval * 10000;
        lastSum = sum;
        lastTime = now;
        if (speed < mSensorDiff) {
            return;
        }
        if (shakeStart <= 0 || now - lastShakeTime >= mSensorTime) {
            shakeStart = now;
        }
        lastShakeTime = now;
        long duration = now - shakeStart;
        if (duration >= mSensorTime && mShakeInterface != null) {
            shakeStart = 0;
            mShakeInterface.onShake(new int[]{(int) speed, mSensorDiff, (int) duration});
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Does nothing while already registered.
     */
    public void initActionListener() {
        if (mSensorManager != null) {
            return;
        }
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void unRegisterSensorListener() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            mSensorManager = null;
        }
        lastSum = 0;
        lastTime = 0;
        shakeStart = 0;
        lastShakeTime = 0;
    }

    public void destroy() {
        unRegisterSensorListener();
    }
}
