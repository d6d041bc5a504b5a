// Stand-in for com.baidu.swan.apps.api.module.system.AccelerometerApi of Baidu's swan (smart program) runtime (no
// registry serves it): called members only. The accelerometer's x, y, z (m/s²) to the page's callback.
package com.baidu.swan.apps.api.module.system;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.SwanApiResult;

import org.json.JSONException;
import org.json.JSONObject;

public class AccelerometerApi extends AbsSystemApi {

    public AccelerometerApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult startAccelerometer(String params) {
        return startSensor(Sensor.TYPE_ACCELEROMETER, params, new SensorReading() {
            @Override
            public JSONObject read(SensorEvent event) throws JSONException {
                return new JSONObject().put("x", event.values[0]).put("y", event.values[1]).put("z", event.values[2]);
            }
        });
    }

    public SwanApiResult stopAccelerometer() {
        return stopSensor();
    }
}
