/*
 * Applies orientation strings to an activity and supports a temporary orientation that gives way
 * to the user's auto rotation. setTemporaryScreenOrientation forces an orientation, remembers it
 * and enables a sensor listener. dealOrientationChangedEvent first waits until the device is held
 * in that requested orientation. When the device then turns to another recognised orientation with
 * system auto-rotate on, it switches the activity to "auto". setScreenOrientation always resets
 * first, so any plain request ends temporary mode; release also drops the listener.
 */
package com.baidu.swan.apps.api.module.orientation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.OrientationEventListener;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.runtime.Swan;

/**
 * 横竖屏切换管理工具类
 */
public class SwanPageRotator implements PageOrientationConstants {

    private static final boolean DEBUG = SwanAppLibConfig.DEBUG;
    private static final String TAG = "SwanPageRotator";

    /**
     * Created lazily and reused; fields are volatile because they are shared between the sensor
     * callback and the public setters.
     */
    private volatile OrientationEventListener mOrientationListener;
    private volatile String mRequestedOrientation;
    /**
     * Armed once the device physically matches the requested orientation; only then may a later
     * turn switch the activity to auto.
     */
    private volatile boolean isNeedRestoreAutoRotate;

    private void dealOrientationChangedEvent(int orientation) {
        // reversPortrait is never requested, so readings near 180 degrees neither arm nor trigger
        // the switch.
        final String deviceOrientation = getOrientation(orientation);
        // 不识别的方向和反向竖屏不处理
        if (TextUtils.equals(deviceOrientation, "unknown")
                || TextUtils.equals(deviceOrientation, "reversPortrait")) {
            return;
        }
        // Example: requested "landscape" and a reading of 270 gives "landscape", which arms the
        // flag; a later reading of 0 gives "portrait", which differs and triggers the switch.
        if (TextUtils.equals(mRequestedOrientation, deviceOrientation)) {
            // 相同的方向时，可以恢复自适应方向
            isNeedRestoreAutoRotate = true;
            return;
        }
        // Before the device has matched, differing readings are ignored, so the forced orientation
        // holds until the user actually turns the device.
        if (isNeedRestoreAutoRotate) {
            // With system auto-rotate off the forced orientation stays, but the flag remains armed
            // so later readings check the setting again.
            if (!isDeviceAutoRotateEnabled()) {
                return;
            }
            if (DEBUG) {
                Log.e(TAG, "dealOrientationChangedEvent-AUTO.");
            }
            // 和最初的状态方向不一样，需要恢复成自适应
            Activity activity = Swan.get().getActivity();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                // setScreenOrientation resets first, clearing the request and disabling the
                // listener, so this switch happens at most once per temporary request.
                setScreenOrientation(activity, "auto");
            }
        }
    }

    /**
     * 设备是否开启了自动旋转
     *
     * @return contentResolver ACCELEROMETER_ROTATION result
     */
    private boolean isDeviceAutoRotateEnabled() {
        boolean result = false;
        try {
            // A nonzero setting means enabled; any exception, such as a missing setting, counts as
            // disabled.
            result = Settings.System.getInt(
                    SwanAppRuntime.getAppContext().getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION) != 0;
        } catch (Exception e) {
            if (DEBUG) {
                Log.e(TAG, "isDeviceAutoRotateEnabled-failed:" + e);
            }
            result = false;
        }
        return result;
    }

    /**
     * 重置并释放方向监听
     */
    public synchronized void release() {
        reset();
        // Dropping the listener makes the next temporary request build a fresh one.
        mOrientationListener = null;
    }

    /**
     * 重置
     */
    public void reset() {
        mRequestedOrientation = null;
        isNeedRestoreAutoRotate = false;
        // The field is read once into a local, so a concurrent release nulling it cannot cause a
        // null dereference here.
        OrientationEventListener listener = mOrientationListener;
        if (listener != null) {
            listener.disable();
        }
    }

    /**
     * 设置屏幕方向
     *
     * @param activity activity
     * @param orientation 方向
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public void setScreenOrientation(@NonNull Activity activity, String orientation) {
        // Resetting first ends any temporary orientation before the new request applies.
        reset();
        switch (orientation) {
            case "portrait":
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case "landscape":
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case "reverseLandscape":
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
            case "auto":
                // "auto" maps to USER, so rotation then follows the user's system rotation
                // setting.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                break;
            default:
                break;
        }
    }

    /**
     * 临时设置的横竖屏
     *
     * @param activity activity
     * @param orientation 方向
     */
    public synchronized void setTemporaryScreenOrientation(@NonNull Activity activity, String orientation) {
        if (mOrientationListener == null) {
            mOrientationListener = new OrientationEventListener(SwanAppRuntime.getAppContext(),
                    SensorManager.SENSOR_DELAY_NORMAL) {

                @Override
                public void onOrientationChanged(int orientation) {
                    dealOrientationChangedEvent(orientation);
                }
            };
        }
        // setScreenOrientation resets the state, so the requested orientation and flag must be
        // assigned after it and the listener enabled last.
        setScreenOrientation(activity, orientation);
        mRequestedOrientation = orientation;
        isNeedRestoreAutoRotate = false;
        mOrientationListener.enable();
    }

    /**
     * 获取方向
     *
     * @param orientation 方向
     * @return 方向
     */
    private String getOrientation(int orientation) {
        // Readings are degrees from 0 to 359, or -1 when flat, which gives "unknown"; only
        // 40-degree bands around 0, 90, 180 and 270 count. For example, 45 is "unknown" and 350 is
        // "portrait", while 90 maps to reverseLandscape and 270 to landscape.
        if (orientation > 340 || (orientation >= 0 && orientation < 20)) {
            return "portrait";
        }
        if (orientation > 70 && orientation < 110) {
            return "reverseLandscape";
        }
        if (orientation > 160 && orientation < 200) {
            return "reversPortrait";
        }
        if (orientation > 250 && orientation < 290) {
            return "landscape";
        }
        return "unknown";
    }

}
