package org.brivirel.features;

import app.core.OrientationUtil;

import android.content.Context;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.bridge.CallbackContext;
import org.brivirel.bridge.CallbackHybridFeature;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * system.sensor: each subscribe action keeps its callback and answers it on every reading of its
 * sensor until the matching unsubscribe. As the web feature (webviewfeature.Sensor) does: the
 * accelerometer is the linear-acceleration sensor answering {x, y, z} at the "interval" rate
 * (game, ui, normal), the compass answers {direction, accuracy} from the accelerometer and the
 * magnetometer, and both follow the user's motion policy (OrientationUtil). The keys of the
 * proximity {distance}, light {intensity} and step counter {steps} answers are chosen here (the JS
 * side is not in the tree).
 */
@FeatureExtensionAnnotation(
        name = Sensor.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = Sensor.ACTION_SUBSCRIBE_ACCELEROMETER, mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = "unsubscribeAccelerometer", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = Sensor.ACTION_SUBSCRIBE_COMPASS, mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = "unsubscribeCompass", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = Sensor.ACTION_SUBSCRIBE_PROXIMITY, mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = "unsubscribeProximity", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = Sensor.ACTION_SUBSCRIBE_LIGHT, mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = "unsubscribeLight", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = Sensor.ACTION_SUBSCRIBE_STEP_COUNTER, mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = "unsubscribeStepCounter", mode = Extension.Mode.SYNC)
        })
public class Sensor extends CallbackHybridFeature {
    public static final String FEATURE_NAME = "system.sensor";
    public static final String ACTION_SUBSCRIBE_ACCELEROMETER = "subscribeAccelerometer";
    public static final String ACTION_SUBSCRIBE_COMPASS = "subscribeCompass";
    public static final String ACTION_SUBSCRIBE_PROXIMITY = "subscribeProximity";
    public static final String ACTION_SUBSCRIBE_LIGHT = "subscribeLight";
    public static final String ACTION_SUBSCRIBE_STEP_COUNTER = "subscribeStepCounter";
    private static final String[] ACCURACY_LABELS = {"no-contact", "unreliable", "low", "medium", "high"};
    private static final Map<String, Integer> INTERVAL_MODES = new HashMap<>();

    static {
        INTERVAL_MODES.put("game", SensorManager.SENSOR_DELAY_GAME);
        INTERVAL_MODES.put("ui", SensorManager.SENSOR_DELAY_UI);
        INTERVAL_MODES.put("normal", SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public Response invokeInner(Request request) throws Exception {
        String action = request.getAction();
        if (action.startsWith("unsubscribe")) {
            removeCallbackContext("subscribe" + action.substring("unsubscribe".length()));
            return Response.SUCCESS;
        }
        int[] types;
        String motion = null;
        switch (action) {
            case ACTION_SUBSCRIBE_ACCELEROMETER:
                types = new int[]{android.hardware.Sensor.TYPE_LINEAR_ACCELERATION};
                motion = "accelerometer";
                break;
            case ACTION_SUBSCRIBE_COMPASS:
                types = new int[]{android.hardware.Sensor.TYPE_ACCELEROMETER,
                        android.hardware.Sensor.TYPE_MAGNETIC_FIELD};
                motion = "compass";
                break;
            case ACTION_SUBSCRIBE_PROXIMITY:
                types = new int[]{android.hardware.Sensor.TYPE_PROXIMITY};
                break;
            case ACTION_SUBSCRIBE_LIGHT:
                types = new int[]{android.hardware.Sensor.TYPE_LIGHT};
                break;
            case ACTION_SUBSCRIBE_STEP_COUNTER:
                types = new int[]{android.hardware.Sensor.TYPE_STEP_COUNTER};
                break;
            default:
                return Response.NO_ACTION;
        }
        if (motion != null && !OrientationUtil.INSTANCE.isAllowed(action, motion)) {
            request.getCallback().callback(OrientationUtil.INSTANCE.getBlockedResponse());
            return Response.SUCCESS;
        }
        SensorManager manager = (SensorManager) request.getApplicationContext().getContext()
                .getSystemService(Context.SENSOR_SERVICE);
        for (int type : types) {
            if (manager.getDefaultSensor(type) == null) {
                request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "no such sensor: " + type));
                return Response.SUCCESS;
            }
        }
        Integer interval = INTERVAL_MODES.get(request.getJSONParams().optString("interval", "normal"));
        putCallbackContext(new SensorContext(request, manager, types,
                interval == null ? SensorManager.SENSOR_DELAY_NORMAL : interval));
        return Response.SUCCESS;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    /** One subscription: its sensors are registered while the context lives. */
    private class SensorContext extends CallbackContext implements SensorEventListener {
        private final SensorManager manager;
        private final int[] types;
        private final int rate;
        private float[] gravity;
        private float[] geomagnetic;
        private int accuracy = SensorManager.SENSOR_STATUS_ACCURACY_HIGH;

        SensorContext(Request request, SensorManager manager, int[] types, int rate) {
            super(Sensor.this, request.getAction(), request, false);
            this.manager = manager;
            this.types = types;
            this.rate = rate;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            for (int type : types) {
                manager.registerListener(this, manager.getDefaultSensor(type), rate);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            manager.unregisterListener(this);
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            runCallbackContext(getAction(), 0, event);
        }

        @Override
        public void onAccuracyChanged(android.hardware.Sensor sensor, int accuracy) {
            this.accuracy = accuracy;
        }

        @Override
        public void callback(int what, Object obj) {
            SensorEvent event = (SensorEvent) obj;
            JSONObject result = new JSONObject();
            try {
                switch (getAction()) {
                    case ACTION_SUBSCRIBE_ACCELEROMETER:
                        result.put("x", (double) event.values[0]);
                        result.put("y", (double) event.values[1]);
                        result.put("z", (double) event.values[2]);
                        break;
                    case ACTION_SUBSCRIBE_COMPASS:
                        if (event.sensor.getType() == android.hardware.Sensor.TYPE_MAGNETIC_FIELD) {
                            geomagnetic = event.values.clone();
                        } else {
                            gravity = event.values.clone();
                        }
                        if (gravity == null || geomagnetic == null) {
                            return;
                        }
                        float[] rotation = new float[9];
                        float[] orientation = new float[3];
                        SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic);
                        SensorManager.getOrientation(rotation, orientation);
                        double direction = Math.toDegrees(orientation[0]);
                        result.put("direction", direction < 0 ? direction + 360 : direction);
                        int index = accuracy + 1;
                        result.put("accuracy", ACCURACY_LABELS[index >= 0 && index < ACCURACY_LABELS.length ? index : 0]);
                        break;
                    case ACTION_SUBSCRIBE_PROXIMITY:
                        result.put("distance", (double) event.values[0]);
                        break;
                    case ACTION_SUBSCRIBE_LIGHT:
                        result.put("intensity", (double) event.values[0]);
                        break;
                    default:
                        result.put("steps", (long) event.values[0]);
                        break;
                }
            } catch (JSONException e) {
                return;
            }
            getRequest().getCallback().callback(new Response(result));
        }
    }
}
