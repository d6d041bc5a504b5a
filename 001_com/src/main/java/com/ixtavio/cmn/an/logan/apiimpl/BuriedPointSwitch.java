package com.ixtavio.cmn.an.logan.apiimpl;

import android.content.Context;

import com.ixtavio.cmn.an.logan.utils.LogHelper;

/**
 * 日志埋点开关。
 */
public final class BuriedPointSwitch {
    private static volatile boolean sLogSwitch;

    private BuriedPointSwitch() {
    }

    public static void setLogSwitch(boolean enabled) {
        sLogSwitch = enabled;
    }

    public static boolean getLogSwitch(Context context) {
        return sLogSwitch;
    }

    /**
     * 系统侧开关：调试包或调试模式下打开。
     */
    public static boolean getSysLogSwitch(Context context) {
        if (context != null) {
            LogHelper.init(context);
        }
        return LogHelper.isDebugMode() || LogHelper.isForceDebug();
    }
}
