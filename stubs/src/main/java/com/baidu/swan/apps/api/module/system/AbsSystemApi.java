// Stand-in for com.baidu.swan.apps.api.module.system.AbsSystemApi of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the base of the "System" module's APIs. The
// sensor APIs (accelerometer, compass, gyroscope) share its listening: each reading goes to the
// page's "cb" callback until the API is stopped.
package com.baidu.swan.apps.api.module.system;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.SwanApiResult;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsSystemApi extends SwanBaseApi {
    private SensorEventListener mSensorListener;

    public AbsSystemApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    /** What one reading of the sensor tells the page. */
    protected interface SensorReading {
        JSONObject read(SensorEvent event) throws JSONException;
    }

    /** Listens to the sensor at the rate "interval" names (game, ui, else normal); 202 without cb, 1001 without sensor. */
    protected synchronized SwanApiResult startSensor(int type, String params, final SensorReading reading) {
        Pair<SwanApiResult, JSONObject> parsed = parseJson(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first;
        }
        final String cb = parsed.second.optString("cb");
        if (TextUtils.isEmpty(cb)) {
            return new SwanApiResult(202, "cb is empty");
        }
        SensorManager manager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(type);
        if (sensor == null) {
            return new SwanApiResult(1001, "no such sensor");
        }
        stopSensor();
        String interval = parsed.second.optString("interval");
        int rate = "game".equals(interval) ? SensorManager.SENSOR_DELAY_GAME
                : "ui".equals(interval) ? SensorManager.SENSOR_DELAY_UI : SensorManager.SENSOR_DELAY_NORMAL;
        mSensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                try {
                    invokeCallback(cb, new SwanApiResult(0, reading.read(event)));
                } catch (JSONException e) {
                    invokeCallback(cb, new SwanApiResult(1001, e.getMessage()));
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        manager.registerListener(mSensorListener, sensor, rate);
        return new SwanApiResult(0);
    }

    protected synchronized SwanApiResult stopSensor() {
        if (mSensorListener != null) {
            SensorManager manager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
            manager.unregisterListener(mSensorListener);
            mSensorListener = null;
        }
        return new SwanApiResult(0);
    }
}
