/*
 * Exposes the device's accelerometer, compass, orientation sensor ("device motion") and gyroscope
 * to web pages as the "system.sensor" bridge feature. invokeInner takes each bridge request,
 * stores an interval or the listening request in fields, and posts a message to a main-looper
 * Handler, which builds, swaps or removes one CallbackContext per sensor kind. Each context
 * registers Android SensorEventListeners in onCreate, turns readings into JSON Responses for the
 * stored Callback, and unregisters them in onDestroy. Host pause, resume and policy changes flip
 * two shared volatile flags, paused and sensorEnabled, which every listener checks before
 * delivering. An OrientationUtil policy check can block most steps, answering with its blocked
 * response.
 */
package org.brivirel.webviewfeature;

import app.core.OrientationUtil;

import android.app.Activity;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.CallbackContext;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.LifecycleListener;
import org.brivirel.bridge.NativeInterface;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.render.jsruntime.serialize.SerializeException;
import org.brivirel.webviewapp.bridge.WebCallbackHybridFeature;
import org.brivirel.webviewapp.extentions.APISchema;
import org.brivirel.webviewapp.extentions.FeatureSchema;
import org.brivirel.webviewapp.extentions.ParamSchema;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Publishes the bridge contract: each of the four sensors has a start, a stop and an on...Change
 * action, and the accelerometer, device-motion and gyroscope start actions accept an interval of
 * "game", "ui" or "normal". Each change action lists the keys its callback objects carry. The
 * second annotation marks start and stop as ASYNC and every change action as CALLBACK with
 * "multi-listeners". Both annotations reference the ACTION_ and KEY_ constants below, so editing
 * one of those strings changes the published API and what invokeInner matches.
 */
@FeatureSchema(
    actions = {
      @APISchema(
          api = Sensor.ACTION_START_ACCELEROMETER,
          objectParam = @ParamSchema(param = Sensor.KEY_INTERVAL, options = {"game", "ui", "normal"})),
      @APISchema(api = Sensor.ACTION_STOP_ACCELEROMETER),
      @APISchema(
          api = Sensor.ACTION_ON_ACCELEROMETER_CHANGE,
          callbackValue = {Sensor.KEY_X, Sensor.KEY_Y, Sensor.KEY_Z}),
      @APISchema(api = Sensor.ACTION_START_COMPASS),
      @APISchema(api = Sensor.ACTION_STOP_COMPASS),
      @APISchema(
          api = Sensor.ACTION_ON_COMPASS_CHANGE,
          callbackValue = {Sensor.KEY_DIRECTION, Sensor.KEY_ACCURACY}),
      @APISchema(
          api = Sensor.ACTION_START_DEVICE_MOTION,
          objectParam = @ParamSchema(param = Sensor.KEY_INTERVAL, options = {"game", "ui", "normal"})),
      @APISchema(api = Sensor.ACTION_STOP_DEVICE_MOTION),
      @APISchema(
          api = Sensor.ACTION_ON_DEVICE_MOTION_CHANGE,
          callbackValue = {Sensor.KEY_ALPHA, Sensor.KEY_BETA, Sensor.KEY_GAMMA}),
      @APISchema(
          api = Sensor.ACTION_START_GYROSCOPE,
          objectParam = @ParamSchema(param = Sensor.KEY_INTERVAL, options = {"game", "ui", "normal"})),
      @APISchema(api = Sensor.ACTION_STOP_GYROSCOPE),
      @APISchema(
          api = Sensor.ACTION_ON_GYROSCOPE_CHANGE,
          callbackValue = {Sensor.KEY_X, Sensor.KEY_Y, Sensor.KEY_Z})
    })
@WebFeatureExtensionAnnotation(
    name = "system.sensor",
    actions = {
      @ActionAnnotation(
          name = Sensor.ACTION_START_ACCELEROMETER,
          mode = Extension.Mode.ASYNC),
      @ActionAnnotation(
          name = Sensor.ACTION_STOP_ACCELEROMETER,
          mode = Extension.Mode.ASYNC),
      @ActionAnnotation(
          name = Sensor.ACTION_ON_ACCELEROMETER_CHANGE,
          mode = Extension.Mode.CALLBACK,
          subAttrs = "multi-listeners"),
      @ActionAnnotation(
          name = Sensor.ACTION_START_COMPASS,
          mode = Extension.Mode.ASYNC),
      @ActionAnnotation(
          name = Sensor.ACTION_STOP_COMPASS,
          mode = Extension.Mode.ASYNC),
      @ActionAnnotation(
          name = Sensor.ACTION_ON_COMPASS_CHANGE,
          mode = Extension.Mode.CALLBACK,
          subAttrs = "multi-listeners"),
      @ActionAnnotation(
          name = Sensor.ACTION_START_DEVICE_MOTION,
          mode = Extension.Mode.ASYNC),
      @ActionAnnotation(
          name = Sensor.ACTION_STOP_DEVICE_MOTION,
          mode = Extension.Mode.ASYNC),
      @ActionAnnotation(
          name = Sensor.ACTION_ON_DEVICE_MOTION_CHANGE,
          mode = Extension.Mode.CALLBACK,
          subAttrs = "multi-listeners"),
      @ActionAnnotation(
          name = Sensor.ACTION_START_GYROSCOPE,
          mode = Extension.Mode.ASYNC),
      @ActionAnnotation(
          name = Sensor.ACTION_STOP_GYROSCOPE,
          mode = Extension.Mode.ASYNC),
      @ActionAnnotation(
          name = Sensor.ACTION_ON_GYROSCOPE_CHANGE,
          mode = Extension.Mode.CALLBACK,
          subAttrs = "multi-listeners")
    })
public class Sensor extends WebCallbackHybridFeature {
    public static final String TAG = "Sensor";
    // Values are SensorManager delay constants and are passed straight to registerListener.
    public static final Map<String, Integer> INTERVAL_MODES = new HashMap<String, Integer>() {
        {
            put(Sensor.MODE_GAME, SensorManager.SENSOR_DELAY_GAME);
            put(Sensor.MODE_UI, SensorManager.SENSOR_DELAY_UI);
            put(Sensor.MODE_NORMAL, SensorManager.SENSOR_DELAY_NORMAL);
        }
    };
    public static final int GAME_MODE_INDEX = 1;
    // Indexed by a SensorManager accuracy status plus one, so status -1 (no contact) maps to index
    // 0 and status 3 (high) maps to index 4; see getAccuracyLabel.
    public static final String[] ACCURACY_LABELS =
            new String[]{"no-contact", "unreliable", "low", "medium", "high"};
    public static final int PAUSE_DELAY_MS = 5000;
    // Delay handed to registerListener when the accelerometer context is created. It starts at
    // GAME_MODE_INDEX + 2 = 3, the same int as SensorManager.SENSOR_DELAY_NORMAL. Each
    // startAccelerometer overwrites it before posting the start message, which rebuilds the
    // context, so a new interval takes effect only through a restart.
    public int accelerometerInterval = GAME_MODE_INDEX + 2;
    // Same rule as accelerometerInterval, read when a DeviceMotionContext registers its listener.
    public int deviceMotionInterval = GAME_MODE_INDEX + 2;
    // Same rule as accelerometerInterval, read when a GyroscopeContext registers its listener.
    public int gyroscopeInterval = GAME_MODE_INDEX + 2;
    // At most one live context per sensor kind is tracked here; null means no context is held for
    // that kind. The doStart and notify methods set these fields and the doStop methods clear
    // them, always on the main thread.
    public Sensor.AccelerometerContext accelerometerContext = null;
    public Sensor.CompassContext compassContext = null;
    public Sensor.DeviceMotionContext deviceMotionContext = null;
    public Sensor.GyroscopeContext gyroscopeContext = null;
    // The latest on...Change request for each sensor; its Callback receives the readings. Stop
    // actions leave these fields alone, so a later start can rebuild the context without a fresh
    // change request.
    public Request accelerometerRequest = null;
    public Request compassRequest = null;
    public Request deviceMotionRequest = null;
    public Request gyroscopeRequest = null;
    // Bound by the first invokeInner call and reset to null when the host is destroyed, so the
    // next request binds a new lifecycle listener.
    private NativeInterface nativeInterface;
    // Written on the main thread by MSG_PAUSE and MSG_RESUME and read from sensor listener
    // callbacks. While true, readings and compass accuracy changes are dropped, but listeners stay
    // registered.
    private volatile boolean paused = false;
    // While false, each listener unregisters itself on its next reading. Toggled by
    // MSG_ENABLE_SENSORS and MSG_DISABLE_SENSORS, which onResume sends.
    private volatile boolean sensorEnabled = true;
    public static final int MSG_ON_COMPASS_CHANGE = 6;
    // Only a message id; it is not a switch case and is handled by the separate check after the
    // switch.
    public static final int MSG_COMPASS_CALLBACK_DELAYED = 10000;
    public static final int COMPASS_MIN_INTERVAL_MS = 200;

    // Sensor registration and state changes all run on the main thread.
    private Handler handler = new Handler(Looper.getMainLooper()) {
        // Routes each message id to its do or notify method. Pause, resume, enable and disable
        // only flip the shared flags, and ids with no case fall to default and do nothing in the
        // switch.
        @Override
        public void dispatchMessage(Message message) {
            switch(message.what) {
                case MSG_START_ACCELEROMETER:
                    Sensor.this.doStartAccelerometer();
                    break;
                case MSG_STOP_ACCELEROMETER:
                    Sensor.this.doStopAccelerometer();
                    break;
                case MSG_ON_ACCELEROMETER_CHANGE:
                    Sensor.this.notifyAccelerometerChange();
                    break;
                case MSG_START_COMPASS:
                    Sensor.this.doStartCompass();
                    break;
                case MSG_STOP_COMPASS:
                    Sensor.this.doStopCompass();
                    break;
                case MSG_ON_COMPASS_CHANGE:
                    Sensor.this.notifyCompassChange();
                    break;
                case MSG_START_GYROSCOPE:
                    Sensor.this.doStartGyroscope();
                    break;
                case MSG_STOP_GYROSCOPE:
                    Sensor.this.doStopGyroscope();
                    break;
                case MSG_ON_GYROSCOPE_CHANGE:
                    Sensor.this.notifyGyroscopeChange();
                    break;
                case MSG_START_DEVICE_MOTION:
                    Sensor.this.doStartDeviceMotion();
                    break;
                case MSG_STOP_DEVICE_MOTION:
                    Sensor.this.doStopDeviceMotion();
                    break;
                case MSG_ON_DEVICE_MOTION_CHANGE:
                    Sensor.this.notifyDeviceMotionChange();
                    break;
                // MSG_PAUSE arrives five seconds after the host's onPause unless onResume removes
                // it first.
                case MSG_PAUSE:
                    Sensor.this.paused = true;
                    break;
                case MSG_RESUME:
                    Sensor.this.paused = false;
                    break;
                case MSG_ENABLE_SENSORS:
                    Sensor.this.sensorEnabled = true;
                    break;
                case MSG_DISABLE_SENSORS:
                    Sensor.this.sensorEnabled = false;
                    break;
                default:
                    break;
            }
            // Throttled compass update that was postponed by the minimum interval.
            if (message.what == MSG_COMPASS_CALLBACK_DELAYED) {
                // Passes null data. CompassContext.callback never reads its data argument and
                // recomputes from its stored gravity and geomagnetic arrays, so null is harmless
                // there.
                Sensor.this.runCallbackContext("onCompassChange", 0, (Object)null);
            }
        }
    };
    // Message ids for the handler; 6 (MSG_ON_COMPASS_CHANGE) is declared with the compass
    // constants above. The ids inside the switch must stay distinct, or the duplicate case labels
    // will not compile.
    public static final int MSG_START_ACCELEROMETER = 1;
    public static final int MSG_STOP_ACCELEROMETER = 2;
    public static final int MSG_ON_ACCELEROMETER_CHANGE = 3;
    public static final int MSG_START_COMPASS = 4;
    public static final int MSG_STOP_COMPASS = 5;
    public static final int MSG_START_GYROSCOPE = 7;
    public static final int MSG_STOP_GYROSCOPE = 8;
    public static final int MSG_ON_GYROSCOPE_CHANGE = 9;
    public static final int MSG_START_DEVICE_MOTION = 10;
    public static final int MSG_STOP_DEVICE_MOTION = 11;
    public static final int MSG_ON_DEVICE_MOTION_CHANGE = 12;
    public static final int MSG_PAUSE = 13;
    public static final int MSG_RESUME = 14;
    public static final int MSG_ENABLE_SENSORS = 15;
    public static final int MSG_DISABLE_SENSORS = 16;
    // Keys of INTERVAL_MODES, matching the interval options listed in the schema.
    public static final String MODE_GAME = "game";
    public static final String MODE_UI = "ui";
    public static final String MODE_NORMAL = "normal";
    // Keys of the JSON objects sent to change callbacks; they match the schema's callbackValue
    // lists.
    public static final String KEY_X = "x";
    public static final String KEY_Y = "y";
    public static final String KEY_Z = "z";
    public static final String KEY_INTERVAL = "interval";
    public static final String KEY_DIRECTION = "direction";
    public static final String KEY_ACCURACY = "accuracy";
    public static final String KEY_ALPHA = "alpha";
    public static final String KEY_BETA = "beta";
    public static final String KEY_GAMMA = "gamma";
    // Same string as getName and the extension annotation's name.
    public static final String FEATURE_NAME = "system.sensor";
    // Action names compared in invokeInner; all twelve are listed in both annotations.
    public static final String ACTION_START_ACCELEROMETER = "startAccelerometer";
    public static final String ACTION_STOP_ACCELEROMETER = "stopAccelerometer";
    public static final String ACTION_ON_ACCELEROMETER_CHANGE = "onAccelerometerChange";
    public static final String ACTION_START_COMPASS = "startCompass";
    public static final String ACTION_STOP_COMPASS = "stopCompass";
    public static final String ACTION_ON_COMPASS_CHANGE = "onCompassChange";
    public static final String ACTION_START_DEVICE_MOTION = "startDeviceMotionListening";
    public static final String ACTION_STOP_DEVICE_MOTION = "stopDeviceMotionListening";
    public static final String ACTION_ON_DEVICE_MOTION_CHANGE = "onDeviceMotionChange";
    public static final String ACTION_START_GYROSCOPE = "startGyroscope";
    public static final String ACTION_STOP_GYROSCOPE = "stopGyroscope";
    public static final String ACTION_ON_GYROSCOPE_CHANGE = "onGyroscopeChange";

    // Registers one LifecycleListener with the first NativeInterface seen; later calls do nothing
    // while one is bound. The listener turns host pause and resume into handler messages, so the
    // paused and sensorEnabled flags only change on the main thread.
    private void bindLifecycle(Request request) {
        if (this.nativeInterface == null) {
            this.nativeInterface = request.getNativeInterface();
            this.nativeInterface.addLifecycleListener(new LifecycleListener() {
                @Override
                public void onDestroy() {
                    // Unregisters itself and clears the field, so the next invokeInner call binds
                    // a listener again.
                    if (Sensor.this.nativeInterface != null) {
                        Sensor.this.nativeInterface.removeLifecycleListener(this);
                        Sensor.this.nativeInterface = null;
                    }

                }

                @Override
                public void onPause() {
                    // Clearing both pending ids first leaves exactly one delayed MSG_PAUSE in the
                    // queue. Example: pause at t=0 s, resume at t=2 s cancels it; pause again at
                    // t=3 s sets paused at t=8 s.
                    Sensor.this.handler.removeMessages(MSG_RESUME);
                    Sensor.this.handler.removeMessages(MSG_PAUSE);
                    Sensor.this.handler.sendEmptyMessageDelayed(MSG_PAUSE, 5000L);
                }

                @Override
                public void onResume() {
                    // Removing the pending pause before sending resume means a pause followed by a
                    // resume within five seconds never sets paused at all.
                    Sensor.this.handler.removeMessages(MSG_PAUSE);
                    Sensor.this.handler.sendEmptyMessage(MSG_RESUME);
                    // Re-reads the stored policy on every resume: 0 sends disable, any other value
                    // sends enable. Disabling is lazy, since each listener unregisters only when
                    // its next reading arrives.
                    if (MMKVUtil.getInstance().getAdMotionPolicy() == 0) {
                        Sensor.this.handler.sendEmptyMessage(MSG_DISABLE_SENSORS);
                    } else {
                        Sensor.this.handler.sendEmptyMessage(MSG_ENABLE_SENSORS);
                    }

                }
            });
        }

    }

    // Runs on the main thread after an onCompassChange request. If a compass context already
    // exists, only its callback is swapped to the new request's. Otherwise a context is created
    // and put right away, so registering a change listener starts the compass even without
    // startCompass. A policy block sends the blocked response and leaves any current context as it
    // is.
    private void notifyCompassChange() {
        if (this.compassRequest != null) {
            if (!OrientationUtil.INSTANCE.isAllowed("onCompassChange", "compass")) {
                this.compassRequest.getCallback().callback(OrientationUtil.INSTANCE.getBlockedResponse());
                return;
            }

            if (this.compassContext != null) {
                Log.d("Sensor", "onCompassChange set listener");
                this.compassContext.setCallback(this.compassRequest.getCallback());
            } else {
                Log.d("Sensor", "onCompassChange set listener && putCallback");
                // Clears any context still registered under this name before the new one is added.
                this.removeCallbackContext("onCompassChange");
                this.compassContext = new Sensor.CompassContext(this.compassRequest);
                this.compassContext.setCallback(this.compassRequest.getCallback());
                this.putCallbackContext(this.compassContext);
            }
        } else {
            // Only reached if the message is posted without compassRequest being stored;
            // invokeInner always stores it first.
            Log.e("Sensor", "No Compass listener.");
        }

    }

    // Same flow as notifyCompassChange, keyed by "onDeviceMotionChange" and the "device_motion"
    // policy.
    private void notifyDeviceMotionChange() {
        if (this.deviceMotionRequest != null) {
            if (!OrientationUtil.INSTANCE.isAllowed("onDeviceMotionChange", "device_motion")) {
                this.deviceMotionRequest.getCallback().callback(OrientationUtil.INSTANCE.getBlockedResponse());
                return;
            }

            if (this.deviceMotionContext != null) {
                Log.d("Sensor", "onDeviceMotionChange set listener");
                this.deviceMotionContext.setCallback(this.deviceMotionRequest.getCallback());
            } else {
                Log.d("Sensor", "onDeviceMotionChange set listener && putCallback");
                this.removeCallbackContext("onDeviceMotionChange");
                this.deviceMotionContext = new Sensor.DeviceMotionContext(this.deviceMotionRequest);
                this.deviceMotionContext.setCallback(this.deviceMotionRequest.getCallback());
                this.putCallbackContext(this.deviceMotionContext);
            }
        } else {
            Log.e("Sensor", "No DeviceMotion listener.");
        }
    }

    // Same flow as notifyCompassChange, keyed by "onGyroscopeChange" and the "gyroscope" policy.
    private void notifyGyroscopeChange() {
        if (this.gyroscopeRequest != null) {
            if (!OrientationUtil.INSTANCE.isAllowed("onGyroscopeChange", "gyroscope")) {
                this.gyroscopeRequest.getCallback().callback(OrientationUtil.INSTANCE.getBlockedResponse());
                return;
            }

            if (this.gyroscopeContext != null) {
                Log.d("Sensor", "onGyroscopeChange set Listener");
                this.gyroscopeContext.setCallback(this.gyroscopeRequest.getCallback());
            } else {
                Log.d("Sensor", "onGyroscopeChange set Listener && putCallback");
                this.removeCallbackContext("onGyroscopeChange");
                this.gyroscopeContext = new Sensor.GyroscopeContext(this.gyroscopeRequest);
                this.gyroscopeContext.setCallback(this.gyroscopeRequest.getCallback());
                this.putCallbackContext(this.gyroscopeContext);
            }
        } else {
            Log.e("Sensor", "No Gyroscope listener.");
        }
    }

    // Always removes the old context first, so a restart re-registers with the current
    // accelerometerInterval. A new context is made only if an onAccelerometerChange request is
    // stored. Otherwise start just logs, and a later change request creates the context through
    // notifyAccelerometerChange.
    private void doStartAccelerometer() {
        this.removeCallbackContext("onAccelerometerChange");
        if (this.accelerometerRequest != null) {
            if (!OrientationUtil.INSTANCE.isAllowed("startAccelerometer", "accelerometer")) {
                this.accelerometerRequest.getCallback().callback(OrientationUtil.INSTANCE.getBlockedResponse());
                return;
            }

            // Registration itself happens in the context's onCreate, which reads
            // accelerometerInterval, so the interval must be set before this message runs.
            Log.d("Sensor", "startAccelerometer putCallback interval=" + this.accelerometerInterval);
            this.accelerometerContext = new Sensor.AccelerometerContext(this.accelerometerRequest);
            this.putCallbackContext(this.accelerometerContext);
            this.accelerometerContext.setCallback(this.accelerometerRequest.getCallback());
        } else {
            Log.d("Sensor", "startAccelerometer no listener");
        }

    }

    // Runs on the bridge's calling thread: policy check (skipped when the request has no
    // callback), interval parse, start message posted, then SUCCESS returned at once, before any
    // listener is registered. Example: interval "ui" stores SensorManager.SENSOR_DELAY_UI, and a
    // missing interval becomes "normal", which stores SENSOR_DELAY_NORMAL.
    private void handleStartAccelerometer(Request request) throws SerializeException {
        if (request.getCallback() != null && !OrientationUtil.INSTANCE.isAllowed("startAccelerometer", "accelerometer")) {
            request.getCallback().callback(OrientationUtil.INSTANCE.getBlockedResponse());
            return;
        }

        String interval = request.getSerializeParams().optString("interval", "normal");
        Log.d("Sensor", "startAccelerometer interval=" + interval);
        // An unrecognised string such as "fast" fails containsKey and falls back to 3; the check
        // also avoids unboxing a null from get.
        this.accelerometerInterval = INTERVAL_MODES.containsKey(interval) ? INTERVAL_MODES.get(interval) : GAME_MODE_INDEX + 2;
        this.handler.sendEmptyMessage(MSG_START_ACCELEROMETER);
        request.getCallback().callback(Response.SUCCESS);
    }

    // Same rebuild as doStartAccelerometer; the compass has no interval field because
    // CompassContext uses a fixed sampling period.
    private void doStartCompass() {
        this.removeCallbackContext("onCompassChange");
        if (this.compassRequest != null) {
            if (!OrientationUtil.INSTANCE.isAllowed("startCompass", "compass")) {
                this.compassRequest.getCallback().callback(OrientationUtil.INSTANCE.getBlockedResponse());
                return;
            }

            Log.d("Sensor", "startCompass putCallback");
            this.compassContext = new Sensor.CompassContext(this.compassRequest);
            this.putCallbackContext(this.compassContext);
            this.compassContext.setCallback(this.compassRequest.getCallback());
        } else {
            Log.d("Sensor", "startCompass no listener");
        }

    }

    // No parameters or policy check here; the policy is checked in doStartCompass and again in
    // CompassContext.onCreate.
    private void handleStartCompass(Request request) {
        Log.d("Sensor", "startCompass");
        this.handler.sendEmptyMessage(MSG_START_COMPASS);
        request.getCallback().callback(Response.SUCCESS);
    }

    // Same rebuild as doStartAccelerometer, using the "device_motion" policy and
    // deviceMotionInterval.
    private void doStartDeviceMotion() {
        this.removeCallbackContext("onDeviceMotionChange");
        if (this.deviceMotionRequest != null) {
            if (!OrientationUtil.INSTANCE.isAllowed("startDeviceMotionListening", "device_motion")) {
                this.deviceMotionRequest.getCallback().callback(OrientationUtil.INSTANCE.getBlockedResponse());
                return;
            }

            Log.d("Sensor", "startDeviceMotion putCallback");
            this.deviceMotionContext = new DeviceMotionContext(this.deviceMotionRequest);
            this.putCallbackContext(this.deviceMotionContext);
            this.deviceMotionContext.setCallback(this.deviceMotionRequest.getCallback());
        } else {
            Log.d("Sensor", "startDeviceMotion no listener");
        }

    }

    // Unlike handleStartAccelerometer, no policy check runs here; doStartDeviceMotion and the
    // context's onCreate check it.
    private void handleStartDeviceMotion(Request request) throws SerializeException {
        String interval = request.getSerializeParams().optString("interval", "normal");
        this.deviceMotionInterval = INTERVAL_MODES.containsKey(interval) ? INTERVAL_MODES.get(interval) : GAME_MODE_INDEX + 2;
        Log.d("Sensor", "startDeviceMotion interval=" + interval);
        this.handler.sendEmptyMessage(MSG_START_DEVICE_MOTION);
        request.getCallback().callback(Response.SUCCESS);
    }

    // Same rebuild as doStartAccelerometer, using the "gyroscope" policy and gyroscopeInterval.
    private void doStartGyroscope() {
        this.removeCallbackContext("onGyroscopeChange");
        if (this.gyroscopeRequest != null) {
            if (!OrientationUtil.INSTANCE.isAllowed("startGyroscope", "gyroscope")) {
                this.gyroscopeRequest.getCallback().callback(OrientationUtil.INSTANCE.getBlockedResponse());
                return;
            }

            Log.d("Sensor", "startGyroscope putCallback");
            this.gyroscopeContext = new Sensor.GyroscopeContext(this.gyroscopeRequest);
            this.putCallbackContext(this.gyroscopeContext);
            this.gyroscopeContext.setCallback(this.gyroscopeRequest.getCallback());
        } else {
            Log.d("Sensor", "startGyroscope no listener");
        }

    }

    // Same parse and fallback as handleStartAccelerometer, with no policy check before posting.
    private void handleStartGyroscope(Request request) throws SerializeException {
        String interval = request.getSerializeParams().optString("interval", "normal");
        Log.d("Sensor", "startGyroscope interval=" + interval);
        this.gyroscopeInterval = INTERVAL_MODES.containsKey(interval) ? INTERVAL_MODES.get(interval) : GAME_MODE_INDEX + 2;
        this.handler.sendEmptyMessage(MSG_START_GYROSCOPE);
        request.getCallback().callback(Response.SUCCESS);
    }

    // Removing the context by name is the only teardown step here; listener unregistration lives
    // in the context's onDestroy. accelerometerRequest is kept for a later restart.
    private void doStopAccelerometer() {
        Log.d("Sensor", "stopAccelerometer inside");
        this.removeCallbackContext("onAccelerometerChange");
        this.accelerometerContext = null;
    }

    // Stored compassRequest survives, so startCompass can rebuild without a new change request.
    private void doStopCompass() {
        Log.d("Sensor", "stopCompass");
        this.removeCallbackContext("onCompassChange");
        this.compassContext = null;
    }

    private void doStopDeviceMotion() {
        Log.d("Sensor", "stopDeviceMotion");
        this.removeCallbackContext("onDeviceMotionChange");
        this.deviceMotionContext = null;
    }

    private void doStopGyroscope() {
        Log.d("Sensor", "stopGyroscope");
        this.removeCallbackContext("onGyroscopeChange");
        this.gyroscopeContext = null;
    }

    // Binds lifecycle on every call, then dispatches by action name. Start and stop actions answer
    // SUCCESS through the request's callback and also return it. Change actions only store the
    // request and post a message, and their callback later receives readings. Context work is
    // posted, not done here, so every context change happens on the main looper. An unknown action
    // returns code 802.
    @Override
    public Response invokeInner(Request request) throws Exception {
        String action = request.getAction();
        bindLifecycle(request);
        Log.d(TAG, "invoke action=" + action);

        if (ACTION_START_ACCELEROMETER.equals(action)) {
            handleStartAccelerometer(request);
        } else if (ACTION_STOP_ACCELEROMETER.equals(action)) {
            handler.sendEmptyMessage(MSG_STOP_ACCELEROMETER);
            request.getCallback().callback(Response.SUCCESS);
        } else if (ACTION_ON_ACCELEROMETER_CHANGE.equals(action)) {
            // The request must be stored before posting, because the handler reads the field. A
            // second change request replaces the first, so only the latest callback receives
            // readings.
            accelerometerRequest = request;
            handler.sendEmptyMessage(MSG_ON_ACCELEROMETER_CHANGE);
        } else if (ACTION_START_COMPASS.equals(action)) {
            handleStartCompass(request);
        } else if (ACTION_STOP_COMPASS.equals(action)) {
            handler.sendEmptyMessage(MSG_STOP_COMPASS);
            request.getCallback().callback(Response.SUCCESS);
        } else if (ACTION_ON_COMPASS_CHANGE.equals(action)) {
            compassRequest = request;
            handler.sendEmptyMessage(MSG_ON_COMPASS_CHANGE);
        } else if (ACTION_START_DEVICE_MOTION.equals(action)) {
            handleStartDeviceMotion(request);
        } else if (ACTION_STOP_DEVICE_MOTION.equals(action)) {
            handler.sendEmptyMessage(MSG_STOP_DEVICE_MOTION);
            request.getCallback().callback(Response.SUCCESS);
        } else if (ACTION_ON_DEVICE_MOTION_CHANGE.equals(action)) {
            deviceMotionRequest = request;
            handler.sendEmptyMessage(MSG_ON_DEVICE_MOTION_CHANGE);
        } else if (ACTION_START_GYROSCOPE.equals(action)) {
            handleStartGyroscope(request);
        } else if (ACTION_STOP_GYROSCOPE.equals(action)) {
            handler.sendEmptyMessage(MSG_STOP_GYROSCOPE);
            request.getCallback().callback(Response.SUCCESS);
        } else {
            // This last branch doubles as the unknown-action check.
            if (!ACTION_ON_GYROSCOPE_CHANGE.equals(action)) {
                return new Response(802, "no such action.");
            }

            gyroscopeRequest = request;
            handler.sendEmptyMessage(MSG_ON_GYROSCOPE_CHANGE);
        }

        return Response.SUCCESS;
    }

    // Same flow as notifyCompassChange, keyed by "onAccelerometerChange" and the "accelerometer"
    // policy.
    private void notifyAccelerometerChange() {
        Log.d("Sensor", "onAccelerometerChange");
        if (this.accelerometerRequest != null) {
            if (!OrientationUtil.INSTANCE.isAllowed("onAccelerometerChange", "accelerometer")) {
                this.accelerometerRequest.getCallback().callback(OrientationUtil.INSTANCE.getBlockedResponse());
                return;
            }

            if (this.accelerometerContext != null) {
                Log.d("Sensor", "onAccelerometerChange update listener");
                this.accelerometerContext.setCallback(this.accelerometerRequest.getCallback());
            } else {
                Log.d("Sensor", "onAccelerometerChange update listener && putCallback");
                this.removeCallbackContext("onAccelerometerChange");
                this.accelerometerContext = new Sensor.AccelerometerContext(this.accelerometerRequest);
                this.accelerometerContext.setCallback(this.accelerometerRequest.getCallback());
                this.putCallbackContext(this.accelerometerContext);
            }
        } else {
            Log.e("Sensor", "No Accelerometer listener.");
        }

    }


    @Override
    public String getName() {
        // Same string as FEATURE_NAME.
        return "system.sensor";
    }

    // Context registered under "onAccelerometerChange". onCreate registers a linear-acceleration
    // listener at accelerometerInterval, each reading goes out as {x, y, z}, and onDestroy
    // unregisters it. The callback field is set through setCallback by the outer class.
    public class AccelerometerContext extends CallbackContext {
        public Callback callback;
        private SensorEventListener listener;
        private SensorManager sensorManager;

        public AccelerometerContext(final Request request) {
            super(Sensor.this, "onAccelerometerChange", request, true);
        }

        /**
         * data must be a SensorEvent and is cast without a check; values[0..2] become x, y and z.
         * A null callback or event, or a JSONException, is logged and the reading is dropped.
         */
        @Override
        public void callback(int code, Object data) {
            SensorEvent event = (SensorEvent)data;
            if (this.callback != null && event != null) {
                try {
                    JSONObject result = new JSONObject();
                    result.put("x", (double)event.values[0]);
                    result.put("y", (double)event.values[1]);
                    result.put("z", (double)event.values[2]);
                    Response response = new Response(result);
                    this.callback.callback(response);
                } catch (JSONException e) {
                    Log.e("Sensor", "Fail to callback accelerometer event", e);
                }

            } else {
                Log.e("Sensor", "Fail to callback accelerometer because event is null");
            }
        }

        public void setCallback(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            Log.d("Sensor", "AccelerometerCallbackContext onCreate");
            // A blocked policy sends the blocked response and registers nothing, leaving listener
            // null so onDestroy skips unregistering.
            if (!OrientationUtil.INSTANCE.isAllowed("onAccelerometerChange", "accelerometer")) {
                Log.w("Sensor", "AccelerometerCallbackContext blocked by MotionSensorPolicy=" + OrientationUtil.INSTANCE.getPolicyName());
                if (this.mRequest.getCallback() != null) {
                    this.mRequest.getCallback().callback(OrientationUtil.INSTANCE.getBlockedResponse());
                }
            } else {
                Activity activity = this.mRequest.getNativeInterface().getActivity();
                // Without an Activity there is no SensorManager, so no listener is registered and
                // the context stays silent.
                if (activity == null) {
                    return;
                }

                SensorManager sensorManager = (SensorManager) activity.getSystemService("sensor");
                this.sensorManager = sensorManager;
                // Linear acceleration: the reported x, y and z exclude gravity.
                android.hardware.Sensor linearAcceleration = sensorManager.getDefaultSensor(android.hardware.Sensor.TYPE_LINEAR_ACCELERATION);
                this.listener = new SensorEventListener() {
                    @Override
                    public void onSensorChanged(android.hardware.SensorEvent event) {
                        // Unregistering here does not stop delivery of this reading; it is still
                        // passed on below if not paused.
                        if (!Sensor.this.sensorEnabled) {
                            sensorManager.unregisterListener(this);
                        }

                        if (!Sensor.this.paused) {
                            AccelerometerContext.this.callback(0, event);
                        }

                    }

                    @Override
                    public void onAccuracyChanged(android.hardware.Sensor sensor, int accuracy) {
                    }
                };
                // The interval is read at this moment; later changes need a restart to apply.
                sensorManager.registerListener(this.listener, linearAcceleration, Sensor.this.accelerometerInterval);
            }
        }

        /**
         * A null listener means onCreate never registered one. The listener is non-null only after
         * onCreate has also stored sensorManager, so the fallback path when the Activity is gone
         * always has a manager.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            Log.d("Sensor", "AccelerometerCallbackContext onDestory");
            if (this.listener != null) {
                Activity activity = this.mRequest.getNativeInterface().getActivity();
                if (activity == null) {
                    this.sensorManager.unregisterListener(this.listener);
                    return;
                }

                SensorManager sensorManager = (SensorManager) activity.getSystemService("sensor");
                sensorManager.unregisterListener(this.listener);
            }

        }
    }

    // Derives a compass heading from two sensors: accelerometer readings fill gravity and
    // magnetometer readings fill geomagnetic, and callback turns both into a rotation matrix and
    // an azimuth in degrees. Emissions are limited to one per 200 ms by lastCallbackTime and the
    // delayed handler message. The reported accuracy is the lower of the two sensors' accuracy
    // statuses.
    public class CompassContext extends CallbackContext {
        private Callback callback;
        private int accelerometerAccuracy;
        private int magneticAccuracy;
        private int accuracy;
        private float[] rotationMatrix;
        private float[] gravity;
        private float[] geomagnetic;
        private float[] orientation;
        private SensorEventListener accelerometerListener;
        private SensorEventListener magneticListener;
        private long lastCallbackTime;
        private SensorManager sensorManager;

        public CompassContext(final Request request) {
            super(Sensor.this, "onCompassChange", request, true);
            // Both accuracies start at 3, which getAccuracyLabel reports as "high", until a
            // listener reports a change.
            this.accelerometerAccuracy = 3;
            this.magneticAccuracy = 3;
            this.accuracy = 3;
            // 3x3 rotation matrix and azimuth/pitch/roll array, reused on every computation.
            this.rotationMatrix = new float[9];
            this.orientation = new float[3];
            // 0 makes the first computed reading emit immediately.
            this.lastCallbackTime = 0L;
        }

        @Override
        public void callback(int code, Object data) {
            // Emits only after both sensors have delivered at least one reading, since the arrays
            // stay null until then.
            if (this.callback != null && this.gravity != null && this.geomagnetic != null) {
                // Reports at most once per 200 ms; later readings are delivered by a delayed message.
                long remaining = this.lastCallbackTime + 200L - SystemClock.elapsedRealtime();
                // Example: last emission at 10000 ms, now 10150 ms, so remaining is 50 and a
                // delayed message is posted; at 10250 ms remaining is -50 and the heading is
                // computed and sent.
                if (remaining <= 0L) {
                    // The inclination matrix is not needed, so null is passed. getOrientation puts
                    // azimuth in orientation[0] in radians, between -π and π.
                    SensorManager.getRotationMatrix(this.rotationMatrix, null, this.gravity, this.geomagnetic);
                    SensorManager.getOrientation(this.rotationMatrix, this.orientation);

                    try {
                        JSONObject result = new JSONObject();
                        // Converts to degrees and wraps negatives into 0..360. Example: -1.5708
                        // rad becomes -90.0 degrees, then 270.0.
                        this.orientation[0] = (float) Math.toDegrees((double) this.orientation[0]);
                        if (this.orientation[0] < 0.0F) {
                            float[] azimuth = this.orientation;
                            azimuth[0] += 360.0F;
                        }

                        result.put("direction", (double) this.orientation[0]);
                        result.put("accuracy", this.getAccuracyLabel());
                        Response response = new Response(result);
                        this.callback.callback(response);
                        // The timestamp is taken after the callback, so the next 200 ms window
                        // starts from delivery.
                        this.lastCallbackTime = SystemClock.elapsedRealtime();
                        // Pending delayed messages are dropped once a fresh heading has gone out,
                        // so they do not trigger another computation right after.
                        Sensor.this.handler.removeMessages(MSG_COMPASS_CALLBACK_DELAYED);
                    } catch (JSONException e) {
                        // Unlike the other contexts, which log JSON errors, this one rethrows
                        // unchecked.
                        throw new RuntimeException(e);
                    }
                } else {
                    // Each throttled reading posts another delayed message; earlier copies stay
                    // queued until the next emission removes them.
                    Sensor.this.handler.sendEmptyMessageDelayed(MSG_COMPASS_CALLBACK_DELAYED, remaining);
                }

            }
        }

        /**
         * Shifts the status by one into ACCURACY_LABELS. Example: accuracy 2 gives index 3,
         * "medium"; a status outside -1..3 gives "no-contact".
         */
        private String getAccuracyLabel() {
            int index = this.accuracy + 1;
            if (index >= 0 && index < Sensor.ACCURACY_LABELS.length) {
                return Sensor.ACCURACY_LABELS[index];
            } else {
                return Sensor.ACCURACY_LABELS[0];
            }
        }

        public void setCallback(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            Log.d(TAG, "CompassCallbackContext onCreate");
            // A blocked policy sends the blocked response and registers neither listener.
            if (!OrientationUtil.INSTANCE.isAllowed("onCompassChange", "compass")) {
                Log.w(TAG, "CompassCallbackContext blocked by MotionSensorPolicy=" + OrientationUtil.INSTANCE.getPolicyName());
                if (this.mRequest.getCallback() != null) {
                    this.mRequest.getCallback().callback(OrientationUtil.INSTANCE.getBlockedResponse());
                }
            } else {
                Activity activity = this.mRequest.getNativeInterface().getActivity();
                if (activity == null) {
                    return;
                }

                SensorManager sensorManager = (SensorManager) activity.getSystemService("sensor");
                this.sensorManager = sensorManager;
                android.hardware.Sensor accelerometer = sensorManager.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER);
                this.accelerometerListener = new SensorEventListener() {
                    @Override
                    public void onAccuracyChanged(android.hardware.Sensor sensor, int accuracy) {
                        // Accuracy changes are ignored while paused; the combined value is always
                        // the lower of the two.
                        if (!Sensor.this.paused) {
                            CompassContext.this.accelerometerAccuracy = accuracy;
                            CompassContext.this.accuracy = Math.min(CompassContext.this.accelerometerAccuracy, CompassContext.this.magneticAccuracy);
                        }

                    }

                    @Override
                    public void onSensorChanged(SensorEvent event) {
                        if (!Sensor.this.sensorEnabled) {
                            sensorManager.unregisterListener(this);
                        }

                        if (!Sensor.this.paused) {
                            // Sized to the first event's values, then overwritten in place by each
                            // later reading.
                            if (CompassContext.this.gravity == null) {
                                CompassContext.this.gravity = new float[event.values.length];
                            }

                            System.arraycopy(event.values, 0, CompassContext.this.gravity, 0, event.values.length);
                            // Each new gravity reading attempts an emission, subject to the 200 ms
                            // throttle.
                            CompassContext.this.callback(0, null);
                        }

                    }
                };
                // registerListener reads 100 as a sampling period in microseconds rather than one
                // of the SENSOR_DELAY constants, so interval settings do not apply to the compass.
                sensorManager.registerListener(this.accelerometerListener, accelerometer, 100);
                android.hardware.Sensor magnetometer = sensorManager.getDefaultSensor(android.hardware.Sensor.TYPE_MAGNETIC_FIELD);
                this.magneticListener = new SensorEventListener() {
                    @Override
                    public void onAccuracyChanged(android.hardware.Sensor sensor, int accuracy) {
                        if (!Sensor.this.paused) {
                            CompassContext.this.magneticAccuracy = accuracy;
                            CompassContext.this.accuracy = Math.min(CompassContext.this.accelerometerAccuracy, CompassContext.this.magneticAccuracy);
                        }

                    }

                    @Override
                    public void onSensorChanged(SensorEvent event) {
                        if (!Sensor.this.sensorEnabled) {
                            sensorManager.unregisterListener(this);
                        }

                        if (!Sensor.this.paused) {
                            // Same lazy allocation as gravity, for magnetic field readings.
                            if (CompassContext.this.geomagnetic == null) {
                                CompassContext.this.geomagnetic = new float[event.values.length];
                            }

                            System.arraycopy(event.values, 0, CompassContext.this.geomagnetic, 0, event.values.length);
                            CompassContext.this.callback(0, null);
                        }

                    }
                };
                sensorManager.registerListener(this.magneticListener, magnetometer, 100);
            }
        }

        /**
         * Unregisters both listeners, clears the stored readings and removes any pending throttled
         * message, so no heading is computed after teardown. With no Activity it falls back to the
         * stored manager. Listener fields are non-null only after onCreate has set sensorManager.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            Log.d(TAG, "CompassCallbackContext onDestroy");
            Activity activity = this.mRequest.getNativeInterface().getActivity();
            if (activity == null) {
                if (this.accelerometerListener != null) {
                    this.sensorManager.unregisterListener(this.accelerometerListener);
                }

                if (this.magneticListener != null) {
                    this.sensorManager.unregisterListener(this.magneticListener);
                    this.magneticListener = null;
                }

                this.gravity = null;
                this.geomagnetic = null;
                Sensor.this.handler.removeMessages(MSG_COMPASS_CALLBACK_DELAYED);
            } else {
                SensorManager sensorManager = (SensorManager) activity.getSystemService("sensor");
                if (this.accelerometerListener != null) {
                    sensorManager.unregisterListener(this.accelerometerListener);
                }

                this.gravity = null;
                if (this.magneticListener != null) {
                    sensorManager.unregisterListener(this.magneticListener);
                    this.magneticListener = null;
                }

                this.geomagnetic = null;
                Sensor.this.handler.removeMessages(MSG_COMPASS_CALLBACK_DELAYED);
            }

        }
    }

    // Context registered under "onDeviceMotionChange". Readings from the orientation sensor go out
    // as {alpha, beta, gamma}, taken from values[0..2], at deviceMotionInterval.
    public class DeviceMotionContext extends CallbackContext {

        private Callback callback;
        private SensorEventListener listener;
        private SensorManager sensorManager;

        public DeviceMotionContext(final Request request) {
            super(Sensor.this, "onDeviceMotionChange", request, true);
        }

        @Override
        public void callback(int code, Object data) {
            // Same cast, null handling and logging as AccelerometerContext.callback.
            SensorEvent event = (SensorEvent) data;
            if (this.callback != null && event != null) {
                try {
                    JSONObject result = new JSONObject();
                    result.put("alpha", (double) event.values[0]);
                    result.put("beta", (double) event.values[1]);
                    result.put("gamma", (double) event.values[2]);
                    Response response = new Response(result);
                    this.callback.callback(response);
                } catch (JSONException e) {
                    Log.e("Sensor", "Fail to callback accelerometer event", e);
                }

            } else {
                Log.e("Sensor", "Fail to callback accelerometer because event is null");
            }
        }

        public void setCallback(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            Log.d("Sensor", "DeviceMotionCallbackContext onCreate");
            // A blocked policy sends the blocked response and leaves listener null.
            if (!OrientationUtil.INSTANCE.isAllowed("onDeviceMotionChange", "device_motion")) {
                Log.w("Sensor", "DeviceMotionCallbackContext blocked by MotionSensorPolicy=" + OrientationUtil.INSTANCE.getPolicyName());
                if (this.mRequest.getCallback() != null) {
                    this.mRequest.getCallback().callback(OrientationUtil.INSTANCE.getBlockedResponse());
                }
            } else {
                Activity activity = this.mRequest.getNativeInterface().getActivity();
                if (activity == null) {
                    return;
                }

                SensorManager sensorManager = (SensorManager) activity.getSystemService("sensor");
                this.sensorManager = sensorManager;
                // The orientation sensor's values are azimuth, pitch and roll in degrees.
                android.hardware.Sensor orientationSensor = sensorManager.getDefaultSensor(android.hardware.Sensor.TYPE_ORIENTATION);
                this.listener = new SensorEventListener() {
                    @Override
                    public void onSensorChanged(android.hardware.SensorEvent event) {
                        // Unregisters on a reading while disabled, but still delivers that reading
                        // if not paused.
                        if (!Sensor.this.sensorEnabled) {
                            sensorManager.unregisterListener(this);
                        }

                        if (!Sensor.this.paused) {
                            DeviceMotionContext.this.callback(0, event);
                        }

                    }

                    @Override
                    public void onAccuracyChanged(android.hardware.Sensor sensor, int accuracy) {
                    }
                };
                // deviceMotionInterval is read now; a restart is needed to change it.
                sensorManager.registerListener(this.listener, orientationSensor, Sensor.this.deviceMotionInterval);
            }
        }

        /**
         * Same teardown as AccelerometerContext.onDestroy, including the fallback to the stored
         * manager.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            Log.d(TAG, "DeviceMotionCallbackContext onDestroy");
            if (this.listener != null) {
                Activity activity = this.mRequest.getNativeInterface().getActivity();
                if (activity == null) {
                    this.sensorManager.unregisterListener(this.listener);
                    return;
                }

                SensorManager sensorManager = (SensorManager) activity.getSystemService("sensor");
                sensorManager.unregisterListener(this.listener);
            }

        }
    }

    // Context registered under "onGyroscopeChange". Gyroscope readings, angular speed in rad/s
    // around each axis, go out as {x, y, z} at gyroscopeInterval.
    public class GyroscopeContext extends CallbackContext {

        private Callback callback;
        private SensorEventListener listener;
        private SensorManager sensorManager;

        public GyroscopeContext(final Request request) {
            super(Sensor.this, "onGyroscopeChange", request, true);
        }

        @Override
        public void callback(int code, Object data) {
            // Same cast, null handling and logging as AccelerometerContext.callback.
            SensorEvent event = (SensorEvent) data;
            if (this.callback != null && event != null) {
                try {
                    JSONObject result = new JSONObject();
                    result.put("x", (double) event.values[0]);
                    result.put("y", (double) event.values[1]);
                    result.put("z", (double) event.values[2]);
                    Response response = new Response(result);
                    this.callback.callback(response);
                } catch (JSONException e) {
                    Log.e("Sensor", "Fail to callback accelerometer event", e);
                }

            } else {
                Log.e("Sensor", "Fail to callback accelerometer because event is null");
            }
        }

        public void setCallback(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            Log.d("Sensor", "GyroscopeCallbackContext onCreate");
            // A blocked policy sends the blocked response and leaves listener null, so onDestroy
            // skips it.
            if (!OrientationUtil.INSTANCE.isAllowed("onGyroscopeChange", "gyroscope")) {
                Log.w("Sensor", "GyroscopeCallbackContext blocked by MotionSensorPolicy=" + OrientationUtil.INSTANCE.getPolicyName());
                if (this.mRequest.getCallback() != null) {
                    this.mRequest.getCallback().callback(OrientationUtil.INSTANCE.getBlockedResponse());
                }
            } else {
                Activity activity = this.mRequest.getNativeInterface().getActivity();
                if (activity == null) {
                    return;
                }

                SensorManager sensorManager = (SensorManager) activity.getSystemService("sensor");
                this.sensorManager = sensorManager;
                android.hardware.Sensor gyroscope = sensorManager.getDefaultSensor(android.hardware.Sensor.TYPE_GYROSCOPE);
                this.listener = new SensorEventListener() {
                    @Override
                    public void onSensorChanged(android.hardware.SensorEvent event) {
                        // Unregisters on a reading while disabled, but still delivers that reading
                        // if not paused.
                        if (!Sensor.this.sensorEnabled) {
                            sensorManager.unregisterListener(this);
                        }

                        if (!Sensor.this.paused) {
                            GyroscopeContext.this.callback(0, event);
                        }

                    }

                    @Override
                    public void onAccuracyChanged(android.hardware.Sensor sensor, int accuracy) {
                    }
                };
                // gyroscopeInterval is read now; a restart is needed to change it.
                sensorManager.registerListener(this.listener, gyroscope, Sensor.this.gyroscopeInterval);
            }
        }

        /**
         * Same teardown as AccelerometerContext.onDestroy, including the fallback to the stored
         * manager.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            Log.d("Sensor", "GyroscopeCallbackContext onDestroy");
            if (this.listener != null) {
                Activity activity = this.mRequest.getNativeInterface().getActivity();
                if (activity == null) {
                    this.sensorManager.unregisterListener(this.listener);
                    return;
                }

                SensorManager sensorManager = (SensorManager) activity.getSystemService("sensor");
                sensorManager.unregisterListener(this.listener);
            }

        }
    }
}
