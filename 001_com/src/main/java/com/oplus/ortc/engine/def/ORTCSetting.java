/*
 * Holds process-wide settings through a lazily created singleton. At present it holds only the
 * device type, which is worked out once from the UI mode and then cached.
 */
package com.oplus.ortc.engine.def;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import com.oplus.ortc.Logging;

public class ORTCSetting {

    public static final String TAG = "ORTCSetting";

    public static volatile ORTCSetting sOrtcSetting = null;

    public DeviceType mDeviceType;

    public static ORTCSetting getInstance() {
        // Double-checked locking: the volatile field lets the first check skip the lock once the
        // instance exists, and the second check inside the lock stops two threads from both
        // creating one.
        if (sOrtcSetting == null) {
            synchronized (ORTCSetting.class) {
                if (sOrtcSetting == null) {
                    sOrtcSetting = new ORTCSetting();
                }
            }
        }

        return sOrtcSetting;
    }

    public enum DeviceType {
        ANDROID_PHONE,
        ANDROID_TV,
        ANDROID_WATCH;
    }

    public DeviceType getDeviceType(Context context) {
        // The type is read from the Context only while it is unset, and later calls return the
        // cached value whatever context is passed.
        if (mDeviceType == null) {
            initDeviceTypeFromContext(context);
        }

        return mDeviceType;
    }

    public void initDeviceTypeFromContext(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);

        switch (uiModeManager.getCurrentModeType()) {
            case Configuration.UI_MODE_TYPE_TELEVISION:
                Logging.d(TAG, "device type is TV");
                mDeviceType = DeviceType.ANDROID_TV;
                break;
            case Configuration.UI_MODE_TYPE_NORMAL:
                Logging.d(TAG, "device type is Phone");
                mDeviceType = DeviceType.ANDROID_PHONE;
                break;
            case Configuration.UI_MODE_TYPE_WATCH:
                Logging.d(TAG, "device type is Watch");
                mDeviceType = DeviceType.ANDROID_WATCH;
                break;
            // UI modes other than television, normal and watch are treated as a phone.
            default:
                Logging.w(TAG,"unknown device type, set Phone by default");
                mDeviceType = DeviceType.ANDROID_PHONE;
                break;
        }
    }
}
