/*
 * Watches the device light sensor and tells a LightListener whether a light should be on. register
 * subscribes only when the SensorGate reports it is enabled and a light sensor exists, and
 * unregister drops the subscription. Each reading is compared against two thresholds. The decision
 * is posted to the handler made in the constructor, so the listener runs on that thread.
 */
package com.syvonix.lib.applet.modules.barcode.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.syvonix.lib.applet.modules.barcode.camera.LightListener;
import com.syvonix.lib.applet.modules.barcode.camera.SensorGate;

/**
 * 自动光感测器用来测量光强，用来调整前置灯是否需要光亮
 */
public final class AutoLightSensor implements SensorEventListener {

    private final LightListener listener;
    private final SensorGate gate;
    private final Context context;
    private final Handler handler;
    /**
     * Null when not registered or when the device has no light sensor; unregister uses this to
     * know whether there is anything to undo.
     */
    private Sensor sensor;

    public AutoLightSensor(Context context, LightListener listener, SensorGate gate) {
        this.context = context;
        this.listener = listener;
        this.gate = gate;
        // new Handler() binds to the Looper of the constructing thread, so the object must be
        // built on a thread that has one.
        this.handler = new Handler();
    }

    /**
     * 取消监听
     */
    @SuppressWarnings({"deprecation", "MethodOverloadsExternalMethod"})
    public void unregister() {
        if (sensor != null) {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.unregisterListener(this);
            sensor = null;
        }
    }

    /**
     * 用来当灯光的状态发生改变时，会被调用
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        float ambientLightLevel = event.values[0];
        if (listener != null) {
            // Readings strictly between 45 and 450 lux send nothing, so 100 leaves the last
            // decision in place. Every reading outside that band posts again, even when the
            // decision has not changed.
            if (ambientLightLevel <= 45.0f) {
                notifyListener(true);
            } else if (ambientLightLevel >= 450.0f) {
                notifyListener(false);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 注册监听
     */
    @SuppressWarnings("deprecation")
    public void register() {
        if (gate.isEnabled()) {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    /**
     * 发送消息同步自动前置灯的开和关
     */
    private void notifyListener(final boolean shouldOn) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLightChanged(shouldOn);
            }
        });
    }
}
