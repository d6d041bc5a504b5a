/*
 * Detects a forward tilt of the device by combining accelerometer and magnetic-field readings into
 * an orientation and following its pitch. initActionListener registers for both sensors, and each
 * event stores that sensor's latest vector. Once both have reported, the first orientation becomes
 * a baseline. Later events report the pitch change to the callback, and a rise of at least the
 * configured degrees fires onInteractionClick once, unregisters and clears the baseline. Another
 * trigger needs reset, and events resume only after initActionListener is called again.
 */
package com.ixtavio.mobad.template.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.ixtavio.mobad.template.interactive.info.BaseInteractiveInfo;

public class ForwardUtils implements SensorEventListener{
    private Context mContext;
    private SensorManager mSensorManager;
    /**
     * Each flag is set by its sensor's first reading, and the orientation is ignored until both
     * are true.
     */
    private boolean acceleInit, magneticInit;
    private float[] accelerometerValues = new float[3];
    private float[] magneticValues = new float[3];
    private float[] r = new float[9];
    private float[] values = new float[3];
    public interface ForwardInterface {
        void onDegreeChange(float startDegree, float nowDegree);
        void onInteractionClick(int clickArea, int[] data);
    }
    
    private int mForwardDegree = BaseInteractiveInfo.DEF_FORWARD_ANGLE;
    private int mForwardTime = BaseInteractiveInfo.DEF_FORWARD_TIME;
    
    private ForwardInterface mForwardInterface;
    private float lastDegree = 0;
    private float lastY = 0;
    private long lastTime;
    /**
     * Holds the baseline degree, the current degree, the threshold and the elapsed milliseconds of
     * the tilt that fired the trigger.
     */
    private float[] indexD;
    private boolean mHasAction = false;
    public ForwardUtils(Context context, ForwardInterface action) {
        mContext = context;
        mForwardInterface = action;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        dealSensor(sensorEvent);
    }
    
    private void dealSensor(SensorEvent sensorEvent) {
        // After a trigger, every event is dropped until reset clears the flag, including events
        // already queued before unregistering.
        if(mHasAction) {
            return;
        }
        if (sensorEvent != null && sensorEvent.values != null && sensorEvent.values.length >= 3) {
            if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                accelerometerValues = sensorEvent.values.clone();
                acceleInit = true;
            } else if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                magneticValues = sensorEvent.values.clone();
                magneticInit = true;
            }
            // Runs on every event, even before both sensors have reported, but the result is read
            // only once both flags are set; values[1] is the pitch in radians.
            SensorManager.getRotationMatrix(r, null, accelerometerValues, magneticValues);
            SensorManager.getOrientation(r, values);
            if (acceleInit && magneticInit) {
                if(lastTime <= 0) {
                    markLastSensor(values);
                } else {
                    // Only a positive pitch change counts. For example, a baseline of -0.2 rad and
                    // a current pitch of 0.35 rad give 0.55 rad, about 31.5 degrees, which meets a
                    // threshold of 30.
                    double angR = (values[1] - lastY);
                    double angD = angR * 180 / Math.PI;
                    if(angD > 0) {
                        int nowDegree = (int) Math.toDegrees(values[1]);
                        double degreeDelta = angD;
                        if (mForwardInterface != null) {
                            mForwardInterface.onDegreeChange(lastDegree, nowDegree);
                        }
                        if(degreeDelta >= mForwardDegree) {
                            mHasAction = true;
                            indexD = new float[4];
                            indexD[0] = lastDegree;
                            indexD[1] = nowDegree;
                            indexD[2] = mForwardDegree;
                            // Milliseconds since the baseline was marked.
                            indexD[3] = SystemClock.elapsedRealtime() - lastTime;
                            // Unregistering also clears the baseline, so the next listening
                            // session starts from a fresh one.
                            unRegisterSensorListener();
                            if (mForwardInterface != null) {
                                mForwardInterface.onInteractionClick(0, new int[]{
                                        (int)indexD[0], (int)indexD[1], (int)indexD[2], (int)indexD[3]});
                            }
                        }
                    } else {
                        // A drop or no change reports the baseline as both the start and the
                        // current angle.
                        if (mForwardInterface != null) {
                            mForwardInterface.onDegreeChange(lastDegree, lastDegree);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * lastY keeps the pitch in radians for the delta, and lastDegree keeps it as truncated degrees
     * for callbacks; a nonzero lastTime shows that a baseline exists.
     */
    private void markLastSensor(float[] floats) {
        lastY = floats[1];
        lastDegree = (int) Math.toDegrees(lastY);
        lastTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
    
    /**
     * If either sensor is missing, nothing is registered but mSensorManager stays set, so later
     * calls also return here.
     */
    public void initActionListener() {
        if (mSensorManager != null) {
            return;
        }
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        if (sensor != null && magnetic != null) {
            mSensorManager.registerListener(
                    this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            mSensorManager.registerListener(
                    this, magnetic, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }
    /**
     * If nothing is registered, this only clears the stored readings and the baseline.
     */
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
        lastY = 0;
        lastTime = 0;
        acceleInit = magneticInit = false;
    }
    public void reset(){
        mHasAction = false;
    }
    
    /**
     * angle becomes the minimum pitch rise, in degrees, that fires the trigger.
     */
    public void setDegreeInfo(int angle, int time){
        mForwardDegree = angle;
        mForwardTime = time;
    }
}
