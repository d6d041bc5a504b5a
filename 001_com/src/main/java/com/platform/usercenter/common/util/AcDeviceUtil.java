package com.platform.usercenter.common.util;

import android.text.TextUtils;

public final class AcDeviceUtil {

    private AcDeviceUtil() {
    }

    /** The device's region mark from its system property (the older property when the newer is empty). */
    public static String getRegionMark() {
        String regionMark = AcSystemPropertyUtils.get(AcSystemInfoXor8Provider.regionMarkGreenSystemName(), "");
        if (TextUtils.isEmpty(regionMark)) {
            regionMark = AcSystemPropertyUtils.get(AcSystemInfoXor8Provider.regionMarkGreenOldSystemName(), "");
        }
        return regionMark;
    }
}
