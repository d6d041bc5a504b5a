package com.platform.usercenter.tools.os;

import com.platform.usercenter.common.util.AcOSVersionUtil;

/**
 * Version code of the phone's own OS layer, 0 when it cannot be read.
 */
public class UCOSVersionUtil {
    private UCOSVersionUtil() {
    }

    public static int getOSVersionCode() {
        return AcOSVersionUtil.getOSVersionCode();
    }
}
