package com.platform.usercenter.tools.os;

import android.content.Context;

import com.nearme.common.util.AppUtil;
import com.platform.usercenter.tools.device.UCDeviceInfoUtil;

/**
 * What the user-center modules know of the phone they run on: an export (outside China) build, the
 * brand line and the OS version code. Filled once by init, and read as plain fields.
 */
public class UCRuntimeEnvironment {
    public static boolean sIsExp = AppUtil.isOversea();
    public static boolean isRed = false;
    public static boolean isOrange = false;
    public static int mRomVersionCode = UCOSVersionUtil.getOSVersionCode();

    private UCRuntimeEnvironment() {
    }

    public static void init(Context context) {
        sIsExp = AppUtil.isOversea();
        mRomVersionCode = UCOSVersionUtil.getOSVersionCode();
        if (context != null) {
            isRed = UCDeviceInfoUtil.isRed(context);
            isOrange = UCDeviceInfoUtil.isOrange(context);
        }
    }
}
