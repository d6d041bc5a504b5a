package com.syvonix.lib.applet.modules.common;

import android.content.Context;

import com.syvonix.lib.applet.utils.AppUtils;

/** The device facts the store requests carry: the device id (the platform's ANDROID_ID, empty when unknown). */
public class DeviceManager {

    private final Context context;

    public DeviceManager(Context context) {
        this.context = context;
    }

    public String getDeviceId() {
        String deviceId = AppUtils.getDeviceId(context);
        return deviceId == null ? "" : deviceId;
    }
}
