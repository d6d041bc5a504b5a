// Stand-in for com.baidu.sofire.ac.FH of Baidu's sofire security SDK (no registry serves it): called
// members only. The SDK and its server are absent: it keeps the device-info callback it is given,
// starts nothing, and has no device zid to hand out (empty).
package com.baidu.sofire.ac;

import android.content.Context;

public final class FH {
    private static volatile DeviceInfoCallback sDeviceInfoCallback;

    private FH() {
    }

    public static void setDeviceInfoCallback(DeviceInfoCallback callback) {
        sDeviceInfoCallback = callback;
    }

    public static void initDelay(Context context, int delay, String key, String secret, int type) {
    }

    public static String gzfi(Context context, String key, int type, String extra) {
        return "";
    }
}
