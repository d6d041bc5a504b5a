// Stand-in for com.baidu.swan.apps.api.module.system.CompassApi of Baidu's swan (smart program) runtime (no
// registry serves it): called members only. The heading (degrees from north, from the orientation\n// sensor) and its accuracy to the page's callback.
package com.baidu.swan.apps.api.module.system;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.SwanApiResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CompassApi extends AbsSystemApi {

    public CompassApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    @SuppressWarnings("deprecation")
    public SwanApiResult startCompass(String params) {
        return startSensor(Sensor.TYPE_ORIENTATION, params, new SensorReading() {
            @Override
            public JSONObject read(SensorEvent event) throws JSONException {
                return new JSONObject().put("direction", event.values[0]).put("accuracy", event.accuracy);
            }
        });
    }

    public SwanApiResult stopCompass(String params) {
        return stopSensor();
    }

    public SwanApiResult stopCompass() {
        return stopSensor();
    }
}
